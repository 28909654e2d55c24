/*
 * Stand-in for Ownerclan's wholesale (buyer) API: auth.ownerclan.com (POST /auth: the raw token, or an empty
 * 401 answer for unknown credentials) and api.ownerclan.com (POST /v1/partner/registerUser with the partner's
 * keys; GraphQL on /v1/graphql: GET queries item, order, allOrders, allItems and the POST mutation
 * createOrder). State in memory, seeded from seed.json "ownerclan": the partner account and keys, buyer
 * accounts with their deposit (적립금), the items, the courier and invoice numbers handed out, and after how
 * many seconds a paid order ships (asked for by order(key)). An order is paid from the deposit: its items'
 * prices (the option's price when it names one) times the quantities, plus each item's shipping fee unless
 * free; without enough deposit createOrder answers data null. An order ships when its delivery status is
 * asked for (order(key), or the V2 order list asked for shipped orders) after the delay. The V2 buyer pages (ownerclan.com/V2) use the
 * same state through OwnerClanVender. Part of the stand-in server, not Ownerclan's service.
 */
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class OwnerClanApi implements HttpHandler {

	private static final Pattern ROOT = Pattern.compile("\\b(item|order|allOrders|allItems)\\s*\\(([^)]*)\\)");
	private static final Pattern ARG = Pattern.compile("(\\w+)\\s*:\\s*(\"([^\"]*)\"|[\\w.-]+)");

	private final JsonObject seed;
	private final List<JsonObject> accounts;
	private final List<JsonObject> items;
	final List<JsonObject> orders = new ArrayList<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private long nextOrder = 1;
	private long nextInvoice;

	/** Registers the API hosts; the V2 pages reach the state through the returned object. */
	static OwnerClanApi register(StandInServer server) {
		OwnerClanApi api = new OwnerClanApi(server.seed("ownerclan"));
		server.register("auth.ownerclan.com", api);
		server.register("api.ownerclan.com", api);
		return api;
	}

	OwnerClanApi(JsonObject seed) {
		this.seed = seed;
		this.accounts = OrderSupport.copies(seed, "accounts");
		this.items = OrderSupport.copies(seed, "items");
		this.nextInvoice = seed.has("invoiceStart") ? seed.get("invoiceStart").getAsLong() : 640100000001L;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		if (host.startsWith("auth.") && path.equals("/auth") && ex.getRequestMethod().equals("POST"))
			auth(ex);
		else if (path.equals("/v1/partner/registerUser") && ex.getRequestMethod().equals("POST"))
			registerUser(ex);
		else if (path.equals("/v1/graphql"))
			graphql(ex);
		else
			OrderSupport.notFound(ex);
	}

	// ---- sign-in

	private void auth(HttpExchange ex) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		String id = OrderSupport.str(req, "username"), pw = OrderSupport.str(req, "password");
		JsonObject partner = seed.getAsJsonObject("partner");
		boolean ok = OrderSupport.str(partner, "id").equals(id) && OrderSupport.str(partner, "password").equals(pw);
		if (!ok)
			ok = buyer(id, pw) != null;
		if (!ok) {
			StandInServer.send(ex, 401, "text/plain", "");
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, id);
		StandInServer.send(ex, 200, "text/plain", token);
	}

	/** The buyer account with the id whose password (or registered password hash) matches, or null. */
	synchronized JsonObject buyer(String id, String password) {
		for (JsonObject a : accounts)
			if (OrderSupport.str(a, "id").equals(id)
					&& (OrderSupport.str(a, "password").equals(password) || OrderSupport.str(a, "_passwordHash").equals(md5(password))))
				return a;
		return null;
	}

	private synchronized JsonObject account(String id) {
		for (JsonObject a : accounts)
			if (OrderSupport.str(a, "id").equals(id))
				return a;
		return null;
	}

	/** The account id of the request's bearer token, or null. */
	private String signedIn(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		return auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7).trim());
	}

	private void registerUser(HttpExchange ex) throws IOException {
		JsonObject partner = seed.getAsJsonObject("partner");
		String who = signedIn(ex);
		if (who == null || !who.equals(OrderSupport.str(partner, "id"))
				|| !OrderSupport.str(partner, "accessKey").equals(ex.getRequestHeaders().getFirst("accesskey"))
				|| !OrderSupport.str(partner, "secretKey").equals(ex.getRequestHeaders().getFirst("secretkey"))) {
			StandInServer.sendJson(ex, 401, error("Unauthorized"));
			return;
		}
		JsonObject req = StandInServer.jsonBody(ex);
		String id = OrderSupport.str(req, "username");
		synchronized (this) {
			if (id.isEmpty() || account(id) != null) {
				StandInServer.sendJson(ex, 400, error(id.isEmpty() ? "username is required" : "User already exists"));
				return;
			}
			JsonObject a = new JsonObject();
			a.addProperty("id", id);
			a.addProperty("_passwordHash", OrderSupport.str(req, "passwordHash"));
			a.addProperty("deposit", 0);
			accounts.add(a);
		}
		JsonObject ok = new JsonObject();
		ok.addProperty("username", id);
		ok.addProperty("userType", OrderSupport.str(req, "userType"));
		StandInServer.sendJson(ex, 200, ok);
	}

	// ---- GraphQL

	private void graphql(HttpExchange ex) throws IOException {
		String who = signedIn(ex);
		if (who == null || account(who) == null) {
			StandInServer.sendJson(ex, 401, error("Unauthorized"));
			return;
		}
		if (ex.getRequestMethod().equals("POST")) {
			JsonObject req = StandInServer.jsonBody(ex);
			if (!OrderSupport.str(req, "query").contains("createOrder")) {
				StandInServer.sendJson(ex, 400, error("Unsupported operation"));
				return;
			}
			StandInServer.sendJson(ex, 200, createOrder(who, req.getAsJsonObject("variables").getAsJsonObject("input")));
			return;
		}
		String query = StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("query", "");
		Matcher root = ROOT.matcher(query);
		if (!root.find()) {
			StandInServer.sendJson(ex, 400, error("Unsupported query"));
			return;
		}
		Map<String, String> args = new java.util.LinkedHashMap<>();
		Matcher a = ARG.matcher(root.group(2));
		while (a.find())
			args.put(a.group(1), a.group(3) != null ? a.group(3) : a.group(2));
		JsonObject answer;
		switch (root.group(1)) {
		case "item":
			answer = item(args.getOrDefault("key", ""));
			break;
		case "order":
			answer = order(who, args.getOrDefault("key", ""));
			break;
		case "allOrders":
			answer = allOrders(who, args);
			break;
		default:
			answer = allItems(args);
		}
		StandInServer.sendJson(ex, 200, answer);
	}

	synchronized JsonObject findItem(String key) {
		for (JsonObject i : items)
			if (OrderSupport.str(i, "key").equals(key))
				return i;
		return null;
	}

	private JsonObject item(String key) {
		JsonObject i = findItem(key);
		return i == null ? notFound("item") : data("item", OrderSupport.visible(i));
	}

	/** One order of the account; a paid order ships when it is asked for after the shipping delay. */
	private synchronized JsonObject order(String who, String key) {
		for (JsonObject o : orders)
			if (OrderSupport.str(o, "key").equals(key) && OrderSupport.str(o, "_account").equals(who)) {
				advance(o);
				return data("order", OrderSupport.visible(o));
			}
		return notFound("order");
	}

	/** Ships a paid order whose delay has passed: every product gets the courier and the next invoice number. */
	private void advance(JsonObject o) {
		long delay = seed.has("shipAfterSeconds") ? seed.get("shipAfterSeconds").getAsLong() : 0;
		if (!OrderSupport.str(o, "status").equals("paid") || System.currentTimeMillis() - o.get("_created").getAsLong() < delay * 1000)
			return;
		o.addProperty("status", "shipped");
		for (JsonElement e : o.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			p.addProperty("trackingNumber", String.valueOf(nextInvoice++));
			p.addProperty("shippingCompanyName", OrderSupport.str(seed, "courier"));
			p.addProperty("shippedDate", System.currentTimeMillis());
		}
		o.addProperty("updatedAt", System.currentTimeMillis());
	}

	/** The account's orders created within dateFrom..dateTo (epoch seconds), in the status asked for, up to first. */
	private synchronized JsonObject allOrders(String who, Map<String, String> args) {
		long from = Long.parseLong(args.getOrDefault("dateFrom", "0"));
		long to = Long.parseLong(args.getOrDefault("dateTo", String.valueOf(Long.MAX_VALUE / 1000)));
		int first = Integer.parseInt(args.getOrDefault("first", "100"));
		String status = args.getOrDefault("status", "");
		JsonArray edges = new JsonArray();
		for (JsonObject o : orders) {
			long created = o.get("_created").getAsLong() / 1000;
			if (!OrderSupport.str(o, "_account").equals(who) || created < from || created > to
					|| (!status.isEmpty() && !OrderSupport.str(o, "status").equals(status)) || edges.size() >= first)
				continue;
			JsonObject edge = new JsonObject();
			edge.add("node", OrderSupport.visible(o));
			edges.add(edge);
		}
		JsonObject all = new JsonObject();
		all.add("edges", edges);
		return data("allOrders", all);
	}

	/** The items whose name holds "search" (all without it), first per page after the cursor (an item key). */
	private synchronized JsonObject allItems(Map<String, String> args) {
		int first = Integer.parseInt(args.getOrDefault("first", "100"));
		String after = args.getOrDefault("after", ""), search = args.getOrDefault("search", "");
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject i : items)
			if (search.isEmpty() || OrderSupport.str(i, "name").contains(search))
				hits.add(i);
		int start = 0;
		for (int k = 0; k < hits.size(); k++)
			if (OrderSupport.str(hits.get(k), "key").equals(after))
				start = k + 1;
		JsonArray edges = new JsonArray();
		for (int k = start; k < hits.size() && edges.size() < first; k++) {
			JsonObject edge = new JsonObject();
			edge.addProperty("cursor", OrderSupport.str(hits.get(k), "key"));
			edge.add("node", OrderSupport.visible(hits.get(k)));
			edges.add(edge);
		}
		JsonObject pageInfo = new JsonObject();
		pageInfo.addProperty("hasNextPage", start + edges.size() < hits.size());
		pageInfo.addProperty("endCursor", edges.size() == 0 ? after : OrderSupport.str(edges.get(edges.size() - 1).getAsJsonObject(), "cursor"));
		JsonObject all = new JsonObject();
		all.add("pageInfo", pageInfo);
		all.add("edges", edges);
		return data("allItems", all);
	}

	/**
	 * Places the order for the account: every product must name an available item (and, with option values,
	 * one of its options); the total is paid from the deposit. The answer's createOrder is a list of the one
	 * order placed.
	 */
	private JsonObject createOrder(String who, JsonObject input) {
		JsonArray products = new JsonArray();
		long total = 0;
		for (JsonElement e : input.getAsJsonArray("products")) {
			JsonObject req = e.getAsJsonObject();
			String key = OrderSupport.str(req, "itemKey");
			JsonObject item = findItem(key);
			if (item == null || !OrderSupport.str(item, "status").equals("available"))
				return failed(item == null ? "No information found: " + key : "Item is not available: " + key);
			List<String> values = new ArrayList<>();
			for (JsonElement v : req.getAsJsonArray("optionAttributes"))
				values.add(v.getAsString());
			JsonObject option = option(item, values);
			if (!values.isEmpty() && option == null)
				return failed("Option not found: " + key + " " + values);
			int qty = req.get("quantity").getAsInt();
			long price = Long.parseLong(option != null ? OrderSupport.str(option, "price") : OrderSupport.str(item, "price"));
			boolean free = OrderSupport.str(item, "shippingType").equals("free");
			total += price * qty + (free ? 0 : Long.parseLong(OrderSupport.str(item, "shippingFee")));
			JsonObject p = new JsonObject();
			p.addProperty("quantity", qty);
			p.addProperty("price", price);
			p.addProperty("shippingType", OrderSupport.str(item, "shippingType"));
			p.addProperty("itemKey", key);
			p.addProperty("productName", OrderSupport.str(item, "name"));
			JsonObject info = new JsonObject();
			info.add("optionAttributes", option == null ? new JsonArray() : option.getAsJsonArray("optionAttributes").deepCopy());
			info.addProperty("price", price);
			p.add("itemOptionInfo", info);
			p.add("trackingNumber", JsonNull.INSTANCE);
			p.add("shippingCompanyName", JsonNull.INSTANCE);
			p.add("shippedDate", JsonNull.INSTANCE);
			JsonArray additional = new JsonArray();
			if (req.has("additionalAttributes"))
				for (JsonElement v : req.getAsJsonArray("additionalAttributes")) {
					JsonObject kv = new JsonObject();
					kv.addProperty("key", "option");
					kv.add("value", v.deepCopy());
					additional.add(kv);
				}
			p.add("additionalAttributes", additional);
			p.add("taxFree", item.get("taxFree"));
			products.add(p);
		}
		JsonObject o = new JsonObject();
		synchronized (this) {
			JsonObject account = account(who);
			long deposit = account.has("deposit") ? account.get("deposit").getAsLong() : 0;
			if (total > deposit)
				return failed("적립금이 부족합니다. (필요 " + total + "원, 잔액 " + deposit + "원)");
			account.addProperty("deposit", deposit - total);
			long now = System.currentTimeMillis();
			String key = String.format("2%011d", nextOrder++);
			o.addProperty("key", key);
			o.addProperty("id", key);
			o.add("products", products);
			o.addProperty("status", "paid");
			JsonObject shipping = new JsonObject();
			shipping.add("sender", input.get("sender").deepCopy());
			shipping.add("recipient", input.get("recipient").deepCopy());
			shipping.addProperty("shippingFee", 0);
			o.add("shippingInfo", shipping);
			o.addProperty("createdAt", now);
			o.addProperty("updatedAt", now);
			for (String k : new String[] { "note", "ordererNote", "sellerNote" })
				o.addProperty(k, OrderSupport.str(input, k));
			o.addProperty("_account", who);
			o.addProperty("_created", now);
			o.addProperty("_total", total);
			orders.add(o);
		}
		JsonArray created = new JsonArray();
		created.add(OrderSupport.visible(o));
		return data("createOrder", created);
	}

	/** The item's option whose attribute values are the given ones (in order), or null. */
	private static JsonObject option(JsonObject item, List<String> values) {
		if (values.isEmpty() || !item.has("options"))
			return null;
		for (JsonElement e : item.getAsJsonArray("options")) {
			JsonArray attrs = e.getAsJsonObject().getAsJsonArray("optionAttributes");
			if (attrs.size() != values.size())
				continue;
			boolean same = true;
			for (int k = 0; k < attrs.size(); k++)
				same &= values.get(k).equals(OrderSupport.str(attrs.get(k).getAsJsonObject(), "value"));
			if (same)
				return e.getAsJsonObject();
		}
		return null;
	}

	/** Places the order of the input for the account (the V2 Excel payment); the createOrder answer. */
	JsonObject place(String who, JsonObject input) {
		return createOrder(who, input);
	}

	/** [goods, shipping] of the order input: option or item price times quantity, and the shipping fees. */
	synchronized long[] cost(JsonObject input) {
		long goods = 0, shipping = 0;
		for (JsonElement e : input.getAsJsonArray("products")) {
			JsonObject req = e.getAsJsonObject();
			JsonObject item = findItem(OrderSupport.str(req, "itemKey"));
			if (item == null)
				continue;
			List<String> values = new ArrayList<>();
			for (JsonElement v : req.getAsJsonArray("optionAttributes"))
				values.add(v.getAsString());
			JsonObject option = option(item, values);
			goods += Long.parseLong(option != null ? OrderSupport.str(option, "price") : OrderSupport.str(item, "price"))
					* req.get("quantity").getAsInt();
			shipping += OrderSupport.str(item, "shippingType").equals("free") ? 0 : Long.parseLong(OrderSupport.str(item, "shippingFee"));
		}
		return new long[] { goods, shipping };
	}

	/**
	 * The account's orders; with {@code shipping} (the delivery status is asked for), paid ones past the
	 * shipping delay ship first.
	 */
	synchronized List<JsonObject> orders(String who, boolean shipping) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : orders)
			if (OrderSupport.str(o, "_account").equals(who)) {
				if (shipping)
					advance(o);
				list.add(o.deepCopy());
			}
		return list;
	}

	/** The account with the id, or null. */
	synchronized JsonObject buyerById(String id) {
		return account(id);
	}

	/** The account's deposit left. */
	synchronized long deposit(String who) {
		JsonObject a = account(who);
		return a == null || !a.has("deposit") ? 0 : a.get("deposit").getAsLong();
	}

	// ---- answers

	private static JsonObject data(String name, JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(name, value);
		JsonObject o = new JsonObject();
		o.add("data", data);
		return o;
	}

	private static JsonObject notFound(String name) {
		JsonObject o = data(name, JsonNull.INSTANCE);
		o.add("errors", error("No information found").getAsJsonArray("errors"));
		return o;
	}

	private static JsonObject failed(String message) {
		JsonObject o = error(message);
		o.add("data", JsonNull.INSTANCE);
		return o;
	}

	private static JsonObject error(String message) {
		JsonObject e = new JsonObject();
		e.addProperty("message", message);
		JsonArray errors = new JsonArray();
		errors.add(e);
		JsonObject o = new JsonObject();
		o.add("errors", errors);
		return o;
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
