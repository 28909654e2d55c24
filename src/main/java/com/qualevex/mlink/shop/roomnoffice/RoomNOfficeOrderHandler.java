package com.qualevex.mlink.shop.roomnoffice;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 룸앤오피스 (shop9986) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.roomnoffice.co.kr). */
public class RoomNOfficeOrderHandler extends DomeOrderApiHandler {

	public RoomNOfficeOrderHandler() {
		super("https://www.roomnoffice.co.kr");
	}
}
