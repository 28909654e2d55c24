/*
 * Finds a Wemakeprice product number by posting the seller product code to the partner
 * product-list API. It returns the prodNo of the entry in the data array whose sellerProdCd equals
 * the code.
 */
package com.qualevex.mlink.shop.data.wemakeprice;

import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 위메프 파트너 API 의 상품 조회로 판매자 상품코드의 상품번호를 찾는다 (API 키). */
public class WemarketExitsProductCd extends ProductNoFinder {

	private static final WemarketExitsProductCd instance = new WemarketExitsProductCd();

	public static WemarketExitsProductCd get() {
		return instance;
	}

	/** 위메프 상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, String apikey) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("sellerProdCd", goodsCd);
		// The key travels in an apiKey header, not in an Authorization header as in the Kakao and
		// LotteON finders.
		HttpClientEx http = HttpClientEx.get().addParam("apiKey", apikey).addParam("Content-Type", "application/json");
		String body = http.Post("https://w-api.wemakeprice.com/product/out/getProductList", req.toString());
		return pick(at(json(http, body), "data"), "sellerProdCd", goodsCd, "prodNo");
	}
}
