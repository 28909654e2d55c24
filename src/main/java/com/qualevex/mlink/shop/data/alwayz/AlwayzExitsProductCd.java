/*
 * Finds the shop's item id for a seller product code. It gets a sign-in token from
 * AlwayzAccessToken, posts an item search filtered on recommendItemCode, and takes _id from the
 * matching row.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;

/** 올웨이즈 판매자센터의 상품 조회(추천 상품코드 = 판매자 상품코드)로 상품 ID 를 찾는다 (아이디·비밀번호 로그인). */
public class AlwayzExitsProductCd extends ProductNoFinder {

	private static final AlwayzExitsProductCd instance = new AlwayzExitsProductCd();

	public static AlwayzExitsProductCd get() {
		return instance;
	}

	/** 올웨이즈 상품 ID; 없으면 "". */
	public String getIsExistProdNo(String goodsCd, String userId, String pw, String shopcd) throws Exception {
		String token = AlwayzAccessToken.get().getAccessToken(userId, pw);
		JsonObject itemCondition = new JsonObject();
		itemCondition.addProperty("recommendItemCode", goodsCd);
		JsonObject condition = new JsonObject();
		condition.addProperty("type", "item");
		condition.add("itemCondition", itemCondition);
		JsonObject req = new JsonObject();
		req.add("condition", condition);
		// Only the first 50 results are asked for; a skip of 0 starts at the first result.
		req.addProperty("limit", 50);
		req.addProperty("skip", 0);
		HttpClientEx http = HttpClientEx.get().addParam("x-access-token", token).addParam("Content-Type", "application/json");
		String body = http.Post(AlwayzAccessToken.HOST + "/sellers/items/v2/request", req.toString());
		JsonObject json = json(http, body).getAsJsonObject();
		// A body status other than 200 is treated as an error even when HTTP succeeded; a body
		// with no status field goes on to the match.
		if (json.has("status") && json.get("status").getAsInt() != 200)
			throw new Exception("올웨이즈 상품 조회 실패: " + body);
		// A missing data field becomes an empty array, so the lookup ends with no match instead of
		// failing.
		return pick(json.has("data") ? json.get("data") : new JsonArray(), "recommendItemCode", goodsCd, "_id");
	}
}
