/*
 * Stand-in for the order pages of ESM PLUS (www.esmplus.com; 옥션 site 1, 지마켓 site 2): sign-in, the
 * hidden search account of the delivery page, the order lists by state (new, waiting to ship, overseas,
 * shipping, delivered, buy decision, cancel/return/exchange claims) and the delivery-fee detail reached
 * through the SSO token. Orders come from seed.json "orders.esm", each a list row as ESM answers it
 * plus its state: _seller, _site, _status, _daysAgo (order day), _transDaysAgo (buy decision),
 * _claimDaysAgo, _overseas, _feeDetail. Lists answer the rows of the signed-in seller whose day lies in
 * the asked range, a page (limit rows from start) at a time. Part of the stand-in server
 * (MarketplaceProducts.EsmPlus passes its requests here first), not ESM's service.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

class EsmOrders {

	private final JsonObject seed;
	private final List<JsonObject> orders;
	private final OrderSupport.Sessions sessions = new OrderSupport.Sessions("ESM_SESSION");
	/** SSO tokens of the fee-detail page: token -> site order number */
	private final Map<String, String> detailTokens = new ConcurrentHashMap<>();

	EsmOrders(JsonObject seed) {
		this.seed = seed;
		this.orders = OrderSupport.copies(seed, "orders");
	}

	/** Answers the request when it is one of the order pages; false leaves it to the product search. */
	boolean handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		switch (path) {
		case "/SignIn/Authenticate":
			signIn(ex);
			return true;
		case "/Escrow/Delivery/GeneralDelivery":
			if (signedIn(ex) != null)
				deliveryPage(ex);
			return true;
		case "/Escrow/Order/NewOrderSearch":
		case "/Escrow/Delivery/GeneralDeliverySearch":
		case "/Escrow/Delivery/OverseasDeliverySearch":
		case "/Escrow/Delivery/BuyDecisionSearch":
		case "/Escrow/Delivery/GetSendingSearch":
		case "/Escrow/Claim/CancelManagementSearch":
		case "/Escrow/Claim/ReturnManagementSearch":
		case "/Escrow/Claim/ExchangeManagementSearch":
			String seller = signedIn(ex);
			if (seller != null)
				list(ex, path, seller, StandInServer.params(StandInServer.body(ex)));
			return true;
		case "/Member/SignIn/GetCoreAuthToken":
			if (signedIn(ex) != null)
				coreAuthToken(ex);
			return true;
		case "/Escrow/Order/OrderDetail":
			if (signedIn(ex) != null)
				feeDetail(ex);
			return true;
		default:
			return false;
		}
	}

	private void signIn(HttpExchange ex) throws IOException {
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		JsonObject account = OrderSupport.account(seed, form.get("Id"), form.get("Password"));
		JsonObject o = new JsonObject();
		if (account == null) {
			o.addProperty("success", false);
			o.addProperty("message", "아이디 또는 비밀번호가 일치하지 않습니다.");
		} else {
			sessions.open(ex, OrderSupport.str(account, "id"));
			o.addProperty("success", true);
		}
		StandInServer.sendJson(ex, 200, o);
	}

	/** The session's seller; answers 401 itself without one. */
	private String signedIn(HttpExchange ex) throws IOException {
		String seller = sessions.account(ex);
		if (seller == null) {
			JsonObject o = new JsonObject();
			o.addProperty("message", "로그인이 필요합니다.");
			StandInServer.sendJson(ex, 401, o);
		}
		return seller;
	}

	/** The delivery page: its hidden inputs, hddSearchAccount being the seller's master account key. */
	private void deliveryPage(HttpExchange ex) throws IOException {
		String seller = sessions.account(ex);
		String key = "";
		for (JsonObject a : OrderSupport.copies(seed, "accounts"))
			if (OrderSupport.str(a, "id").equals(seller))
				key = OrderSupport.str(a, "hdd");
		OrderSupport.html(ex, "<form id=\"frmSearch\"><input type=\"hidden\" id=\"hddSearchAccount\" value=\"" + key + "\">"
				+ "<input type=\"hidden\" id=\"hddMenuCode\" value=\"TDM110\"></form>");
	}

	/**
	 * One list: the seller's rows of the state the page and its search type ask for, on the site the
	 * search account (or siteGbn) names, whose order day (buy decisions: transfer day) lies in
	 * searchSDT..searchEDT.
	 */
	private void list(HttpExchange ex, String path, String seller, Map<String, String> form) throws IOException {
		String[] account = form.getOrDefault("searchAccount", "").split("\\^");
		if (account.length < 2 || !account[1].equals(seller)) {
			JsonObject o = new JsonObject();
			o.add("data", new JsonArray());
			o.addProperty("message", "검색 계정이 올바르지 않습니다.");
			StandInServer.sendJson(ex, 200, o);
			return;
		}
		String site;
		if (path.endsWith("NewOrderSearch") || path.endsWith("BuyDecisionSearch"))
			site = form.getOrDefault("siteGbn", "0");
		else if (account.length >= 3)
			site = account[2];
		else
			site = account[0].toUpperCase().startsWith("G") ? "2" : "1";
		String type = form.getOrDefault("searchType", "");
		String status;
		switch (path) {
		case "/Escrow/Order/NewOrderSearch":
			status = "new";
			break;
		case "/Escrow/Delivery/GeneralDeliverySearch":
		case "/Escrow/Delivery/OverseasDeliverySearch":
			status = "waiting";
			break;
		case "/Escrow/Delivery/BuyDecisionSearch":
			status = "decided";
			break;
		case "/Escrow/Delivery/GetSendingSearch":
			status = "1050".equals(type) ? "delivered" : "shipping";
			break;
		default:
			status = type;
		}
		boolean overseas = path.endsWith("OverseasDeliverySearch");
		String dayKey = "decided".equals(status) ? "_transDaysAgo" : "_daysAgo";
		JsonArray data = new JsonArray();
		for (JsonObject order : orders) {
			if (!OrderSupport.str(order, "_seller").equals(seller) || !OrderSupport.str(order, "_status").equals(status))
				continue;
			if (!"0".equals(site) && !OrderSupport.str(order, "_site").equals(site))
				continue;
			if ("waiting".equals(status) && order.has("_overseas") && order.get("_overseas").getAsBoolean() != overseas)
				continue;
			if ("waiting".equals(status) && !order.has("_overseas") && overseas)
				continue;
			if (!OrderSupport.inRange(OrderSupport.when(order, dayKey).toLocalDate(), form.get("searchSDT"), form.get("searchEDT")))
				continue;
			data.add(row(order));
		}
		// the page asked for: limit rows from start
		int start = Integer.parseInt(form.getOrDefault("start", "0"));
		int limit = Integer.parseInt(form.getOrDefault("limit", "500"));
		JsonArray page = new JsonArray();
		for (int i = start; i < Math.min(data.size(), start + limit); i++)
			page.add(data.get(i));
		JsonObject o = new JsonObject();
		o.add("data", page);
		o.addProperty("total", data.size());
		StandInServer.sendJson(ex, 200, o);
	}

	/** The row as ESM lists it: the seed fields with the dates filled in. */
	private JsonObject row(JsonObject order) {
		JsonObject r = OrderSupport.visible(order);
		String ordered = OrderSupport.when(order, "_daysAgo").format(OrderSupport.YMD_HMS);
		r.addProperty("OrderDate", ordered);
		r.addProperty("PayDate", ordered);
		if (order.has("_transDaysAgo"))
			r.addProperty("TransDate", OrderSupport.when(order, "_transDaysAgo").format(OrderSupport.YMD_HMS));
		if (order.has("_claimDaysAgo"))
			r.addProperty("ClaimRegDate", OrderSupport.when(order, "_claimDaysAgo").format(OrderSupport.YMD_HMS));
		return r;
	}

	/** The SSO token call: the address of the order's fee-detail page, URL-encoded and in quotes. */
	private void coreAuthToken(HttpExchange ex) throws IOException {
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		String seller = sessions.account(ex);
		String param = form.getOrDefault("Param", "");
		String orderNo = param.startsWith("OrderNo=") ? param.substring("OrderNo=".length()) : "";
		if (!seller.equals(form.get("SellerId")) || find(seller, orderNo) == null) {
			StandInServer.send(ex, 200, "application/json", "\"\"");
			return;
		}
		String token = UUID.randomUUID().toString();
		detailTokens.put(token, orderNo);
		String url = "https://www.esmplus.com/Escrow/Order/OrderDetail?token=" + token;
		StandInServer.send(ex, 200, "application/json", "\"" + URLEncoder.encode(url, StandardCharsets.UTF_8) + "\"");
	}

	/** The fee-detail page of the token's order: its fee in the third cell. */
	private void feeDetail(HttpExchange ex) throws IOException {
		String orderNo = detailTokens.get(StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("token", ""));
		JsonObject order = orderNo == null ? null : find(sessions.account(ex), orderNo);
		if (order == null) {
			OrderSupport.html(ex, "<p>만료된 요청입니다.</p>");
			return;
		}
		OrderSupport.html(ex, "<table><tr><td>배송비</td><td>" + OrderSupport.str(order, "DeliveryFeeType") + "</td><td>"
				+ OrderSupport.str(order, "_feeDetail") + "</td></tr></table>");
	}

	private JsonObject find(String seller, String siteOrderNo) {
		for (JsonObject o : orders)
			if (OrderSupport.str(o, "_seller").equals(seller) && OrderSupport.str(o, "SiteOrderNo").equals(siteOrderNo))
				return o;
		return null;
	}
}
