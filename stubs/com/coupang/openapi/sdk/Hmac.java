/*
 * Small stand-in replacement for the marketplace open-API SDK's com.coupang.openapi.sdk.Hmac,
 * written for this project because that SDK is not served on Maven Central. It offers only the
 * member this project calls, following the marketplace's public description of its HmacSHA256
 * authorization scheme.
 */
package com.coupang.openapi.sdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the Authorization header value of the open API:
 * {@code CEA algorithm=HmacSHA256, access-key=<accessKey>, signed-date=<yyMMdd'T'HHmmss'Z'>, signature=<hex>},
 * where the signature is the lower-case hex HmacSHA256, keyed with the secret key, of
 * signed-date + method + path + query (the query without its '?').
 */
public final class Hmac {

	private static final DateTimeFormatter SIGNED_DATE = DateTimeFormatter.ofPattern("yyMMdd'T'HHmmss'Z'")
			.withZone(ZoneOffset.UTC);

	private Hmac() {
	}

	/**
	 * @param method HTTP method, e.g. "GET"
	 * @param uri    request path, optionally followed by "?" and the query string
	 */
	public static String generate(String method, String uri, String secretKey, String accessKey) {
		return generate(method, uri, secretKey, accessKey, Instant.now());
	}

	static String generate(String method, String uri, String secretKey, String accessKey, Instant now) {
		int q = uri.indexOf('?');
		String path = q < 0 ? uri : uri.substring(0, q);
		String query = q < 0 ? "" : uri.substring(q + 1);
		String signedDate = SIGNED_DATE.format(now);
		String message = signedDate + method + path + query;
		return "CEA algorithm=HmacSHA256, access-key=" + accessKey + ", signed-date=" + signedDate
				+ ", signature=" + hmacSha256Hex(secretKey, message);
	}

	private static String hmacSha256Hex(String key, String message) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("HmacSHA256 is not available", e);
		}
	}
}
