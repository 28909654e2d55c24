/*
 * Finds the site product number for a seller management code on the shops' seller portal, using
 * the caller's login cookies. One search is form-encoded; the other is JSON and also sends the
 * seller id. Both ask for page 1 with up to 50 rows and pick the row whose management code equals
 * the given code. They differ in URL, request format and field-name casing.
 */
package com.qualevex.mlink.shop.data.auction;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/**
 * ESM PLUS(옥션, 지마켓)의 상품 조회로 판매자 관리코드의 사이트 상품번호를 찾는다 (로그인 쿠키). 옥션은 사이트 1,
 * 지마켓은 2; 새 버전(shop00671, shop00681)은 ESM 2.0 상품관리를 판매자 아이디로 조회한다.
 */
public class AuctionExitsProductCd extends ProductNoFinder {

	private static final AuctionExitsProductCd instance = new AuctionExitsProductCd();

	public static AuctionExitsProductCd get() {
		return instance;
	}

	/**
	 * Any code starting with shop0067 (both shop0067 and shop00671) gives site 1; every other
	 * code, including null, gives site 2.
	 */
	private static String site(String shopcd) {
		return shopcd != null && shopcd.startsWith("shop0067") ? "1" : "2";
	}

	/** 옥션(shop0067)·지마켓(shop0068) 상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, Map<String, String> cookie, String shopcd) throws Exception {
		HttpClientEx http = HttpClientEx.get().cookies(cookie).addParam("Content-Type", "application/x-www-form-urlencoded");
		// Only page 1 with up to 50 rows is asked for.
		String body = http.Post("https://www.esmplus.com/Sell/Items/GetItemSearchList", "siteId=" + site(shopcd)
				+ "&searchKey=SellerMngCode&searchKeyword=" + enc(goodsCd) + "&page=1&limit=50");
		return pick(at(json(http, body), "data"), "SellerMngCode", goodsCd, "SiteGoodsNo");
	}

	/** ESM 2.0 의 옥션(shop00671)·지마켓(shop00681) 상품번호; 없으면 "". */
	public String getisExistsProdNoV2_New(String goodsCd, Map<String, String> cookie, String shopcd, String userId)
			throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("siteId", site(shopcd));
		req.addProperty("sellerId", userId);
		req.addProperty("searchType", "SellerMngCode");
		req.addProperty("keyword", goodsCd);
		req.addProperty("pageIndex", 1);
		req.addProperty("pageSize", 50);
		HttpClientEx http = HttpClientEx.get().cookies(cookie).addParam("Content-Type", "application/json");
		String body = http.Post("https://www.esmplus.com/Sell/SingleGoodsMng/GetSingleGoodsList", req.toString());
		// This response keeps rows under data.items and uses camel-case names (sellerMngCode,
		// siteGoodsNo), unlike the first method's SellerMngCode and SiteGoodsNo.
		JsonElement items = at(json(http, body), "data.items");
		return pick(items, "sellerMngCode", goodsCd, "siteGoodsNo");
	}
}
