/*
 * Looks up a Coupang registered product ID from a seller's own product code with one signed GET
 * request, and reads the answer with the JSON helpers it inherits.
 */
package com.qualevex.mlink.shop.coupang;

import com.coupang.openapi.sdk.Hmac;
import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/**
 * 쿠팡 오픈 API 의 "판매자 상품코드로 상품 조회"로 등록상품 ID 를 찾는다 (HMAC 서명: 비밀키, 접근키).
 */
public class CoupangExitsProductCd extends ProductNoFinder {

	private static final CoupangExitsProductCd instance = new CoupangExitsProductCd();
	private static final String PATH = "/v2/providers/seller_api/apis/api/v1/marketplace/seller-products/external-vendor-sku-codes/";

	public static CoupangExitsProductCd get() {
		return instance;
	}

	/** 쿠팡 등록상품 ID; 없으면 "". */
	public String getisExistsProdNo(String secretKey, String accessKey, String goodsCd) throws Exception {
		// The encoded code goes into both the signed path and the request address, so both use
		// this one string.
		String path = PATH + enc(goodsCd);
		HttpClientEx http = HttpClientEx.get().addParam("Authorization", Hmac.generate("GET", path, secretKey, accessKey))
				.addParam("Content-Type", "application/json");
		String body = http.Get("https://api-gateway.coupang.com" + path);
		// The reply is read by the inherited helpers, with "" when no product ID is found.
		return pick(at(json(http, body), "data"), "externalVendorSku", goodsCd, "sellerProductId");
	}
}
