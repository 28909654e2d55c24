/*
 * Looks up one seller product code on the shop's seller centre, using the caller's login cookies,
 * and returns the shop's product number for it; the single shared instance holds no state of its
 * own.
 */
package com.qualevex.mlink.shop.data.Melchi;

import java.util.Map;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 멸치쇼핑 판매자센터의 상품 조회로 판매자 상품코드의 상품번호를 찾는다 (로그인 쿠키). */
public class MelchiExitsProductCd extends ProductNoFinder {

	private static final MelchiExitsProductCd instance = new MelchiExitsProductCd();

	public static MelchiExitsProductCd get() {
		return instance;
	}

	/** 멸치쇼핑 상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie) throws Exception {
		// The code passes through enc before it goes into the query string; pick then matches
		// goodsCode in the "list" rows against it and takes goodsNo.
		HttpClientEx http = HttpClientEx.get().cookies(cookie);
		String body = http.Get("https://scm.smelchi.com/goods/list.json?searchField=goods_code&searchWord=" + enc(goodsCd));
		return pick(at(json(http, body), "list"), "goodsCode", goodsCd, "goodsNo");
	}
}
