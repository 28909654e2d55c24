package com.qualevex.mlink.shop.domeggook;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 도매꾹 (shop0319) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://domeggook.com). */
public class DomeggookOrderHandler extends DomeOrderApiHandler {

	public DomeggookOrderHandler() {
		super("https://domeggook.com");
	}
}
