package com.qualevex.mlink.shop.mlink;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.dao.NaverCateApiInfoDto;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * The category of the top Naver Shopping search result for a product name (Naver's shopping search
 * API, with the company's Naver API keys from 환경설정; a key pair that is refused or over its quota
 * gives way to the next).
 */
class NaverShoppingCategory {

	static final String URL = "https://openapi.naver.com/v1/search/shop.json";

	private static final RequestConfig TIMEOUTS = RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(10000).build();

	/** Sets the products' category names (and depth) from the top results; a product without one keeps its own. */
	static void apply(List<ProductItemDto> items) {
		List<NaverCateApiInfoDto> keys;
		try {
			keys = ShopCommonDao.get().getNaverCateApiInfos();
		} catch (Exception e) {
			YDMAStringUtil.Print("[Naver 카테고리] API 키를 읽지 못했습니다 : " + e.getMessage());
			return;
		}
		if (keys.isEmpty()) {
			YDMAStringUtil.Print("[Naver 카테고리] 환경설정에 네이버 API 키가 없습니다.");
			return;
		}
		int key = 0;
		for (ProductItemDto item : items) {
			while (key < keys.size()) {
				try {
					String path = category(item.getIname(), keys.get(key));
					if (!path.isEmpty()) {
						item.setCateg_nm(path);
						item.setCate_depth(String.valueOf(path.split(">").length));
					}
					break;
				} catch (KeyRefused e) {
					key++;
				} catch (Exception e) {
					YDMAStringUtil.Print("[Naver 카테고리] " + item.getIname() + " : " + e.getMessage());
					break;
				}
			}
		}
	}

	/** A key pair the API refused (401/403) or that is over its quota (429). */
	static class KeyRefused extends Exception {
		private static final long serialVersionUID = 1L;

		KeyRefused(String message) {
			super(message);
		}
	}

	/** "category1 > category2 > …" of the top result for the name; "" when there is none. */
	static String category(String name, NaverCateApiInfoDto key) throws Exception {
		HttpGet get = new HttpGet(URL + "?display=1&query=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
		get.setConfig(TIMEOUTS);
		get.setHeader("X-Naver-Client-Id", key.getClientID());
		get.setHeader("X-Naver-Client-Secret", key.getClientSecret());
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(get)) {
			String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			int status = response.getStatusLine().getStatusCode();
			if (status == 401 || status == 403 || status == 429)
				throw new KeyRefused(body);
			if (status != 200)
				throw new Exception("HTTP " + status + " " + body);
			JsonArray items = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("items");
			if (items == null || items.size() == 0)
				return "";
			JsonObject top = items.get(0).getAsJsonObject();
			List<String> parts = new ArrayList<>();
			for (int i = 1; i <= 4; i++) {
				String c = ProductJson.text(top, "category" + i);
				if (!c.isEmpty())
					parts.add(c);
			}
			return String.join(" > ", parts);
		}
	}
}
