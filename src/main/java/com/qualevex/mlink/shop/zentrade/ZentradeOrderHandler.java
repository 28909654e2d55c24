package com.qualevex.mlink.shop.zentrade;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 젠트레이드 (shop9995) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.zentrade.co.kr). */
public class ZentradeOrderHandler extends DomeOrderApiHandler {

	public ZentradeOrderHandler() {
		super("https://www.zentrade.co.kr");
	}
}
