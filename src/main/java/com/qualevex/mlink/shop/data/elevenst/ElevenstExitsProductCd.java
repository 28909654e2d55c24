/*
 * Looks up a seller product code on the shop's seller office with the caller's login cookies and
 * returns the product number of the matching row, asking for at most 50 rows.
 */
package com.qualevex.mlink.shop.data.elevenst;

import java.util.Map;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 11번가 셀러오피스의 상품 조회로 판매자 상품코드의 11번가 상품번호를 찾는다 (로그인 쿠키). */
public class ElevenstExitsProductCd extends ProductNoFinder {

	private static final ElevenstExitsProductCd instance = new ElevenstExitsProductCd();

	public static ElevenstExitsProductCd get() {
		return instance;
	}

	/** 11번가 상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie) throws Exception {
		HttpClientEx http = HttpClientEx.get().cookies(cookie);
		// pick compares sellerPrdCd in the "list" rows with the given code and returns that row's
		// prdNo.
		String body = http.Get("https://soffice.11st.co.kr/view/product/search/list?sellerPrdCd=" + enc(goodsCd) + "&pageSize=50");
		return pick(at(json(http, body), "list"), "sellerPrdCd", goodsCd, "prdNo");
	}
}
