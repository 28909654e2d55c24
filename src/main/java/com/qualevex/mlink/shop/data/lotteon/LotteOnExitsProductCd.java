/*
 * Looks up a LotteON seller product number for one seller product code. It posts a product-list
 * query filtered by that code under the account's vendor id, bearer-authorized with the account's
 * API key. It then picks, from the answer's data array, the entry whose epdNo equals the code and
 * returns its spdNo.
 */
package com.qualevex.mlink.shop.data.lotteon;

import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.ProductNoFinder;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/**
 * 롯데ON 오픈 API 의 상품 목록 조회로 판매자 상품코드의 판매자상품번호를 찾는다 (계정의 API 키, 거래처 번호는 업체
 * 아이디).
 */
public class LotteOnExitsProductCd extends ProductNoFinder {

	private static final LotteOnExitsProductCd instance = new LotteOnExitsProductCd();

	public static LotteOnExitsProductCd get() {
		return instance;
	}

	/** 롯데ON 판매자상품번호; 없으면 "". */
	public String getisExistsProdNo(String goodsCd, ShopOrderMstDto account) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("trGrpCd", "SR");
		// A missing vendor id is sent as an empty string rather than as JSON null.
		req.addProperty("trNo", account.getVendorId() == null ? "" : account.getVendorId());
		req.addProperty("epdNo", goodsCd);
		req.addProperty("pageNo", 1);
		// Only page 1 with up to 50 rows is requested, so a matching row beyond those is not seen.
		req.addProperty("rowsPerPage", 50);
		HttpClientEx http = HttpClientEx.get().addParam("Authorization", "Bearer " + account.getApikey())
				.addParam("Content-Type", "application/json");
		String body = http.Post("https://openapi.lotteon.com/v1/openapi/product/v1/product/list", req.toString());
		return pick(at(json(http, body), "data"), "epdNo", goodsCd, "spdNo");
	}
}
