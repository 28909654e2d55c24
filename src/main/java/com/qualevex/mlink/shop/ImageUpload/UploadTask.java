/*
 * Sends one local file as a multipart POST with the caller's cookie map, then builds a
 * NaverUploadImageDto from the first entry of the JSON "images" array. As a Callable it can be
 * handed to an executor, and each task holds only its own path and cookie map. Every failure,
 * whether a missing file, an error status, unparsable JSON or an empty image list, leaves call()
 * as an exception.
 */
package com.qualevex.mlink.shop.ImageUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * 로컬 이미지 한 장을 스마트스토어 판매자센터 로그인 쿠키로 네이버 이미지 서버에 올린다 (multipart {@code imageFiles}).
 * 답은 {@code {"images":[{"url","width","height"}]}} 이고, 실패하면 call() 이 예외를 던진다.
 */
public class UploadTask implements Callable<NaverUploadImageDto> {

	static final String UPLOAD_URL = "https://sell.smartstore.naver.com/api/images/upload";

	private final String localImagePath;
	private final Map<String, String> loginCookie;

	public UploadTask(String localImagePath, Map<String, String> loginCookie) {
		this.localImagePath = localImagePath;
		this.loginCookie = loginCookie;
	}

	@Override
	public NaverUploadImageDto call() throws Exception {
		// The check runs before a stream is opened, so a missing path or a directory gives an
		// UploadException naming the path rather than an I/O error.
		File file = new File(localImagePath);
		if (!file.isFile())
			throw new UploadException("업로드할 이미지 파일이 없습니다: " + localImagePath);

		Connection.Response res;
		// The stream is closed once execute() returns, so the whole body is sent inside this
		// block. ignoreHttpErrors keeps non-2xx answers as responses so that their JSON message
		// can be reported below.
		try (InputStream in = new FileInputStream(file)) {
			res = Jsoup.connect(UPLOAD_URL)
					.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36")
					.referrer("https://sell.smartstore.naver.com/")
					.cookies(loginCookie)
					.data("imageFiles", file.getName(), in)
					.method(Connection.Method.POST)
					.ignoreContentType(true).ignoreHttpErrors(true)
					.timeout(60_000)
					.execute();
		}

		JsonElement body;
		try {
			// An empty body becomes an empty object. Unparsable text is rethrown only on status
			// 200; on an error status an empty object is used instead, so the status message is
			// reported.
			body = JsonParser.parseString(res.body().isEmpty() ? "{}" : res.body());
		} catch (JsonParseException e) {
			if (res.statusCode() == 200)
				throw e;
			body = new JsonObject();
		}
		JsonObject root = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
		if (res.statusCode() != 200) {
			String msg = root.has("message") ? root.get("message").getAsString() : res.statusMessage();
			throw new UploadException("네이버 이미지 업로드 실패 (" + res.statusCode() + "): " + msg + " - " + file.getName());
		}
		JsonArray images = root.has("images") ? root.getAsJsonArray("images") : new JsonArray();
		if (images.size() == 0)
			throw new UploadException("네이버 이미지 업로드 응답에 이미지가 없습니다: " + file.getName());

		JsonObject image = images.get(0).getAsJsonObject();
		NaverUploadImageDto dto = new NaverUploadImageDto();
		dto.setLocalImagePath(localImagePath);
		dto.setImageUrl(image.get("url").getAsString());
		dto.setWidth(image.has("width") ? image.get("width").getAsInt() : 0);
		dto.setHeight(image.has("height") ? image.get("height").getAsInt() : 0);
		return dto;
	}
}
