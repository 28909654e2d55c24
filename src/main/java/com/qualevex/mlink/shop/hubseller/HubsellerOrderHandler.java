package com.qualevex.mlink.shop.hubseller;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 허브셀러 (shop5001) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.hubseller.co.kr). */
public class HubsellerOrderHandler extends DomeOrderApiHandler {

	public HubsellerOrderHandler() {
		super("https://www.hubseller.co.kr");
	}
}
