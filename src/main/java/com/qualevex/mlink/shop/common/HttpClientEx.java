package com.qualevex.mlink.shop.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 간단한 HTTP 요청: {@code HttpClientEx.get().addParam(헤더, 값).Post(url, 본문)} (또는 {@code Get(url)}) 으로 응답
 * 본문을 받는다.
 * 실패는 검사 예외 없이 {@link UncheckedIOException} 으로 알린다.
 */
public class HttpClientEx {

	private static final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(20))
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	private final Map<String, String> headers = new LinkedHashMap<>();
	private int status;

	/** 새 요청 */
	public static HttpClientEx get() {
		return new HttpClientEx();
	}

	/** 요청 헤더를 둔다. "ContentType" 은 Content-Type 으로 보낸다. */
	public HttpClientEx addParam(String name, String value) {
		headers.put("ContentType".equalsIgnoreCase(name) ? "Content-Type" : name, value);
		return this;
	}

	/** 로그인 쿠키들을 Cookie 헤더로 보낸다 (null 이나 빈 것은 보내지 않는다). */
	public HttpClientEx cookies(Map<String, String> cookies) {
		if (cookies != null && !cookies.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			cookies.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "; ").append(k).append('=').append(v));
			headers.put("Cookie", sb.toString());
		}
		return this;
	}

	/** POST 하고 응답 본문(UTF-8)을 돌려준다. */
	public String Post(String url, String body) {
		return send(HttpRequest.newBuilder(URI.create(url))
				.POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body, StandardCharsets.UTF_8)));
	}

	/** GET 하고 응답 본문(UTF-8)을 돌려준다. */
	public String Get(String url) {
		return send(HttpRequest.newBuilder(URI.create(url)).GET());
	}

	/** 마지막 응답의 HTTP 상태 코드 (보내기 전에는 0) */
	public int getStatus() {
		return status;
	}

	private String send(HttpRequest.Builder b) {
		b.timeout(Duration.ofSeconds(60));
		headers.forEach(b::header);
		try {
			HttpResponse<String> r = client.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			status = r.statusCode();
			return r.body();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new UncheckedIOException(new IOException("요청이 중단되었습니다", e));
		}
	}
}
