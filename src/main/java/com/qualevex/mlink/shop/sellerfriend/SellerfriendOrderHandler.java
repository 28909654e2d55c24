package com.qualevex.mlink.shop.sellerfriend;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 셀러프렌드 (shop9989) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.sellerfriend.co.kr). */
public class SellerfriendOrderHandler extends DomeOrderApiHandler {

	public SellerfriendOrderHandler() {
		super("https://www.sellerfriend.co.kr");
	}
}
