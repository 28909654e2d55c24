/*
 * Stand-in for the order API of the Buyzle seller centre (seller.buyzle.co.kr, the old Interpark seller
 * site): sign-in, the order list by status (40 paid, 50 acknowledged; 60 shipped and 90 cancelled are
 * no longer listed), cancel confirmation of the orders with a cancel request, delivery (invoice) entry,
 * and the display categories. Orders come from seed.json "orders.buyzle": the fields the API lists plus
 * _seller, _status, _daysAgo/_time (the order moment, KST, which also makes the order number ordclmNo)
 * and _cancelRequested. Part of the stand-in server (MarketplaceProducts.Interpark passes its requests
 * here first), not Buyzle's service.
 */
package standin;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

class BuyzleOrders {

	private static final ZoneId KST = ZoneId.of("Asia/Seoul");
	private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private final JsonObject seed;
	private final List<JsonObject> orders;
	private final OrderSupport.Sessions sessions = new OrderSupport.Sessions("BZ_SESSION");

	BuyzleOrders(JsonObject seed) {
		this.seed = seed;
		this.orders = OrderSupport.copies(seed, "orders");
		for (JsonObject o : orders) {
			LocalDateTime at = OrderSupport.when(o, "_daysAgo");
			o.addProperty("ordclmNo", at.format(ORDER_NO) + OrderSupport.str(o, "_no"));
			o.addProperty("paidDate", at.withNano(0).toString());
		}
	}

	/** Answers the request when it is one of the order calls; false leaves it to the product search. */
	boolean handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		switch (path) {
		case "/api/auth/login":
			signIn(ex);
			return true;
		case "/api/orders/acknowledge":
		case "/api/orders/cancel-confirm":
		case "/api/orders/delivery":
		case "/api/common/display-category":
			String seller = sessions.account(ex);
			if (seller == null) {
				answer(ex, 401, "로그인이 필요합니다.", null);
				return true;
			}
			if (path.endsWith("acknowledge"))
				list(ex, seller);
			else if (path.endsWith("cancel-confirm"))
				cancelConfirm(ex, seller);
			else if (path.endsWith("delivery"))
				delivery(ex, seller);
			else
				categories(ex);
			return true;
		default:
			return false;
		}
	}

	private void signIn(HttpExchange ex) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		JsonObject account = OrderSupport.account(seed, OrderSupport.str(req, "loginId"), OrderSupport.str(req, "password"));
		if (account == null) {
			answer(ex, 401, "아이디 또는 비밀번호를 확인해 주세요.", null);
			return;
		}
		sessions.open(ex, OrderSupport.str(account, "id"));
		answer(ex, 200, "완료", null);
	}

	/** The seller's orders of the status whose order moment lies in startDate..endDate (UTC instants). */
	private void list(HttpExchange ex, String seller) throws IOException {
		Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
		Instant from = Instant.parse(q.get("startDate"));
		Instant to = Instant.parse(q.get("endDate"));
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "50")));
		JsonArray all = new JsonArray();
		for (JsonObject o : orders) {
			Instant at = OrderSupport.when(o, "_daysAgo").atZone(KST).toInstant();
			if (OrderSupport.str(o, "_seller").equals(seller) && OrderSupport.str(o, "_status").equals(q.get("orderStatus"))
					&& !at.isBefore(from) && !at.isAfter(to))
				all.add(OrderSupport.visible(o));
		}
		JsonArray pageRows = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
			pageRows.add(all.get(i));
		JsonObject data = new JsonObject();
		data.add("orders", pageRows);
		data.addProperty("totalCount", all.size());
		answer(ex, 200, "완료", data);
	}

	/** Confirms the cancel requests of the listed orders: they become cancelled (90). */
	private void cancelConfirm(HttpExchange ex, String seller) throws IOException {
		String problem = null;
		for (JsonElement e : JsonParser.parseString(StandInServer.body(ex)).getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			JsonObject order = find(seller, OrderSupport.str(item, "ordclmNo"));
			if (order == null || !OrderSupport.str(order, "prdNo").equals(OrderSupport.str(item, "prdNo")))
				problem = "주문을 찾을 수 없습니다.";
			else if (!order.has("_cancelRequested") || !order.get("_cancelRequested").getAsBoolean()
					|| "90".equals(OrderSupport.str(order, "_status")))
				problem = "취소요청된 주문이 아닙니다.";
			else
				order.addProperty("_status", "90");
		}
		answer(ex, 200, problem == null ? "완료" : problem, null);
	}

	/** Enters the invoices: paid or acknowledged orders (not cancel-requested) become shipped (60). */
	private void delivery(HttpExchange ex, String seller) throws IOException {
		String problem = null;
		for (JsonElement e : JsonParser.parseString(StandInServer.body(ex)).getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			JsonObject order = find(seller, OrderSupport.str(item, "ordclmNo"));
			String status = order == null ? "" : OrderSupport.str(order, "_status");
			if (order == null || !OrderSupport.str(order, "optParentSeq").equals(OrderSupport.str(item, "ordSeq")))
				problem = "주문을 찾을 수 없습니다.";
			else if (!("40".equals(status) || "50".equals(status)) || (order.has("_cancelRequested") && order.get("_cancelRequested").getAsBoolean()))
				problem = "발송처리할 수 없는 주문 상태입니다.";
			else if (OrderSupport.str(item, "delvEntrNo").isEmpty() || OrderSupport.str(item, "invoNo").isEmpty())
				problem = "택배사와 송장번호를 입력해 주세요.";
			else {
				order.addProperty("_status", "60");
				order.addProperty("_delvEntrNo", OrderSupport.str(item, "delvEntrNo"));
				order.addProperty("_invoNo", OrderSupport.str(item, "invoNo"));
			}
		}
		answer(ex, 200, problem == null ? "완료" : problem, null);
	}

	/** The display categories under highDispNo (seed "categories": no, name, parent). */
	private void categories(HttpExchange ex) throws IOException {
		String parent = StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("highDispNo", "");
		JsonArray data = new JsonArray();
		for (JsonObject c : OrderSupport.copies(seed, "categories"))
			if (OrderSupport.str(c, "parent").equals(parent)) {
				JsonObject r = new JsonObject();
				r.addProperty("dispNo", OrderSupport.str(c, "no"));
				r.addProperty("dispNm", OrderSupport.str(c, "name"));
				data.add(r);
			}
		JsonObject o = new JsonObject();
		o.addProperty("code", 200);
		o.add("data", data);
		StandInServer.sendJson(ex, 200, o);
	}

	private JsonObject find(String seller, String ordclmNo) {
		for (JsonObject o : orders)
			if (OrderSupport.str(o, "_seller").equals(seller) && OrderSupport.str(o, "ordclmNo").equals(ordclmNo))
				return o;
		return null;
	}

	private static void answer(HttpExchange ex, int status, String message, JsonObject data) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("code", status);
		o.addProperty("message", message);
		if (data != null)
			o.add("data", data);
		StandInServer.sendJson(ex, status, o);
	}
}
