/*
 * Stand-in for Cloudinary's Admin API (api.cloudinary.com), as far as this program calls it: the
 * account usage (GET /v1_1/<cloud name>/usage, HTTP Basic auth with the API key and secret), which the
 * settings screen writes into its image API template. Accounts and their credits come from the
 * "cloudinary" member of seed.json and are kept in memory. Part of the stand-in server, not Cloudinary.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class CloudinaryService implements HttpHandler {

	/** One account: its key and secret, and the credits used of its plan's limit. */
	private static class Account {
		String apiKey;
		String apiSecret;
		double creditsUsage;
		double creditsLimit;
	}

	private final Map<String, Account> accounts = new ConcurrentHashMap<>();

	CloudinaryService(StandInServer server) {
		for (JsonElement e : server.seed("cloudinary").getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = new Account();
			a.apiKey = o.get("api_key").getAsString();
			a.apiSecret = o.get("api_secret").getAsString();
			a.creditsUsage = o.get("credits_usage").getAsDouble();
			a.creditsLimit = o.get("credits_limit").getAsDouble();
			accounts.put(o.get("cloud_name").getAsString(), a);
		}
		server.register("api.cloudinary.com", this);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		// /v1_1/<cloud name>/usage
		if (parts.length != 4 || !parts[1].equals("v1_1") || !parts[3].equals("usage")
				|| !ex.getRequestMethod().equals("GET")) {
			error(ex, 404, "Resource not found");
			return;
		}
		Account a = accounts.get(parts[2]);
		if (a == null) {
			error(ex, 401, "Invalid cloud_name " + parts[2]);
			return;
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String expected = "Basic " + Base64.getEncoder()
				.encodeToString((a.apiKey + ":" + a.apiSecret).getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(auth)) {
			error(ex, 401, "Invalid api_key or api_secret");
			return;
		}
		JsonObject credits = new JsonObject();
		credits.addProperty("usage", a.creditsUsage);
		credits.addProperty("limit", a.creditsLimit);
		credits.addProperty("used_percent",
				a.creditsLimit <= 0 ? 0 : Math.round(a.creditsUsage * 10000 / a.creditsLimit) / 100.0);
		JsonObject answer = new JsonObject();
		answer.addProperty("plan", "Free");
		answer.add("credits", credits);
		StandInServer.sendJson(ex, 200, answer);
	}

	private static void error(HttpExchange ex, int status, String message) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("error", error);
		StandInServer.sendJson(ex, status, answer);
	}
}
