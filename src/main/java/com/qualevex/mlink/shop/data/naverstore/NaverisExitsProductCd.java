/*
 * Finds a Smart Store origin product number by searching the seller center's product list for the
 * seller management code, using the signed-in session cookies. It picks, from the content array,
 * the entry whose sellerManagementCode equals the code and returns its originProductNo.
 */
package com.qualevex.mlink.shop.data.naverstore;

import java.util.Map;

import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 스마트스토어 판매자센터의 상품 조회(판매자 상품코드 검색)로 원상품번호를 찾는다 (로그인 쿠키). */
public class NaverisExitsProductCd extends ProductNoFinder {

	private static final NaverisExitsProductCd instance = new NaverisExitsProductCd();

	public static NaverisExitsProductCd get() {
		return instance;
	}

	/** 스마트스토어 원상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("searchKeywordType", "SELLER_CODE");
		req.addProperty("searchKeyword", goodsCd);
		// Only the first page, numbered 0 in this request, is read, with up to 100 rows.
		req.addProperty("page", 0);
		req.addProperty("size", 100);
		// The Origin header names the seller center itself and is sent along with the session
		// cookies.
		HttpClientEx http = HttpClientEx.get().cookies(cookie).addParam("Content-Type", "application/json;charset=UTF-8")
				.addParam("Origin", "https://sell.smartstore.naver.com");
		String body = http.Post("https://sell.smartstore.naver.com/api/products/list/search", req.toString());
		return pick(at(json(http, body), "content"), "sellerManagementCode", goodsCd, "originProductNo");
	}
}
