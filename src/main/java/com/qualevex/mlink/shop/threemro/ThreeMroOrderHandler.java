package com.qualevex.mlink.shop.threemro;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 3MRO (shop9994) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.3mro.co.kr). */
public class ThreeMroOrderHandler extends DomeOrderApiHandler {

	public ThreeMroOrderHandler() {
		super("https://www.3mro.co.kr");
	}
}
