/*
 * Stand-in for Domesin's (도매의신) product API at data.domesin.com, as the program calls it: form
 * posts to /API/COUPANG4/login.php (m_id, m_pw → api_key), category_list.php, item_list.php (the
 * product search, paged) and item_change_list.php (products changed in a date range), plus the
 * product pages of www.domesin.com. Accounts, categories and products come from seed.json "domesin".
 * Part of the stand-in server, not Domesin's service.
 */
package standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class DomesinService implements HttpHandler {

	/** The search conditions of the item list, by the names ProductCatalog knows. */
	static final Map<String, String> KEYS = new LinkedHashMap<>();
	static {
		String[][] k = { { "sdate", "start_date" }, { "edate", "end_date" }, { "cid_type", "cid_type" }, { "cid", "cid_arr" },
				{ "min_amount", "min_amount" }, { "max_amount", "max_amount" }, { "dmin", "delivery_amount_min" },
				{ "dmax", "delivery_amount_max" }, { "rmin", "rdelivery_amount_min" }, { "rmax", "rdelivery_amount_max" },
				{ "vender_type", "vender_m_code_type" }, { "vender", "vender_m_code" }, { "icode_type", "icode_type" },
				{ "icodes", "icode_arr" }, { "q", "q" }, { "overseas", "is_overseas" }, { "tax", "is_tax" },
				{ "isreturn", "isreturn" }, { "islimit", "islimit" }, { "delivery_type", "delivery_type" },
				{ "option_use", "list_option_use" }, { "adult", "adult" }, { "status", "status" }, { "mb_pv", "mb_pv" } };
		for (String[] p : k)
			KEYS.put(p[0], p[1]);
	}

	private final JsonObject seed;
	private final ProductCatalog catalog;
	private final int pageSize;
	/** api_key → account id */
	private final Map<String, String> keys = new ConcurrentHashMap<>();

	DomesinService(StandInServer server) {
		seed = server.seed("domesin");
		catalog = new ProductCatalog(seed.getAsJsonArray("products"));
		pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 50;
		server.register("data.domesin.com", this);
		server.register("www.domesin.com", this);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (ex.getRequestHeaders().getFirst("Host").startsWith("www.")) {
			page(ex);
			return;
		}
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		JsonObject answer = new JsonObject();
		switch (path) {
		case "/API/COUPANG4/login.php":
			for (JsonElement e : seed.getAsJsonArray("accounts")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("id").getAsString().equals(form.get("m_id")) && a.get("password").getAsString().equals(form.get("m_pw"))) {
					String key = UUID.randomUUID().toString().replace("-", "");
					keys.put(key, a.get("id").getAsString());
					answer.addProperty("result", "OK");
					answer.addProperty("api_key", key);
					StandInServer.sendJson(ex, 200, answer);
					return;
				}
			}
			fail(ex, "아이디 또는 비밀번호가 일치하지 않습니다.");
			return;
		case "/API/COUPANG4/category_list.php":
			if (!authorized(form)) {
				fail(ex, "인증키가 올바르지 않습니다.");
				return;
			}
			answer.addProperty("result", "OK");
			answer.add("items", seed.getAsJsonArray("categories"));
			StandInServer.sendJson(ex, 200, answer);
			return;
		case "/API/COUPANG4/item_list.php":
		case "/API/COUPANG4/item_change_list.php":
			if (!authorized(form)) {
				fail(ex, "인증키가 올바르지 않습니다.");
				return;
			}
			Map<String, String> names = path.endsWith("item_list.php") ? KEYS : Map.of("sdate", "start_date", "edate", "end_date");
			List<JsonObject> found = catalog.search(form, names);
			StandInServer.sendJson(ex, 200, ProductCatalog.page(found, Math.max(1, ProductCatalog.intOf(form.getOrDefault("page", "1"), 1)), pageSize));
			return;
		default:
			StandInServer.send(ex, 404, "text/plain", "not found");
		}
	}

	private boolean authorized(Map<String, String> form) {
		String id = keys.get(form.getOrDefault("api_key", ""));
		return id != null && id.equals(form.get("m_id"));
	}

	/** www.domesin.com/goods/view.php?icode=… : the product's page. */
	private void page(HttpExchange ex) throws IOException {
		String icode = StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("icode", "");
		JsonObject p = catalog.find(icode);
		if (p == null) {
			StandInServer.send(ex, 404, "text/html", "<html><body>상품이 없습니다.</body></html>");
			return;
		}
		StandInServer.send(ex, 200, "text/html", PreviewPages.productPage(p));
	}

	private static void fail(HttpExchange ex, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("result", "FAIL");
		o.addProperty("message", message);
		StandInServer.sendJson(ex, 200, o);
	}
}
