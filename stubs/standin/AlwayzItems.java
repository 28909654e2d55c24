/*
 * Stand-in for the product calls of the Alwayz seller centre (alwayz-seller-back.ilevit.com): GET
 * /sellers (the seller's own details), GET /items/item-category/query?q= (categories whose name contains
 * the word), PUT /sellers/items ({"itemInfo":{…}}: an empty or unknown _id registers a new item with a
 * new id, a known one replaces the item's details), PUT /sellers/items/main-images/updates and
 * /detail-images/updates (multipart: itemId, image parts; the item's image addresses become one per
 * uploaded image), DELETE /sellers/items with a JSON body (first {itemId}: the item stops selling; then
 * {itemId, deletedReason}: a stopped item is deleted), POST /sellers/items/v2/count-request (items of the
 * seller among condition.itemCondition._id.$in) and POST /sellers/items/v2/request (items whose
 * recommendItemCode contains condition.itemCondition.recommendItemCode, with their details). Items are
 * kept in memory, the first ones from seed.json "marketplaces.shop9984.products" (code, no, name,
 * seller); sellers and categories come from seed.json "alwayzItems". Part of the stand-in server
 * (MarketplaceProducts.Alwayz passes its requests here, with the seller of the token), not Alwayz's
 * service.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

class AlwayzItems {

	private static final String HOST = "https://alwayz-seller-back.ilevit.com";

	/** The items by id; each has _seller, _status (onSale, stopped) and the itemInfo members. */
	private final Map<String, JsonObject> items = new LinkedHashMap<>();
	private final List<JsonObject> sellers;
	private final List<JsonObject> categories;
	private final AtomicLong nextId = new AtomicLong(0x66c000000000L);

	AlwayzItems(JsonObject seed, List<JsonObject> seedProducts) {
		JsonObject s = seed == null ? new JsonObject() : seed;
		this.sellers = OrderSupport.copies(s, "sellers");
		this.categories = OrderSupport.copies(s, "categories");
		for (JsonObject p : seedProducts) {
			JsonObject item = new JsonObject();
			item.addProperty("_id", OrderSupport.str(p, "no"));
			item.addProperty("_seller", OrderSupport.str(p, "seller"));
			item.addProperty("_status", "onSale");
			item.addProperty("itemTitle", OrderSupport.str(p, "name"));
			item.addProperty("recommendItemCode", OrderSupport.str(p, "code"));
			items.put(OrderSupport.str(p, "no"), item);
		}
	}

	/** Answers the product calls; false for any other request. {@code seller}: the token's seller or null. */
	boolean handle(HttpExchange ex, String seller) throws IOException {
		String call = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
		switch (call) {
		case "GET /sellers":
		case "GET /items/item-category/query":
		case "PUT /sellers/items":
		case "DELETE /sellers/items":
		case "PUT /sellers/items/main-images/updates":
		case "PUT /sellers/items/detail-images/updates":
		case "POST /sellers/items/v2/count-request":
		case "POST /sellers/items/v2/request":
			break;
		default:
			return false;
		}
		if (seller == null) {
			reply(ex, 401, 401, "wrong token", null);
			return true;
		}
		synchronized (items) {
			switch (call) {
			case "GET /sellers":
				seller(ex, seller);
				break;
			case "GET /items/item-category/query":
				categories(ex, StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("q", ""));
				break;
			case "PUT /sellers/items":
				put(ex, seller, StandInServer.jsonBody(ex));
				break;
			case "DELETE /sellers/items":
				delete(ex, seller, StandInServer.jsonBody(ex));
				break;
			case "POST /sellers/items/v2/count-request":
				count(ex, seller, StandInServer.jsonBody(ex));
				break;
			case "POST /sellers/items/v2/request":
				search(ex, seller, StandInServer.jsonBody(ex));
				break;
			default:
				images(ex, seller, call.contains("/main-images/") ? "mainImageUris" : "detailImageUris");
			}
		}
		return true;
	}

	private void seller(HttpExchange ex, String seller) throws IOException {
		for (JsonObject s : sellers)
			if (OrderSupport.str(s, "_seller").equals(seller)) {
				JsonObject data = s.deepCopy();
				data.remove("_seller");
				reply(ex, 200, 200, "ok", data);
				return;
			}
		reply(ex, 404, 404, "seller not found", null);
	}

	private void categories(HttpExchange ex, String word) throws IOException {
		JsonArray data = new JsonArray();
		if (!word.trim().isEmpty())
			for (JsonObject c : categories)
				if (OrderSupport.str(c, "name").contains(word.trim()))
					data.add(c.deepCopy());
		reply(ex, 200, 200, "ok", data);
	}

	private void put(HttpExchange ex, String seller, JsonObject req) throws IOException {
		JsonObject info = req.has("itemInfo") && req.get("itemInfo").isJsonObject() ? req.getAsJsonObject("itemInfo") : null;
		if (info == null) {
			reply(ex, 400, 4000, "wrong request: itemInfo is missing", null);
			return;
		}
		String error = check(info);
		if (error != null) {
			reply(ex, 200, 4001, error, null);
			return;
		}
		String id = OrderSupport.str(info, "_id");
		JsonObject old = id.isEmpty() ? null : items.get(id);
		if (!id.isEmpty() && (old == null || !OrderSupport.str(old, "_seller").equals(seller))) {
			reply(ex, 200, 4004, "item not found", null);
			return;
		}
		boolean created = old == null;
		if (created)
			id = String.format("%024x", nextId.incrementAndGet());
		JsonObject item = info.deepCopy();
		item.addProperty("_id", id);
		item.addProperty("_seller", seller);
		item.addProperty("_status", created ? "onSale" : OrderSupport.str(old, "_status"));
		// the images are kept: they change only through their own calls
		for (String key : new String[] { "mainImageUris", "detailImageUris" })
			item.add(key, old != null && old.has(key) ? old.get(key) : new JsonArray());
		items.put(id, item);
		JsonObject data = new JsonObject();
		data.addProperty("_id", id);
		reply(ex, 200, 2000, created ? "item registered" : "item updated", data);
	}

	/** Why the item details can't be taken, or null. */
	private static String check(JsonObject info) {
		if (OrderSupport.str(info, "itemTitle").trim().isEmpty())
			return "itemTitle is required";
		JsonElement cat = info.has("categoryInfo") && info.get("categoryInfo").isJsonObject()
				? info.getAsJsonObject("categoryInfo").get("minimumCategoryId") : null;
		if (cat == null || cat.getAsInt() <= 0)
			return "minimumCategoryId is required";
		if (num(info, "teamPurchasePrice") <= 0 || num(info, "individualPurchasePrice") < num(info, "teamPurchasePrice"))
			return "teamPurchasePrice must be above 0 and not above individualPurchasePrice";
		JsonObject options = info.has("optionsInfo") && info.get("optionsInfo").isJsonObject() ? info.getAsJsonObject("optionsInfo") : null;
		if (options == null || !options.has("optionPrices") || options.getAsJsonArray("optionPrices").size() == 0)
			return "optionsInfo.optionPrices is required";
		return null;
	}

	private void images(HttpExchange ex, String seller, String key) throws IOException {
		List<Multipart.Part> parts = Multipart.parts(ex);
		String itemId = Multipart.fields(parts).getOrDefault("itemId", "");
		JsonObject item = items.get(itemId);
		if (item == null || !OrderSupport.str(item, "_seller").equals(seller)) {
			reply(ex, 200, 4004, "item not found", null);
			return;
		}
		JsonArray uris = new JsonArray();
		for (Multipart.Part p : parts)
			if (p.filename != null && p.name.equals("image") && p.data.length > 0)
				uris.add(HOST + "/images/" + itemId + "/" + uris.size() + "-" + p.filename);
		if (uris.size() == 0) {
			reply(ex, 200, 4002, "no image uploaded", null);
			return;
		}
		item.add(key, uris);
		JsonObject data = new JsonObject();
		data.add(key, uris);
		reply(ex, 200, 2000, "images updated", data);
	}

	private void delete(HttpExchange ex, String seller, JsonObject req) throws IOException {
		String itemId = OrderSupport.str(req, "itemId");
		JsonObject item = items.get(itemId);
		if (item == null || !OrderSupport.str(item, "_seller").equals(seller)) {
			reply(ex, 404, 4004, "item not found", null);
			return;
		}
		if (!req.has("deletedReason")) {
			item.addProperty("_status", "stopped");
			item.addProperty("soldOut", true);
			reply(ex, 200, 200, "item stopped", null);
		} else if (!OrderSupport.str(item, "_status").equals("stopped")) {
			reply(ex, 409, 4009, "stop selling the item before deleting it", null);
		} else {
			items.remove(itemId);
			reply(ex, 200, 200, "item deleted: " + OrderSupport.str(req, "deletedReason"), null);
		}
	}

	private void count(HttpExchange ex, String seller, JsonObject req) throws IOException {
		List<String> ids = new ArrayList<>();
		JsonElement in = at(req, "condition", "itemCondition", "_id", "$in");
		if (in != null && in.isJsonArray())
			for (JsonElement e : in.getAsJsonArray())
				ids.add(e.getAsString());
		int n = 0;
		for (String id : ids) {
			JsonObject item = items.get(id);
			if (item != null && OrderSupport.str(item, "_seller").equals(seller))
				n++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("status", 200);
		o.addProperty("data", n);
		StandInServer.sendJson(ex, 200, o);
	}

	private void search(HttpExchange ex, String seller, JsonObject req) throws IOException {
		JsonElement c = at(req, "condition", "itemCondition", "recommendItemCode");
		String code = c == null || c.isJsonNull() ? "" : c.getAsString();
		JsonArray data = new JsonArray();
		if (!code.isEmpty())
			for (JsonObject item : items.values())
				if (OrderSupport.str(item, "_seller").equals(seller) && OrderSupport.str(item, "recommendItemCode").contains(code)) {
					JsonObject r = item.deepCopy();
					r.remove("_seller");
					r.remove("_status");
					data.add(r);
				}
		reply(ex, 200, 200, "ok", data);
	}

	private static JsonElement at(JsonObject o, String... path) {
		JsonElement e = o;
		for (String key : path) {
			if (e == null || !e.isJsonObject())
				return null;
			e = e.getAsJsonObject().get(key);
		}
		return e;
	}

	private static double num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	private static void reply(HttpExchange ex, int http, int status, String msg, JsonElement data) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		if (data != null)
			o.add("data", data);
		StandInServer.sendJson(ex, http, o);
	}
}
