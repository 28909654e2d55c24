package com.qualevex.mlink.shop.funnshopping;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;

/** 펀앤쇼핑 (shop0286) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.funnshopping.co.kr). */
public class FunNOrderHandler extends DomeOrderApiHandler {

	public FunNOrderHandler() {
		super("https://www.funnshopping.co.kr");
	}
}
