package com.qualevex.mlink.shop.data.Tmon;

import java.util.Map;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 티몬 파트너센터의 딜 조회로 업체 딜코드의 딜 번호를 찾는다 (로그인 쿠키). */
public class TmonExitsProductCd extends ProductNoFinder {

	private static final TmonExitsProductCd instance = new TmonExitsProductCd();

	public static TmonExitsProductCd get() {
		return instance;
	}

	/** 티몬 딜 번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie) throws Exception {
		HttpClientEx http = HttpClientEx.get().cookies(cookie);
		String body = http.Get("https://spc.tmon.co.kr/api/deal/search?sellerDealCode=" + enc(goodsCd));
		return pick(at(json(http, body), "data.deals"), "sellerDealCode", goodsCd, "dealNo");
	}
}
