/*
 * Fetches the bytes at an http or https address with one HttpURLConnection per hop, following
 * redirects by hand so that a hop switching scheme is still followed; any non-2xx status without a
 * redirect, an empty body or too many hops ends in an IOException.
 */
package com.qualevex.mlink.shop.ImageUpload;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 이미지 주소(http/https)의 내용을 내려받는다. */
public class ImageDownloader {

	private static final int TIMEOUT_MS = 30_000;
	private static final int MAX_REDIRECTS = 5;

	/** 주소의 이미지를 바이트로 내려받는다. 2xx 가 아니거나 내용이 비었으면 예외. 리다이렉트는 5번까지 따라간다. */
	public static byte[] downloadImage(String url) throws Exception {
		String current = url;
		// With i running from 0 to 5, at most six requests are made: the first one plus five
		// redirect hops. A sixth redirect falls out of the loop to the exception at the end.
		for (int i = 0; i <= MAX_REDIRECTS; i++) {
			HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setInstanceFollowRedirects(false);
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36");
			try {
				int status = conn.getResponseCode();
				// http ↔ https 로 바뀌는 리다이렉트는 HttpURLConnection 이 스스로 따라가지 않는다
				if (status >= 300 && status < 400 && conn.getHeaderField("Location") != null) {
					// The two-argument URL constructor resolves a relative Location against the
					// current address. A 3xx answer without a Location header is not followed and
					// fails at the status check below.
					current = new URL(new URL(current), conn.getHeaderField("Location")).toString();
					continue;
				}
				if (status < 200 || status >= 300)
					throw new IOException("이미지 다운로드 실패 (HTTP " + status + "): " + current);
				try (InputStream in = conn.getInputStream()) {
					byte[] data = in.readAllBytes();
					if (data.length == 0)
						throw new IOException("이미지 내용이 비어 있습니다: " + current);
					return data;
				}
			} finally {
				conn.disconnect();
			}
		}
		throw new IOException("리다이렉트가 너무 많습니다: " + url);
	}
}
