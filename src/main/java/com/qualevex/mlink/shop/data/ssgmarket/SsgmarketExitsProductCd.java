package com.qualevex.mlink.shop.data.ssgmarket;

import java.util.Map;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** SSG 파트너오피스의 상품 조회로 업체 상품코드의 SSG 상품 ID 를 찾는다 (로그인 쿠키, 업체 ID). */
public class SsgmarketExitsProductCd extends ProductNoFinder {

	private static final SsgmarketExitsProductCd instance = new SsgmarketExitsProductCd();

	public static SsgmarketExitsProductCd get() {
		return instance;
	}

	/** SSG 상품 ID; 없으면 "". venId 는 계정의 업체 ID (authkey1). */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie, String venId) throws Exception {
		HttpClientEx http = HttpClientEx.get().cookies(cookie).addParam("Content-Type", "application/x-www-form-urlencoded");
		String body = http.Post("https://po.ssgadm.com/item/itemMng/getItemList.ssg",
				"venId=" + enc(venId) + "&splVenItemId=" + enc(goodsCd));
		return pick(at(json(http, body), "itemList"), "splVenItemId", goodsCd, "itemId");
	}
}
