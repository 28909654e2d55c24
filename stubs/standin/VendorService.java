/*
 * Stand-in for the vendor's own back-end (setting MLinkAPI.url): sign-in against the seed accounts,
 * the billing check (always unpaid), the licence seat report (always refused) and the help pages.
 * Part of the stand-in server, not the vendor's service.
 */
package standin;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class VendorService implements HttpHandler {

	private final JsonObject seed;
	private final String baseUrl;

	VendorService(StandInServer server) {
		seed = server.seed("vendor");
		baseUrl = YDMAProperties.getInstance().getAppProperty("MLinkAPI.url");
		server.register(baseUrl, this);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		JsonObject answer = new JsonObject();
		switch (path) {
		case "/login":
			JsonObject req = StandInServer.jsonBody(ex);
			for (JsonElement e : seed.getAsJsonArray("accounts")) {
				JsonObject account = e.getAsJsonObject();
				if (account.get("id").getAsString().equals(string(req, "id"))
						&& account.get("password").getAsString().equals(string(req, "password"))
						&& account.get("loginType").getAsString().equals(string(req, "loginType"))) {
					answer.addProperty("result", "OK");
					answer.addProperty("compno", account.get("compno").getAsString());
					answer.addProperty("userId", account.get("id").getAsString());
					answer.addProperty("userName", account.get("userName").getAsString());
					StandInServer.sendJson(ex, 200, answer);
					return;
				}
			}
			answer.addProperty("result", "FAIL");
			answer.addProperty("message", "아이디 또는 비밀번호가 일치하지 않습니다.");
			StandInServer.sendJson(ex, 200, answer);
			return;
		case "/paymentCompleted":
			answer.addProperty("paid", false);
			StandInServer.sendJson(ex, 200, answer);
			return;
		case "/userCountPermit":
			answer.addProperty("result", "DENIED");
			answer.addProperty("message", "stand-in licence service: no seat is granted");
			StandInServer.sendJson(ex, 200, answer);
			return;
		case "/helpArticles":
			JsonObject urls = new JsonObject();
			for (String screen : seed.getAsJsonObject("help").keySet()) {
				JsonObject keys = new JsonObject();
				for (String key : seed.getAsJsonObject("help").getAsJsonObject(screen).keySet())
					keys.addProperty(key, baseUrl + "/help/" + screen + "/" + key);
				urls.add(screen, keys);
			}
			StandInServer.sendJson(ex, 200, urls);
			return;
		default:
			String[] parts = path.split("/");
			if (parts.length == 4 && parts[1].equals("help") && seed.getAsJsonObject("help").has(parts[2])
					&& seed.getAsJsonObject("help").getAsJsonObject(parts[2]).has(parts[3])) {
				String title = seed.getAsJsonObject("help").getAsJsonObject(parts[2]).get(parts[3]).getAsString();
				StandInServer.send(ex, 200, "text/html", "<html><body><h1>" + title + "</h1></body></html>");
			} else {
				StandInServer.send(ex, 404, "text/plain", "not found");
			}
		}
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
