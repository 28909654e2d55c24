package com.qualevex.mlink.shop.onchannel;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 온채널 (shop9996) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://api.onch3.co.kr). */
public class OnChannelOrderHandler extends DomeOrderApiHandler {

	public OnChannelOrderHandler() {
		super("https://api.onch3.co.kr");
	}
}
