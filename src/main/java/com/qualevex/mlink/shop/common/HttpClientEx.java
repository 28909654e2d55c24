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
 * 간단한 HTTP 요청: {@code HttpClientEx.get().addParam(헤더, 값).Post(url, 본문)} 으로 응답 본문을 받는다.
 * 실패는 검사 예외 없이 {@link UncheckedIOException} 으로 알린다.
 */
public class HttpClientEx {

	private static final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(20))
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	private final Map<String, String> headers = new LinkedHashMap<>();

	/** 새 요청 */
	public static HttpClientEx get() {
		return new HttpClientEx();
	}

	/** 요청 헤더를 둔다. "ContentType" 은 Content-Type 으로 보낸다. */
	public HttpClientEx addParam(String name, String value) {
		headers.put("ContentType".equalsIgnoreCase(name) ? "Content-Type" : name, value);
		return this;
	}

	/** POST 하고 응답 본문(UTF-8)을 돌려준다. */
	public String Post(String url, String body) {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60))
				.POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body, StandardCharsets.UTF_8));
		headers.forEach(b::header);
		try {
			return client.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new UncheckedIOException(new IOException("요청이 중단되었습니다: " + url, e));
		}
	}
}
