/*
 * Stand-in for Naver's shopping search API as the program's Excel upload calls it:
 * GET openapi.naver.com/v1/search/shop.json?query=…&display=N with the X-Naver-Client-Id / -Secret
 * headers of a seed client. The items are the seed products (seed.json "naver") whose titles share the
 * most words with the query, best first; a product without a shared word is no result. Part of the
 * stand-in server, not Naver's service.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class NaverShoppingService implements HttpHandler {

	private final JsonObject seed;

	NaverShoppingService(StandInServer server) {
		seed = server.seed("naver");
		server.register("openapi.naver.com", this);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/v1/search/shop.json")) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return;
		}
		String id = String.valueOf(ex.getRequestHeaders().getFirst("X-Naver-Client-Id"));
		String secret = String.valueOf(ex.getRequestHeaders().getFirst("X-Naver-Client-Secret"));
		boolean known = false;
		for (JsonElement e : seed.getAsJsonArray("clients")) {
			JsonObject c = e.getAsJsonObject();
			known |= c.get("id").getAsString().equals(id) && c.get("secret").getAsString().equals(secret);
		}
		if (!known) {
			JsonObject err = new JsonObject();
			err.addProperty("errorMessage", "Authentication failed");
			err.addProperty("errorCode", "024");
			StandInServer.sendJson(ex, 401, err);
			return;
		}
		Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
		Set<String> words = new HashSet<>(Arrays.asList(q.getOrDefault("query", "").trim().split("\\s+")));
		int display = Math.max(1, ProductCatalog.intOf(q.getOrDefault("display", "10"), 10));
		List<JsonObject> hits = new ArrayList<>();
		List<Integer> scores = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			int score = 0;
			for (String w : p.get("title").getAsString().split("\\s+"))
				if (words.contains(w))
					score++;
			if (score == 0)
				continue;
			int at = 0;
			while (at < scores.size() && scores.get(at) >= score)
				at++;
			hits.add(at, p);
			scores.add(at, score);
		}
		JsonObject answer = new JsonObject();
		JsonArray items = new JsonArray();
		for (int i = 0; i < hits.size() && i < display; i++)
			items.add(hits.get(i));
		answer.addProperty("total", hits.size());
		answer.addProperty("display", items.size());
		answer.add("items", items);
		StandInServer.sendJson(ex, 200, answer);
	}
}
