/*
 * Finds the product number for a vendor product code through a form-encoded search on the seller
 * centre, using the caller's login cookies and asking for up to 50 rows from page 1.
 */
package com.qualevex.mlink.shop.data.interpark;

import java.util.Map;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 인터파크(바이즐 판매자센터)의 상품 조회로 업체 상품코드의 상품번호를 찾는다 (로그인 쿠키). */
public class InterparkExitsProductCd extends ProductNoFinder {

	private static final InterparkExitsProductCd instance = new InterparkExitsProductCd();

	public static InterparkExitsProductCd get() {
		return instance;
	}

	/** 인터파크 상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie) throws Exception {
		HttpClientEx http = HttpClientEx.get().cookies(cookie).addParam("Content-Type", "application/x-www-form-urlencoded");
		String body = http.Post("https://seller.buyzle.co.kr/product/productList/search", "vendorPrdNo=" + enc(goodsCd) + "&page=1&rows=50");
		// Rows sit under "rows"; the match is on vendorPrdNo, and the value returned is prdNo.
		return pick(at(json(http, body), "rows"), "vendorPrdNo", goodsCd, "prdNo");
	}
}
