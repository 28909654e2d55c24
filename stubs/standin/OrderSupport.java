/*
 * Shared parts of the stand-in order services (the marketplaces' seller centres): sign-in sessions kept
 * as cookie tokens, the seed orders copied into memory with their dates made from "days ago" (so the seed
 * stays current), and small request/answer helpers. Part of the stand-in server, not the marketplaces'
 * services.
 */
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

final class OrderSupport {

	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter YMD_HMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private OrderSupport() {
	}

	/** Sign-in sessions of one service: a random token (the cookie's value) per signed-in account id. */
	static final class Sessions {
		private final String cookieName;
		private final Map<String, String> tokens = new ConcurrentHashMap<>();

		Sessions(String cookieName) {
			this.cookieName = cookieName;
		}

		/** Starts a session for the account: sets the cookie on the answer. */
		void open(HttpExchange ex, String accountId) {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, accountId);
			ex.getResponseHeaders().add("Set-Cookie", cookieName + "=" + token + "; Path=/; HttpOnly");
		}

		/** The account id of the request's session cookie, or null. */
		String account(HttpExchange ex) {
			String token = cookies(ex).get(cookieName);
			return token == null ? null : tokens.get(token);
		}
	}

	/** The request's cookies (from every Cookie header). */
	static Map<String, String> cookies(HttpExchange ex) {
		Map<String, String> map = new LinkedHashMap<>();
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers == null)
			return map;
		for (String header : headers)
			for (String part : header.split(";")) {
				int i = part.indexOf('=');
				if (i > 0)
					map.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
			}
		return map;
	}

	/** The seed account (member "accounts") with the id and password, or null. */
	static JsonObject account(JsonObject seed, String id, String password) {
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "id").equals(id) && str(a, "password").equals(password))
				return a;
		}
		return null;
	}

	/**
	 * Deep copies of the seed's array member (the service's state starts from them). An element with
	 * "_copies": n stands for n elements, the fields named in its "_numbered" ending in 1…n.
	 */
	static List<JsonObject> copies(JsonObject seed, String member) {
		List<JsonObject> list = new ArrayList<>();
		JsonArray array = seed.has(member) ? seed.getAsJsonArray(member) : new JsonArray();
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			int n = o.has("_copies") ? o.get("_copies").getAsInt() : 1;
			for (int i = 1; i <= n; i++) {
				JsonObject copy = o.deepCopy();
				if (o.has("_numbered"))
					for (JsonElement key : o.getAsJsonArray("_numbered"))
						copy.addProperty(key.getAsString(), str(o, key.getAsString()) + i);
				list.add(copy);
			}
		}
		return list;
	}

	/** The moment "_daysAgo" days before now at "_time" (HH:mm:ss, default 10:00:00) of the object. */
	static LocalDateTime when(JsonObject o, String daysKey) {
		LocalDate day = LocalDate.now().minusDays(o.has(daysKey) ? o.get(daysKey).getAsLong() : 0);
		String time = str(o, "_time");
		return LocalDateTime.of(day, time.isEmpty() ? LocalTime.of(10, 0) : LocalTime.parse(time));
	}

	/** Whether day lies in [from, to] (yyyy-MM-dd texts; an empty bound is open). */
	static boolean inRange(LocalDate day, String from, String to) {
		return (from == null || from.isEmpty() || !day.isBefore(LocalDate.parse(from.substring(0, 10))))
				&& (to == null || to.isEmpty() || !day.isAfter(LocalDate.parse(to.substring(0, 10))));
	}

	/** The members of the object whose names don't start with "_" (the internal state). */
	static JsonObject visible(JsonObject o) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				out.add(e.getKey(), e.getValue().deepCopy());
		return out;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static void html(HttpExchange ex, String body) throws IOException {
		StandInServer.send(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
	}

	static void notFound(HttpExchange ex) throws IOException {
		StandInServer.send(ex, 404, "text/plain", "not found");
	}
}
