/*
 * Signs in to Domesin in two posts: the login form returns an API key, and that key then fetches
 * the category list. Only after both succeed is the whole result handed to DomesinSessonUtil.
 * Login logs and swallows any failure, so a failed attempt leaves the previous session as it was.
 */
package com.qualevex.mlink.shop.domesin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * Signs the company in to Domesin with its registered Domesin account and loads the session
 * ({@link DomesinSessonUtil}): the API key and Domesin's category tree.
 */
public class DomesinLogin {

	private static final DomesinLogin instance = new DomesinLogin();

	public static DomesinLogin get() {
		return instance;
	}

	/** Signs in; on failure the session stays empty (the reason is logged) and the caller goes on. */
	public void Login() {
		try {
			load();
		} catch (Exception e) {
			YDMAStringUtil.Print("도매의신 로그인 실패 : " + e.getMessage());
		}
	}

	private void load() throws Exception {
		String[] account = DomesinShopDao.get().getDomesinAccount();
		// The account comes from the lowest SHOPSEQ row for Domesin, and null means none is
		// registered.
		if (account == null)
			throw new Exception("등록된 도매의신 계정이 없습니다. 환경설정에서 도매의신 계정을 등록하여 주시기 바랍니다.");
		Map<String, String> form = new LinkedHashMap<>();
		form.put("m_id", account[0]);
		form.put("m_pw", account[1]);
		JsonObject auth = JsonParser.parseString(DomesinCommon.get().post("/API/COUPANG4/login.php", form)).getAsJsonObject();
		// If the answer lacks a result field, get returns null and getAsString throws, and Login
		// reports that like any other failure.
		if (!"OK".equals(auth.get("result").getAsString()))
			throw new Exception(auth.has("message") ? auth.get("message").getAsString() : "도매의신 로그인에 실패했습니다.");
		String apiKey = auth.get("api_key").getAsString();

		Map<String, String> query = new LinkedHashMap<>();
		query.put("m_id", account[0]);
		query.put("api_key", apiKey);
		JsonObject cats = JsonParser.parseString(DomesinCommon.get().post("/API/COUPANG4/category_list.php", query)).getAsJsonObject();
		List<DomesinSessonUtil.Category> tree = new ArrayList<>();
		for (JsonElement e : cats.getAsJsonArray("items")) {
			JsonObject c = e.getAsJsonObject();
			String code = c.get("class_cd").getAsString();
			tree.add(new DomesinSessonUtil.Category(code, c.get("class_nm").getAsString(),
					c.has("parent_cd") ? c.get("parent_cd").getAsString() : "", code.length() / 2));
		}
		// The session is replaced only after the whole tree has been read, so a half-loaded tree
		// is never published.
		DomesinSessonUtil.get().setSession(account[0], apiKey, tree);
		YDMAStringUtil.Print("도매의신 로그인 : " + account[0] + " (카테고리 " + tree.size() + "개)");
	}
}
