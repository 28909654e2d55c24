/*
 * Stand-in for the Toss shopping merchant API (shopping-merchant-api.toss.im) and its order API
 * (api-public.toss.im): sign-in and merchant choice (cookies), the order histories by status and date
 * (at most 31 days a query, 50 a page), the claims (cancel/return/exchange) by type, status and request
 * date, the merchant's settlement fee rates, confirm (결제완료 -> 상품준비중), shipping number (상품준비중
 * or 발송지연 -> 배송중), and the approval of cancel requests (claim COMPLETED, 결제취소). Order products
 * come from seed.json "orders.toss" (the fields the histories list plus merchantId, status, _daysAgo and
 * an optional claim {type, status, _daysAgo, requestReason, requestDetailReason}); accounts own
 * merchants. Part of the stand-in server, not Toss's services.
 */
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class TossShopping implements HttpHandler {

	private static final String MERCHANT_API = "/api-public/v3/shopping-merchant";
	/** The longest date range of one query, in days between its bounds. */
	private static final int MAX_RANGE_DAYS = 30;

	private final JsonObject seed;
	private final List<JsonObject> products;
	private final OrderSupport.Sessions sessions = new OrderSupport.Sessions("TOSS_SESSION");

	static void register(StandInServer server) {
		TossShopping toss = new TossShopping(server.seed("orders").getAsJsonObject("toss"));
		server.register("shopping-merchant-api.toss.im", toss);
		server.register("api-public.toss.im", toss);
	}

	TossShopping(JsonObject seed) {
		this.seed = seed;
		this.products = OrderSupport.copies(seed, "orderProducts");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		if (host.equals("api-public.toss.im")) {
			if (!path.equals("/api-public/v3/shopping-order/order/status-update") || !method.equals("PUT"))
				OrderSupport.notFound(ex);
			else if (signedIn(ex) != null)
				cancelApproval(ex);
			return;
		}
		if (path.equals(MERCHANT_API + "/auth/login") && method.equals("POST")) {
			signIn(ex);
			return;
		}
		String account = signedIn(ex);
		if (account == null)
			return;
		if (path.equals(MERCHANT_API + "/auth/merchant") && method.equals("POST"))
			chooseMerchant(ex, account);
		else if (path.equals(MERCHANT_API + "/order/histories/paging") && method.equals("POST"))
			histories(ex, account);
		else if (path.equals(MERCHANT_API + "/orders/claims") && method.equals("POST"))
			claims(ex, account);
		else if (path.startsWith(MERCHANT_API + "/merchants/") && path.endsWith("/my-settlement-configs") && method.equals("GET"))
			settlement(ex, account, path.substring((MERCHANT_API + "/merchants/").length(), path.length() - "/my-settlement-configs".length()));
		else if (path.equals(MERCHANT_API + "/order/status-update") && method.equals("PUT"))
			confirm(ex, account);
		else if (path.equals(MERCHANT_API + "/order/shipping-number") && method.equals("PUT"))
			shippingNumber(ex, account);
		else
			OrderSupport.notFound(ex);
	}

	private void signIn(HttpExchange ex) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		JsonObject account = OrderSupport.account(seed, OrderSupport.str(req, "loginId"), OrderSupport.str(req, "password"));
		if (account == null) {
			fail(ex, 401, "UNAUTHORIZED", "아이디 또는 비밀번호가 올바르지 않습니다.");
			return;
		}
		sessions.open(ex, OrderSupport.str(account, "id"));
		JsonObject success = new JsonObject();
		success.add("merchantIds", account.getAsJsonArray("merchants").deepCopy());
		ok(ex, success);
	}

	private void chooseMerchant(HttpExchange ex, String account) throws IOException {
		String merchant = OrderSupport.str(StandInServer.jsonBody(ex), "merchantId");
		if (!owns(account, merchant)) {
			fail(ex, 403, "FORBIDDEN", "상점에 접근할 수 없습니다.");
			return;
		}
		ex.getResponseHeaders().add("Set-Cookie", "TOSS_MERCHANT=" + merchant + "; Path=/");
		ok(ex, new JsonObject());
	}

	/** The order products of the merchant in the status whose order day lies in startDate..endDate, 50 a page. */
	private void histories(HttpExchange ex, String account) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		String merchant = OrderSupport.str(req, "merchantId");
		if (!owns(account, merchant)) {
			fail(ex, 403, "FORBIDDEN", "상점에 접근할 수 없습니다.");
			return;
		}
		String from = OrderSupport.str(req, "startDate"), to = OrderSupport.str(req, "endDate");
		if (tooLong(from, to)) {
			fail(ex, 200, "INVALID_DATE_RANGE", "조회 기간은 최대 31일입니다.");
			return;
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products)
			if (OrderSupport.str(p, "merchantId").equals(merchant) && OrderSupport.str(p, "status").equals(OrderSupport.str(req, "orderProductStatus"))
					&& OrderSupport.inRange(OrderSupport.when(p, "_daysAgo").toLocalDate(), from, to))
				found.add(historyRow(p));
		page(ex, req, found, "results");
	}

	private static JsonObject historyRow(JsonObject p) {
		JsonObject r = OrderSupport.visible(p);
		r.remove("claim");
		r.remove("status");
		r.remove("merchantId");
		r.addProperty("orderProductStatus", OrderSupport.str(p, "status"));
		r.addProperty("orderedAt", OrderSupport.when(p, "_daysAgo").withNano(0).toString());
		r.addProperty("shippingDeadlineAt", OrderSupport.when(p, "_daysAgo").plusDays(3).toLocalDate().toString());
		if (!r.has("deliveryFee"))
			r.add("deliveryFee", com.google.gson.JsonNull.INSTANCE);
		return r;
	}

	/** The claims of the type in the statuses asked whose request day lies in fromRequestDate..toRequestDate. */
	private void claims(HttpExchange ex, String account) throws IOException {
		String merchant = String.valueOf(ex.getRequestHeaders().getFirst("X-Merchant-id"));
		if (!owns(account, merchant)) {
			fail(ex, 403, "FORBIDDEN", "상점에 접근할 수 없습니다.");
			return;
		}
		JsonObject req = StandInServer.jsonBody(ex);
		String from = OrderSupport.str(req, "fromRequestDate"), to = OrderSupport.str(req, "toRequestDate");
		if (tooLong(from, to)) {
			fail(ex, 200, "INVALID_DATE_RANGE", "조회 기간은 최대 31일입니다.");
			return;
		}
		Set<String> statuses = new HashSet<>();
		if (req.has("statuses"))
			for (JsonElement e : req.getAsJsonArray("statuses"))
				statuses.add(e.getAsString());
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products) {
			JsonObject claim = p.has("claim") ? p.getAsJsonObject("claim") : null;
			if (claim == null || !OrderSupport.str(p, "merchantId").equals(merchant) || !OrderSupport.str(claim, "type").equals(OrderSupport.str(req, "type"))
					|| !statuses.contains(OrderSupport.str(claim, "status"))
					|| !OrderSupport.inRange(OrderSupport.when(claim, "_daysAgo").toLocalDate(), from, to))
				continue;
			JsonObject order = new JsonObject();
			order.addProperty("id", OrderSupport.str(p, "orderId"));
			order.addProperty("orderProductId", OrderSupport.str(p, "orderProductId"));
			order.addProperty("createdDt", OrderSupport.when(p, "_daysAgo").withNano(0).toString());
			order.addProperty("ordererName", OrderSupport.str(p, "ordererName"));
			order.addProperty("ordererPhoneNumber", OrderSupport.str(p, "ordererPhone"));
			order.addProperty("address", OrderSupport.str(p, "address"));
			order.addProperty("detailAddress", OrderSupport.str(p, "detailAddress"));
			order.addProperty("receiverName", OrderSupport.str(p, "receiverName"));
			order.addProperty("receiverPhoneNumber", OrderSupport.str(p, "receiverPhone"));
			order.addProperty("zipCode", OrderSupport.str(p, "zipCode"));
			order.addProperty("price", p.get("price").getAsInt());
			JsonObject product = new JsonObject();
			product.addProperty("id", OrderSupport.str(p, "productId"));
			product.addProperty("name", OrderSupport.str(p, "productName"));
			product.addProperty("optionName", OrderSupport.str(p, "optionName"));
			product.addProperty("quantity", p.get("quantity").getAsInt());
			JsonObject c = new JsonObject();
			c.addProperty("type", OrderSupport.str(claim, "type"));
			c.addProperty("status", OrderSupport.str(claim, "status"));
			c.addProperty("requestedDate", OrderSupport.when(claim, "_daysAgo").withNano(0).toString());
			c.addProperty("requestReason", OrderSupport.str(claim, "requestReason"));
			c.addProperty("requestDetailReason", OrderSupport.str(claim, "requestDetailReason"));
			c.add("order", order);
			c.add("product", product);
			found.add(c);
		}
		page(ex, req, found, "claims");
	}

	private void settlement(HttpExchange ex, String account, String merchant) throws IOException {
		JsonObject rates = seed.has("settlement") ? seed.getAsJsonObject("settlement").getAsJsonObject(merchant) : null;
		if (!owns(account, merchant) || rates == null) {
			fail(ex, 200, "NOT_FOUND", "정산 설정이 없습니다.");
			return;
		}
		ok(ex, rates.deepCopy());
	}

	/** 발주확인: the merchant's paid order products become 상품준비중. The chosen merchant (cookie) must be the body's. */
	private void confirm(HttpExchange ex, String account) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		String merchant = OrderSupport.str(req, "merchantId");
		if (!owns(account, merchant) || !merchant.equals(OrderSupport.cookies(ex).get("TOSS_MERCHANT"))) {
			fail(ex, 403, "FORBIDDEN", "상점을 선택한 뒤 요청해 주세요.");
			return;
		}
		if (!"상품준비중".equals(OrderSupport.str(req, "status"))) {
			fail(ex, 200, "INVALID_STATUS", "변경할 수 없는 상태입니다.");
			return;
		}
		for (JsonElement e : req.getAsJsonArray("orderProductIds")) {
			JsonObject p = product(merchant, e.getAsString());
			if (p == null || !"결제완료".equals(OrderSupport.str(p, "status")) || p.has("claim")) {
				fail(ex, 200, "INVALID_ORDER_STATUS", "결제완료 상태의 주문상품이 아닙니다. (" + e.getAsString() + ")");
				return;
			}
		}
		for (JsonElement e : req.getAsJsonArray("orderProductIds"))
			product(merchant, e.getAsString()).addProperty("status", "상품준비중");
		ok(ex, new JsonObject());
	}

	/** 발송: an order product in 상품준비중 or 발송지연 gets courier and number and becomes 배송중. */
	private void shippingNumber(HttpExchange ex, String account) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		String merchant = OrderSupport.str(req, "merchantId");
		if (!owns(account, merchant) || !merchant.equals(OrderSupport.cookies(ex).get("TOSS_MERCHANT"))) {
			fail(ex, 403, "FORBIDDEN", "상점을 선택한 뒤 요청해 주세요.");
			return;
		}
		JsonObject p = product(merchant, OrderSupport.str(req, "orderProductId"));
		String status = p == null ? "" : OrderSupport.str(p, "status");
		if (p == null)
			fail(ex, 200, "NOT_FOUND", "주문상품을 찾을 수 없습니다.");
		else if (!status.equals("상품준비중") && !status.equals("발송지연"))
			fail(ex, 200, "INVALID_ORDER_STATUS", "발송할 수 없는 주문 상태입니다. (" + status + ")");
		else if (OrderSupport.str(req, "deliveryCompany").isEmpty() || OrderSupport.str(req, "shippingTrackingNumber").isEmpty())
			fail(ex, 200, "INVALID_PARAMETER", "택배사와 송장번호를 입력해 주세요.");
		else {
			p.addProperty("status", "배송중");
			p.addProperty("deliveryCompanyCode", OrderSupport.str(req, "deliveryCompany"));
			p.addProperty("shippingTrackingNumber", OrderSupport.str(req, "shippingTrackingNumber"));
			JsonObject o = new JsonObject();
			o.addProperty("resultType", "SUCCESS");
			o.addProperty("success", true);
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/**
	 * 취소승인 (api-public.toss.im): the merchant's (merchandId or merchantId) order products named by their
	 * order-product or order id with a requested cancel claim: claim COMPLETED, status 결제취소.
	 */
	private void cancelApproval(HttpExchange ex) throws IOException {
		String account = sessions.account(ex);
		JsonObject req = StandInServer.jsonBody(ex);
		String merchant = req.has("merchantId") ? OrderSupport.str(req, "merchantId") : OrderSupport.str(req, "merchandId");
		if (!owns(account, merchant)) {
			fail(ex, 403, "FORBIDDEN", "상점에 접근할 수 없습니다.");
			return;
		}
		if (!"결제취소".equals(OrderSupport.str(req, "status"))) {
			fail(ex, 200, "INVALID_STATUS", "변경할 수 없는 상태입니다.");
			return;
		}
		int done = 0;
		for (JsonElement e : req.getAsJsonArray("orderProductIds"))
			for (JsonObject p : products) {
				JsonObject claim = p.has("claim") ? p.getAsJsonObject("claim") : null;
				boolean named = e.getAsString().equals(OrderSupport.str(p, "orderProductId")) || e.getAsString().equals(OrderSupport.str(p, "orderId"));
				if (named && OrderSupport.str(p, "merchantId").equals(merchant) && claim != null && "CANCEL".equals(OrderSupport.str(claim, "type"))
						&& "REQUESTED".equals(OrderSupport.str(claim, "status"))) {
					claim.addProperty("status", "COMPLETED");
					p.addProperty("status", "결제취소");
					done++;
				}
			}
		if (done == 0)
			fail(ex, 200, "INVALID_ORDER_STATUS", "취소 요청된 주문상품이 없습니다.");
		else
			ok(ex, new JsonObject());
	}

	/** The session's account; answers 401 itself without one. */
	private String signedIn(HttpExchange ex) throws IOException {
		String account = sessions.account(ex);
		if (account == null)
			fail(ex, 401, "UNAUTHORIZED", "로그인이 필요합니다.");
		return account;
	}

	private boolean owns(String account, String merchant) {
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (OrderSupport.str(a, "id").equals(account))
				for (JsonElement m : a.getAsJsonArray("merchants"))
					if (m.getAsString().equals(merchant))
						return true;
		}
		return false;
	}

	private JsonObject product(String merchant, String orderProductId) {
		for (JsonObject p : products)
			if (OrderSupport.str(p, "merchantId").equals(merchant) && OrderSupport.str(p, "orderProductId").equals(orderProductId))
				return p;
		return null;
	}

	private static boolean tooLong(String from, String to) {
		return ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to)) > MAX_RANGE_DAYS;
	}

	/** One page (request members page, pageSize) of the rows, under success.{member} with success.paging. */
	private static void page(HttpExchange ex, JsonObject req, List<JsonObject> rows, String member) throws IOException {
		int page = Math.max(1, req.has("page") ? req.get("page").getAsInt() : 1);
		int size = Math.max(1, req.has("pageSize") ? req.get("pageSize").getAsInt() : 50);
		JsonArray array = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++)
			array.add(rows.get(i));
		JsonObject paging = new JsonObject();
		paging.addProperty("page", page);
		paging.addProperty("pageSize", size);
		paging.addProperty("totalCount", rows.size());
		paging.addProperty("hasNext", page * size < rows.size());
		JsonObject success = new JsonObject();
		success.add("paging", paging);
		success.add(member, array);
		ok(ex, success);
	}

	private static void ok(HttpExchange ex, JsonObject success) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("resultType", "SUCCESS");
		o.add("success", success);
		StandInServer.sendJson(ex, 200, o);
	}

	private static void fail(HttpExchange ex, int status, String type, String reason) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("errorType", type);
		error.addProperty("reason", reason);
		JsonObject o = new JsonObject();
		o.addProperty("resultType", "FAIL");
		o.add("error", error);
		StandInServer.sendJson(ex, status, o);
	}
}
