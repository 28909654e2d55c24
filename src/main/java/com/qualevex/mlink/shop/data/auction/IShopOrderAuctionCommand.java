package com.qualevex.mlink.shop.data.auction;

import java.io.IOException;

import org.jsoup.Connection;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.common.ShopOrderCommandBase;

/**
 * ESM PLUS(옥션 shop00671, 지마켓 shop00681) 주문 명령의 기반: 신규주문 수집과 상태별 수집.
 */
public abstract class IShopOrderAuctionCommand extends ShopOrderCommandBase {

	/** 쇼핑몰 코드와 작업의 ESM 명령; 없으면 null. */
	public static IShopOrderCommand getBean(String shopcd, String action) {
		if (!"shop00671".equals(shopcd) && !"shop00681".equals(shopcd))
			return null;
		switch (action) {
		case NEW_ORDER:
			return AuctionOrderNewCommand.getInstance();
		case LITE_ORDER:
			return AuctionLiteOrderCommand.getInstance();
		default:
			return null;
		}
	}

	/**
	 * 목록 검색의 모든 페이지의 "data" 행 (첫 응답에 없으면 null): 한 페이지의 행이 limit보다 적을 때까지 page와 start를
	 * limit만큼 옮겨 다시 보낸다.
	 */
	protected static JsonArray allPages(Connection search) throws IOException {
		int limit = Integer.parseInt(search.data("limit").value());
		JsonArray rows = null;
		for (int page = 1;; page++) {
			search.data("page").value(String.valueOf(page));
			search.data("start").value(String.valueOf((page - 1) * limit));
			JsonArray data = (JsonArray) JsonParser.parseString(search.execute().body()).getAsJsonObject().get("data");
			if (rows == null)
				rows = data;
			else
				rows.addAll(data);
			if (data == null || data.size() < limit)
				return rows;
		}
	}
}
