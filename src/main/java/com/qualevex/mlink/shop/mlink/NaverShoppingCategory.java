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
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * The category of the top Naver Shopping search result for a product name (Naver's shopping search
 * API; settings {@code naver.searchUrl}, {@code naver.clientId}, {@code naver.clientSecret}).
 */
class NaverShoppingCategory {

	private static final RequestConfig TIMEOUTS = RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(10000).build();

	/** Sets the product's category name (and depth) from the top result; leaves it as it is on no result. */
	static void apply(ProductItemDto item) {
		try {
			String path = category(item.getIname());
			if (!path.isEmpty()) {
				item.setCateg_nm(path);
				item.setCate_depth(String.valueOf(path.split(">").length));
			}
		} catch (Exception e) {
			YDMAStringUtil.Print("[Naver 카테고리] " + item.getIname() + " : " + e.getMessage());
		}
	}

	/** "category1 > category2 > …" of the top result for the name; "" when there is none. */
	static String category(String name) throws Exception {
		YDMAProperties p = YDMAProperties.getInstance();
		String url = p.getAppProperty("naver.searchUrl");
		if (url == null || url.isEmpty())
			url = "https://openapi.naver.com/v1/search/shop.json";
		HttpGet get = new HttpGet(url + "?display=1&query=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
		get.setConfig(TIMEOUTS);
		get.setHeader("X-Naver-Client-Id", String.valueOf(p.getAppProperty("naver.clientId")));
		get.setHeader("X-Naver-Client-Secret", String.valueOf(p.getAppProperty("naver.clientSecret")));
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(get)) {
			String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			if (response.getStatusLine().getStatusCode() != 200)
				throw new Exception("HTTP " + response.getStatusLine().getStatusCode() + " " + body);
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
