package com.qualevex.mlink.shop.data.kakaostore;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 카카오 쇼핑 API 의 상품 조회로 판매자 상품코드의 상품 ID 를 찾는다 (API 키). */
public class KakaoExitsProductCd extends ProductNoFinder {

	private static final KakaoExitsProductCd instance = new KakaoExitsProductCd();

	public static KakaoExitsProductCd get() {
		return instance;
	}

	/** 카카오 상품 ID; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, String apikey) throws Exception {
		HttpClientEx http = HttpClientEx.get().addParam("Authorization", "KakaoAK " + apikey);
		String body = http.Get("https://kapi.kakao.com/v1/store/products?seller_product_code=" + enc(goodsCd));
		return pick(at(json(http, body), "products"), "seller_product_code", goodsCd, "id");
	}
}
