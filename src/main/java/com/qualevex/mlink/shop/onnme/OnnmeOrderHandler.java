package com.qualevex.mlink.shop.onnme;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 온앤미 (shop9987) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.onnme.co.kr). */
public class OnnmeOrderHandler extends DomeOrderApiHandler {

	public OnnmeOrderHandler() {
		super("https://www.onnme.co.kr");
	}
}
