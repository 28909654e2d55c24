package com.qualevex.mlink.shop.domechanggo;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 도매창고 (shop0203) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.domechanggo.com). */
public class DomechanggoOrderHandler extends DomeOrderApiHandler {

	public DomechanggoOrderHandler() {
		super("https://www.domechanggo.com");
	}
}
