package com.qualevex.mlink.shop.domesin;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 도매의신 (shop0283) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://api.domesin.com). */
public class DomesinOrderHandler extends DomeOrderApiHandler {

	public DomesinOrderHandler() {
		super("https://api.domesin.com");
	}
}
