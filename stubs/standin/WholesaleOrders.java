/*
 * Stand-in for the order API of the wholesale sites whose handlers share one implementation
 * (DomeOrderApiHandler): on each site's host, POST /api/order/login {id, password} -> {token},
 * /api/order/create (Bearer) {orderer, receiver, message, note, items[{productCode, option, quantity}]} ->
 * {orderCode, items} and /api/order/status (Bearer) {orderCodes} -> {orders[{orderCode, status, courier,
 * invoiceNo}]}; every answer carries result "success" or "fail" with a message. Each host keeps its own
 * accounts, products (code, price, status "0" on sale, shipping fee) and orders in memory, seeded from
 * seed.json "wholesale.sites.<host>" (a host without seed has no accounts). A placed order is "ordered";
 * asked for after "shipAfterSeconds" it has shipped with the site's courier and the next invoice number.
 * Part of the stand-in server, not the sites' services.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class WholesaleOrders implements HttpHandler {

	/** The hosts of the handlers (DomeOrderApiHandler subclasses and DomeAtozOrderCommon). */
	static final String[] HOSTS = { "www.tobizon.co.kr", "www.3mro.co.kr", "www.funnshopping.co.kr", "www.hubseller.co.kr",
			"domeggook.com", "www.zentrade.co.kr", "www.domechanggo.com", "api.onch3.co.kr", "api.domesin.com", "www.feelwoo.com",
			"www.sellerfriend.co.kr", "www.onnme.co.kr", "www.roomnoffice.co.kr", "www.domaemart.com", "www.domeatoz.com" };

	private final Map<String, Site> sites = new ConcurrentHashMap<>();
	private final long shipAfterSeconds;

	static void register(StandInServer server) {
		JsonObject seed = server.seed("wholesale");
		WholesaleOrders w = new WholesaleOrders(seed == null ? new JsonObject() : seed);
		for (String host : HOSTS)
			server.register(host, w);
	}

	WholesaleOrders(JsonObject seed) {
		JsonObject siteSeeds = seed.has("sites") ? seed.getAsJsonObject("sites") : new JsonObject();
		for (String host : HOSTS)
			sites.put(host, new Site(host, siteSeeds.has(host) ? siteSeeds.getAsJsonObject(host) : new JsonObject()));
		shipAfterSeconds = seed.has("shipAfterSeconds") ? seed.get("shipAfterSeconds").getAsLong() : 0;
	}

	/** One site's state. */
	private final class Site {
		final String prefix;
		final JsonObject seed;
		final List<JsonObject> accounts;
		final List<JsonObject> products;
		final List<JsonObject> orders = new ArrayList<>();
		final Map<String, String> tokens = new ConcurrentHashMap<>();
		long nextOrder = 1;
		long nextInvoice;

		Site(String host, JsonObject seed) {
			this.seed = seed;
			this.accounts = OrderSupport.copies(seed, "accounts");
			this.products = OrderSupport.copies(seed, "products");
			this.prefix = seed.has("orderPrefix") ? OrderSupport.str(seed, "orderPrefix") : "D";
			this.nextInvoice = seed.has("invoiceStart") ? seed.get("invoiceStart").getAsLong() : 700000000001L;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
		Site site = sites.get(host);
		String path = ex.getRequestURI().getPath();
		if (site == null || !ex.getRequestMethod().equals("POST") || !path.startsWith("/api/order/")) {
			OrderSupport.notFound(ex);
			return;
		}
		JsonObject req = StandInServer.jsonBody(ex);
		JsonObject answer;
		synchronized (site) {
			if (path.equals("/api/order/login")) {
				answer = login(site, req);
			} else {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				String who = auth == null || !auth.startsWith("Bearer ") ? null : site.tokens.get(auth.substring(7).trim());
				if (who == null)
					answer = fail("로그인이 필요합니다.");
				else if (path.equals("/api/order/create"))
					answer = create(site, who, req);
				else if (path.equals("/api/order/status"))
					answer = status(site, who, req);
				else
					answer = fail("지원하지 않는 요청입니다.");
			}
		}
		StandInServer.sendJson(ex, 200, answer);
	}

	private JsonObject login(Site site, JsonObject req) {
		for (JsonObject a : site.accounts)
			if (OrderSupport.str(a, "id").equals(OrderSupport.str(req, "id"))
					&& OrderSupport.str(a, "password").equals(OrderSupport.str(req, "password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				site.tokens.put(token, OrderSupport.str(a, "id"));
				JsonObject ok = ok();
				ok.addProperty("token", token);
				return ok;
			}
		return fail("아이디 또는 비밀번호가 일치하지 않습니다.");
	}

	/** Places one order of the items: each must be a product of the site on sale, quantity at least 1. */
	private JsonObject create(Site site, String who, JsonObject req) {
		JsonArray items = req.has("items") ? req.getAsJsonArray("items") : new JsonArray();
		if (items.size() == 0)
			return fail("주문할 상품이 없습니다.");
		JsonArray placed = new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			String code = OrderSupport.str(item, "productCode");
			JsonObject product = null;
			for (JsonObject p : site.products)
				if (OrderSupport.str(p, "code").equals(code))
					product = p;
			if (product == null)
				return fail("상품정보가 없습니다. [" + code + "]");
			if (!OrderSupport.str(product, "status").equals("0"))
				return fail("품절된 상품입니다. [" + code + "]");
			int qty = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
			if (qty < 1)
				return fail("수량을 확인해 주세요. [" + code + "]");
			JsonObject line = item.deepCopy();
			line.addProperty("price", Long.parseLong(OrderSupport.str(product, "price")));
			placed.add(line);
		}
		JsonObject receiver = req.has("receiver") ? req.getAsJsonObject("receiver") : new JsonObject();
		if (OrderSupport.str(receiver, "name").isEmpty() || OrderSupport.str(receiver, "address").isEmpty())
			return fail("받는 분 이름과 주소를 입력해 주세요.");
		String code = site.prefix + String.format("%08d", site.nextOrder++);
		JsonObject order = new JsonObject();
		order.addProperty("orderCode", code);
		order.addProperty("status", "ordered");
		order.addProperty("courier", "");
		order.addProperty("invoiceNo", "");
		order.add("receiver", receiver.deepCopy());
		order.add("items", placed);
		order.addProperty("note", OrderSupport.str(req, "note"));
		order.addProperty("_account", who);
		order.addProperty("_created", System.currentTimeMillis());
		site.orders.add(order);
		JsonObject ok = ok();
		ok.addProperty("orderCode", code);
		ok.add("items", placed.deepCopy());
		return ok;
	}

	/** The account's orders asked for; an order past the shipping delay ships first. */
	private JsonObject status(Site site, String who, JsonObject req) {
		JsonArray out = new JsonArray();
		JsonArray codes = req.has("orderCodes") ? req.getAsJsonArray("orderCodes") : new JsonArray();
		for (JsonElement c : codes)
			for (JsonObject o : site.orders)
				if (OrderSupport.str(o, "orderCode").equals(c.getAsString()) && OrderSupport.str(o, "_account").equals(who)) {
					if (OrderSupport.str(o, "status").equals("ordered")
							&& System.currentTimeMillis() - o.get("_created").getAsLong() >= shipAfterSeconds * 1000) {
						o.addProperty("status", "shipped");
						o.addProperty("courier", OrderSupport.str(site.seed, "courier"));
						o.addProperty("invoiceNo", String.valueOf(site.nextInvoice++));
					}
					JsonObject s = new JsonObject();
					for (String k : new String[] { "orderCode", "status", "courier", "invoiceNo" })
						s.add(k, o.get(k));
					out.add(s);
				}
		JsonObject ok = ok();
		ok.add("orders", out);
		return ok;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", "success");
		return o;
	}

	private static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "fail");
		o.addProperty("message", message);
		return o;
	}
}
