package com.qualevex.mlink.shop.feelwoo;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 필우 (shop9990) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.feelwoo.com). */
public class FeelwooOrderHandler extends DomeOrderApiHandler {

	public FeelwooOrderHandler() {
		super("https://www.feelwoo.com");
	}
}
