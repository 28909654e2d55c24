package com.qualevex.mlink.shop.domaemart;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 도매마트 (shop9985) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.domaemart.com). */
public class DomaemartOrderHandler extends DomeOrderApiHandler {

	public DomaemartOrderHandler() {
		super("https://www.domaemart.com");
	}
}
