/*
 * Signs in to the shop's seller back end with an id and password, then caches the returned token
 * for 50 minutes for each id and password pair, so repeated lookups reuse one sign-in. The cache
 * lives on the single shared instance in a ConcurrentHashMap. Both static client getters return
 * the one shared OkHttpClient.
 */
package com.qualevex.mlink.shop.data.alwayz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.HttpClientEx;

import okhttp3.OkHttpClient;

/**
 * 올웨이즈 판매자센터의 로그인 토큰 (헤더 x-access-token): 아이디·비밀번호로 로그인해 받고, 계정마다 50분 동안 둔다.
 */
public class AlwayzAccessToken {

	static final String HOST = "https://alwayz-seller-back.ilevit.com";
	private static final AlwayzAccessToken instance = new AlwayzAccessToken();
	/**
	 * 50 min × 60 s × 1000 ms = 3,000,000 ms.
	 */
	private static final long TTL_MILLIS = 50 * 60 * 1000;
	/**
	 * Allows 20 s to connect and 60 s to read.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS).build();

	/**
	 * Each value is {token, store time in millis as text}; the key joins id and password with a
	 * newline, so a changed password gets its own entry.
	 */
	private final Map<String, String[]> tokens = new ConcurrentHashMap<>();

	public static AlwayzAccessToken get() {
		return instance;
	}

	/** 계정의 토큰 (둔 것이 없거나 오래되었으면 로그인한다). 로그인이 안 되면 그 이유로 예외. */
	public String getAccessToken(String loginId, String password) throws Exception {
		String key = loginId + "\n" + password;
		String[] t = tokens.get(key);
		// A token stored at time t and asked for at t + 2,999,999 ms is reused; at t + 3,000,000
		// ms the pair signs in again and the entry is overwritten.
		if (t != null && System.currentTimeMillis() - Long.parseLong(t[1]) < TTL_MILLIS)
			return t[0];
		JsonObject req = new JsonObject();
		req.addProperty("loginId", loginId);
		req.addProperty("password", password);
		HttpClientEx http = HttpClientEx.get().addParam("Content-Type", "application/json");
		String body = http.Post(HOST + "/sellers/login", req.toString());
		// A status of 400 or more skips parsing, which leaves data null, so the thrown message
		// carries the raw body.
		JsonElement json = http.getStatus() < 400 ? JsonParser.parseString(body) : null;
		JsonObject data = json != null && json.isJsonObject() && json.getAsJsonObject().has("data")
				&& json.getAsJsonObject().get("data").isJsonObject() ? json.getAsJsonObject().getAsJsonObject("data") : null;
		if (data == null || !data.has("token"))
			throw new Exception("올웨이즈 로그인 실패: " + body);
		String token = data.get("token").getAsString();
		tokens.put(key, new String[] { token, String.valueOf(System.currentTimeMillis()) });
		return token;
	}

	/** 올웨이즈 호출에 쓰는 HTTP 클라이언트 */
	public static OkHttpClient getOkhttpClient() {
		return client;
	}

	/** 인증서와 호스트 이름을 확인하는 클라이언트 (이미지 올리기용): 올웨이즈 호출과 같은 클라이언트 */
	public static OkHttpClient hostNameIgnoreClinet() throws Exception {
		return client;
	}
}
