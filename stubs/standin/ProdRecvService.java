/*
 * Stand-in for the product-receive server (the companies' 환경설정 URL_PRODRECV, seeded as
 * prodrecv.mlink-vendor.example): the wholesale sites' products by
 * data set, POST /api/v1/b2bmall/find and /api/v1/b2bmall/updatefind (JSON of V_* conditions, V_DOME
 * = the data set, V_PAGE) and POST /api/v1/sellmall/find (lower-case conditions, page, size).
 * Products come from seed.json "prodrecv" (data set → products) and, for the data set domesin, from
 * "domesin". Part of the stand-in server.
 */
package standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Answers the product-receive API from in-memory catalogs keyed by data set name. The b2bmall
 * endpoints pick the set named by V_DOME and read the conditions through the V_* keys of V_KEYS.
 * sellmall/find always uses the sellmall set, reads lower-case keys and takes its page size from
 * the request. An unknown V_DOME gives a 400 FAIL body, and any other path gives 404.
 */
class ProdRecvService implements HttpHandler {

	static final Map<String, String> V_KEYS = new LinkedHashMap<>();
	static {
		String[][] k = { { "sdate", "V_SDATE" }, { "edate", "V_EDATE" }, { "cid_type", "V_CID_TYPE" }, { "es_code", "V_ES_CODE" },
				{ "min_amount", "V_MIN_AMOUNT" }, { "max_amount", "V_MAX_AMOUNT" }, { "dmin", "V_DELIVERY_AMOUNT_MIN" },
				{ "dmax", "V_DELIVERY_AMOUNT_MAX" }, { "rmin", "V_RDELIVERY_AMOUNT_MIN" }, { "rmax", "V_RDELIVERY_AMOUNT_MAX" },
				{ "vender_type", "V_VENDER_M_CODE_TYPE" }, { "vender", "V_VENDER_M_CODE" }, { "icode_type", "V_ICODE_TYPE" },
				{ "icodes", "V_ICODE_ARR" }, { "q", "V_Q" }, { "overseas", "V_IS_OVERSEAS" }, { "tax", "V_IS_TAX" },
				{ "isreturn", "V_IS_RETURN" }, { "islimit", "V_IS_LIMIT" }, { "adult", "V_ADULT" }, { "status", "V_STATUS" },
				{ "delivery_type", "V_DELIVERY_TYPE" }, { "option_use", "V_LIST_OPTION_USE" }, { "h_food", "V_IS_H_FOOD" },
				{ "medical", "V_IS_MEDICAL" } };
		for (String[] p : k)
			V_KEYS.put(p[0], p[1]);
	}

	static final Map<String, String> SELLMALL_KEYS = new LinkedHashMap<>();
	static {
		String[][] k = { { "sdate", "start_date" }, { "edate", "end_date" }, { "cid_type", "cid_type" }, { "cid", "cid_arr" },
				{ "min_amount", "min_amount" }, { "max_amount", "max_amount" }, { "dmin", "delivery_amount_min" },
				{ "dmax", "delivery_amount_max" }, { "rmin", "rdelivery_amount_min" }, { "rmax", "rdelivery_amount_max" },
				{ "vender_type", "vender_m_code_type" }, { "vender", "vender_m_code" }, { "icode_type", "icode_type" },
				{ "icodes", "icode_arr" }, { "q", "q" }, { "overseas", "is_overseas" }, { "tax", "is_tax" },
				{ "isreturn", "isreturn" }, { "islimit", "islimit" }, { "adult", "adult" }, { "status", "status" },
				{ "delivery_type", "delivery_type" } };
		for (String[] p : k)
			SELLMALL_KEYS.put(p[0], p[1]);
	}

	private final Map<String, ProductCatalog> sets = new LinkedHashMap<>();
	private final int pageSize;

	ProdRecvService(StandInServer server) {
		JsonObject seed = server.seed("prodrecv");
		for (String set : seed.getAsJsonObject("datasets").keySet())
			sets.put(set, new ProductCatalog(seed.getAsJsonObject("datasets").getAsJsonArray(set)));
		sets.put("domesin", new ProductCatalog(server.seed("domesin").getAsJsonArray("products"))); // as DomesinService serves them
		pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 100;
		server.register("prodrecv.mlink-vendor.example", this);
	}

	/** The products of a data set (for the preview pages of the same sites). */
	ProductCatalog dataset(String name) {
		return sets.get(name);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> req = new LinkedHashMap<>();
		JsonObject body = StandInServer.jsonBody(ex);
		for (Map.Entry<String, JsonElement> e : body.entrySet())
			req.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
		switch (path) {
		case "/api/v1/b2bmall/find":
		case "/api/v1/b2bmall/updatefind": {
			ProductCatalog set = sets.get(req.getOrDefault("V_DOME", ""));
			if (set == null) {
				error(ex, "등록되지 않은 도매몰입니다: " + req.get("V_DOME"));
				return;
			}
			// updatefind: the same conditions, on the products changed (up_datetime) in the period
			List<JsonObject> found = set.search(req, V_KEYS);
			StandInServer.sendJson(ex, 200, ProductCatalog.page(found, Math.max(1, ProductCatalog.intOf(req.getOrDefault("V_PAGE", "1"), 1)), pageSize));
			return;
		}
		case "/api/v1/sellmall/find": {
			ProductCatalog set = sets.get("sellmall");
			int size = Math.max(1, ProductCatalog.intOf(req.getOrDefault("size", ""), pageSize));
			List<JsonObject> found = set == null ? List.of() : set.search(req, SELLMALL_KEYS);
			StandInServer.sendJson(ex, 200, ProductCatalog.page(found, Math.max(1, ProductCatalog.intOf(req.getOrDefault("page", "1"), 1)), size));
			return;
		}
		default:
			StandInServer.send(ex, 404, "text/plain", "not found");
		}
	}

	private static void error(HttpExchange ex, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("result", "FAIL");
		o.addProperty("message", message);
		StandInServer.sendJson(ex, 400, o);
	}
}
