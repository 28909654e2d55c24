package com.qualevex.mlink.shop.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Shared part of the marketplace "does this goods code exist" finders: each asks its marketplace's
 * seller search for the seller goods code and returns the marketplace product number of the product
 * whose seller code is exactly that code ("" when there is none).
 */
public abstract class ProductNoFinder {

	protected static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	/** The answer as JSON; an HTTP error (login expired, key refused…) is thrown with the answer's text. */
	protected static JsonElement json(HttpClientEx http, String body) throws Exception {
		if (http.getStatus() >= 400)
			throw new Exception("상품 조회 실패 (HTTP " + http.getStatus() + "): " + body);
		return JsonParser.parseString(body);
	}

	/** In a JSON array of products: the {@code noField} of the first whose {@code codeField} is {@code code}; "". */
	protected static String pick(JsonElement products, String codeField, String code, String noField) {
		if (products == null || !products.isJsonArray())
			return "";
		for (JsonElement e : products.getAsJsonArray()) {
			if (!e.isJsonObject())
				continue;
			JsonElement c = e.getAsJsonObject().get(codeField);
			JsonElement no = e.getAsJsonObject().get(noField);
			if (c != null && !c.isJsonNull() && c.getAsString().equals(code) && no != null && !no.isJsonNull())
				return no.getAsString();
		}
		return "";
	}

	/** The member at a dotted path ("data.items") of a JSON object, or null. */
	protected static JsonElement at(JsonElement json, String path) {
		JsonElement e = json;
		for (String key : path.split("\\.")) {
			if (e == null || !e.isJsonObject())
				return null;
			e = e.getAsJsonObject().get(key);
		}
		return e;
	}
}
