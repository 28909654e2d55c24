package com.qualevex.mlink.shop.tobizon;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 토비존 (shop0316) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.tobizon.co.kr). */
public class TobizonOrderHandler extends DomeOrderApiHandler {

	public TobizonOrderHandler() {
		super("https://www.tobizon.co.kr");
	}
}
