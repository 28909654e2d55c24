/*
 * Stand-in for the supplier (vender) pages of Ownerclan (ownerclan.com/vender): sign-in, the order list
 * filtered by the deli_gbn[n] flags and the order-day range, the order detail page (in the table layout
 * the order commands read by position), and the detail page's two forms: mode=delivery (courier and
 * invoice for a new or preparing order, which then ships) and mode=deliinfoup (invoice change of a
 * shipped order). Opening a new order's detail page without nostatus=Y acknowledges it (신규주문 ->
 * 배송준비), as the supplier page does. Orders come from seed.json "orders.ownerclan": ordercode,
 * _vender, state (신규주문, 배송준비, 배송중, 배송완료, 취소요청, 주문취소, 반품요청, 반품진행, 반품완료,
 * 교환요청, 교환진행, 교환완료), _daysAgo/_time, _claimDaysAgo and the order's fields. Part of the stand-in
 * server, not Ownerclan's service.
 */
package standin;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class OwnerClanVender implements HttpHandler {

	/** deli_gbn[n] flag -> the state it lists */
	private static final String[] FLAG_STATE = { "", "신규주문", "배송준비", "배송중", "취소요청", "주문취소", "반품요청", "반품완료", "배송완료",
			"반품진행", "", "교환요청", "교환진행", "교환완료" };
	private static final DateTimeFormatter PAGE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd (HH:mm)");

	private final JsonObject seed;
	private final List<JsonObject> orders;
	private final OrderSupport.Sessions sessions = new OrderSupport.Sessions("PHPSESSID");

	static void register(StandInServer server) {
		server.register("ownerclan.com", new OwnerClanVender(server.seed("orders").getAsJsonObject("ownerclan")));
	}

	OwnerClanVender(JsonObject seed) {
		this.seed = seed;
		this.orders = OrderSupport.copies(seed, "orders");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (OwnerClanBoard.handles(ex, sessions.account(ex)))
			return;
		if (path.startsWith("/V2/") && v2 != null) {
			v2.handle(ex);
			return;
		}
		if (path.equals("/vender/login_ok.php") && ex.getRequestMethod().equals("POST")) {
			signIn(ex);
			return;
		}
		// the sign-in form (posting to login_ok.php) and the page it leads to
		if (path.equals("/vender/login.php")) {
			page(ex, "<html><head><meta charset=\"utf-8\"></head><body><form name=\"loginForm\" method=\"post\""
					+ " action=\"/vender/login_ok.php\"><input type=\"text\" name=\"id\"><input type=\"password\" name=\"passwd\">"
					+ "<button type=\"submit\">로그인</button></form></body></html>");
			return;
		}
		if (path.equals("/vender/main.php")) {
			String who = sessions.account(ex);
			page(ex, who == null ? "<script>location.replace('/vender/login.php');</script>"
					: "<html><head><meta charset=\"utf-8\"></head><body><p id=\"signedIn\">" + who + "</p></body></html>");
			return;
		}
		if (!path.equals("/vender/order_list.php") && !path.equals("/vender/order_detail.php")) {
			OrderSupport.notFound(ex);
			return;
		}
		String vender = sessions.account(ex);
		if (vender == null) {
			page(ex, "<script>alert('로그인 후 이용해 주세요.');location.replace('/vender/login.php');</script>");
			return;
		}
		if (path.equals("/vender/order_list.php"))
			list(ex, vender, StandInServer.params(StandInServer.body(ex)));
		else if (ex.getRequestMethod().equals("POST"))
			update(ex, vender, StandInServer.params(StandInServer.body(ex)));
		else
			detail(ex, vender, StandInServer.params(ex.getRequestURI().getRawQuery()));
	}

	private void signIn(HttpExchange ex) throws IOException {
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		JsonObject account = OrderSupport.account(seed, form.get("id"), form.get("passwd"));
		if (account == null) {
			page(ex, "<script>alert('아이디 또는 비밀번호가 일치하지 않습니다.');history.back();</script>");
			return;
		}
		sessions.open(ex, OrderSupport.str(account, "id"));
		page(ex, "<script>location.replace('/vender/main.php');</script>");
	}

	/**
	 * The vender's orders in the states of the form's deli_gbn flags (all states without flags) whose
	 * order day lies in search_start..search_end: two rows each (order row, option row), named by a
	 * three-letter prefix and the order code.
	 */
	private void list(HttpExchange ex, String vender, Map<String, String> form) throws IOException {
		Set<String> states = new HashSet<>();
		for (Map.Entry<String, String> e : form.entrySet())
			if (e.getKey().matches("deli_gbn\\[\\d+\\]")) {
				int n = Integer.parseInt(e.getKey().replaceAll("\\D", ""));
				if (n < FLAG_STATE.length && !FLAG_STATE[n].isEmpty())
					states.add(FLAG_STATE[n]);
			}
		StringBuilder rows = new StringBuilder("<table class=\"orderList\"><tbody>");
		for (JsonObject o : orders) {
			if (!OrderSupport.str(o, "_vender").equals(vender) || (!states.isEmpty() && !states.contains(OrderSupport.str(o, "state"))))
				continue;
			if (!OrderSupport.inRange(OrderSupport.when(o, "_daysAgo").toLocalDate(), form.get("search_start"), form.get("search_end")))
				continue;
			String code = OrderSupport.str(o, "ordercode");
			rows.append("<tr class='trRow' name='ord").append(code).append("'><td>").append(code).append("</td><td>")
					.append(esc(OrderSupport.str(o, "productName"))).append("</td><td>").append(OrderSupport.str(o, "state")).append("</td></tr>");
			rows.append("<tr class='trRow' name='opt").append(code).append("'><td colspan='3'>").append(esc(OrderSupport.str(o, "option1")))
					.append("</td></tr>");
		}
		page(ex, rows.append("</tbody></table>").toString());
	}

	/** The detail page; opening a new order without nostatus=Y acknowledges it. */
	private void detail(HttpExchange ex, String vender, Map<String, String> q) throws IOException {
		JsonObject o = find(vender, q.get("ordercode"));
		if (o == null) {
			page(ex, "<script>alert('주문정보가 존재하지 않습니다.');history.back();</script>");
			return;
		}
		if (!"Y".equals(q.get("nostatus")) && "신규주문".equals(OrderSupport.str(o, "state")))
			o.addProperty("state", "배송준비");
		page(ex, detailPage(o));
	}

	/**
	 * The order's page: an outer table whose inner table has 41 rows; row 15 holds the order history
	 * (state; order time; total and fee with method; paid), row 19 the product (code, name, options,
	 * quantity, price), row 28 the delivery box (receiver, orderer, phone, [zip]:address, message), rows
	 * 40 and 41 the return/exchange and cancel dates.
	 */
	private static String detailPage(JsonObject o) {
		String[] rows = new String[42];
		for (int i = 1; i <= 41; i++)
			rows[i] = "<tr><td>&nbsp;</td></tr>";
		rows[1] = "<tr><td><h2>주문상세정보</h2></td></tr>";
		rows[15] = "<tr><td><table><tbody>"
				+ "<tr><td>처리상태</td><td>" + OrderSupport.str(o, "state") + "</td></tr>"
				+ "<tr><td>" + OrderSupport.when(o, "_daysAgo").format(PAGE_TIME) + "</td><td>주문일시</td></tr>"
				+ "<tr><td>" + won(OrderSupport.str(o, "total")) + "</td><td>" + won(OrderSupport.str(o, "fee")) + " ("
				+ OrderSupport.str(o, "feeMethod") + ")</td></tr>"
				+ "<tr><td>" + won(OrderSupport.str(o, "paid")) + "</td><td>정산예정금액</td></tr>"
				+ "</tbody></table></td></tr>";
		rows[19] = "<tr><td><table><tbody>"
				+ "<tr><th>No</th><th>상품코드</th><th>상품명</th><th>옵션1</th><th>옵션2</th><th>수량</th><th>판매가</th></tr>"
				+ "<tr><td>1</td><td><span>" + OrderSupport.str(o, "productCode") + "</span></td><td>" + esc(OrderSupport.str(o, "productName"))
				+ "<a href='#'>수정</a></td><td>" + esc(OrderSupport.str(o, "option1")) + "</td><td>" + esc(OrderSupport.str(o, "option2"))
				+ "</td><td>" + OrderSupport.str(o, "qty") + "</td><td>" + won(OrderSupport.str(o, "price")) + "</td></tr>"
				+ "</tbody></table></td></tr>";
		rows[28] = "<tr><td><table><tbody><tr><td><table><tbody>"
				+ "<tr><td>배송정보</td></tr><tr><td>" + esc(OrderSupport.str(o, "_invoiceText")) + "</td></tr>"
				+ "<tr><td><table><tbody><tr><td><table><tbody>"
				+ "<tr><td>" + esc(OrderSupport.str(o, "receiver")) + "(수령인)</td><td>" + esc(OrderSupport.str(o, "orderer")) + "</td></tr>"
				+ "<tr><td>연락처</td><td>-</td><td>휴대폰</td><td>" + OrderSupport.str(o, "phone") + "</td></tr>"
				+ "<tr><td>주소</td><td>[" + OrderSupport.str(o, "zip") + "]:" + esc(OrderSupport.str(o, "addr")) + "</td></tr>"
				+ "<tr><td>" + esc(OrderSupport.str(o, "message")) + "</td></tr>"
				+ "</tbody></table></td></tr></tbody></table></td></tr>"
				+ "</tbody></table></td></tr></tbody></table></td></tr>";
		String claimDate = o.has("_claimDaysAgo") ? OrderSupport.when(o, "_claimDaysAgo").format(OrderSupport.YMD_HMS) : "";
		String state = OrderSupport.str(o, "state");
		boolean cancel = state.contains("취소");
		rows[40] = "<tr><td><table><tbody><tr><td>반품/교환</td></tr><tr><td>처리일</td><td>" + (cancel ? "" : claimDate)
				+ "</td></tr></tbody></table></td></tr>";
		rows[41] = "<tr><td><table><tbody><tr><td>주문취소</td></tr><tr><td>취소일</td><td>" + (cancel ? claimDate : "")
				+ "</td></tr></tbody></table></td></tr>";
		StringBuilder page = new StringBuilder("<table><tbody><tr><td><table><tbody>");
		for (int i = 1; i <= 41; i++)
			page.append(rows[i]);
		return page.append("</tbody></table></td></tr></tbody></table>").toString();
	}

	/** The detail page's forms: mode=delivery ships a new or preparing order, mode=deliinfoup changes a shipped order's invoice. */
	private void update(HttpExchange ex, String vender, Map<String, String> form) throws IOException {
		JsonObject o = find(vender, form.get("ordercode"));
		String mode = form.getOrDefault("mode", "");
		String state = o == null ? "" : OrderSupport.str(o, "state");
		String message;
		if (o == null)
			message = "주문정보가 존재하지 않습니다.";
		else if (mode.equals("delivery")) {
			String com = form.getOrDefault("alldeli_com", ""), num = form.getOrDefault("alldeli_num", "");
			if (!state.equals("신규주문") && !state.equals("배송준비"))
				message = "배송정보를 입력할 수 없는 주문 상태입니다. (" + state + ")";
			else if (com.isEmpty() || num.isEmpty())
				message = "택배사와 송장번호를 입력해 주세요.";
			else {
				ship(o, com, num);
				message = "배송정보가 정상적으로 입력되었습니다.";
			}
		} else if (mode.equals("deliinfoup")) {
			String com = form.getOrDefault("deli_com", ""), num = form.getOrDefault("deli_num", "");
			if (!state.equals("배송중"))
				message = "송장을 수정할 수 없는 주문 상태입니다. (" + state + ")";
			else if (!OrderSupport.str(o, "productCode").equals(form.get("chkprcode")) || com.isEmpty() || num.isEmpty())
				message = "수정할 상품과 송장을 확인해 주세요.";
			else {
				ship(o, com, num);
				message = "요청하신 작업이 완료되었습니다.";
			}
		} else
			message = "잘못된 요청입니다.";
		page(ex, "<script>alert('" + message + "');location.replace('/vender/order_detail.php?ordercode="
				+ form.getOrDefault("ordercode", "") + "');</script>");
	}

	private static void ship(JsonObject o, String courier, String invoice) {
		o.addProperty("state", "배송중");
		o.addProperty("_deliCom", courier);
		o.addProperty("_deliNum", invoice);
		o.addProperty("_invoiceText", courier + " " + invoice);
	}

	private JsonObject find(String vender, String ordercode) {
		for (JsonObject o : orders)
			if (OrderSupport.str(o, "_vender").equals(vender) && OrderSupport.str(o, "ordercode").equals(ordercode))
				return o;
		return null;
	}

	private static String won(String amount) {
		if (amount.isEmpty())
			return "0원";
		return String.format("%,d원", Long.parseLong(amount));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The supplier pages answer bare page bodies (the commands read them as body fragments). */
	private static void page(HttpExchange ex, String body) throws IOException {
		StandInServer.send(ex, 200, "text/html", body);
	}

	// ---- the wholesale (buyer) pages /V2/..., over the state of the Ownerclan API stand-in

	private static volatile OwnerClanV2Pages v2;

	/** Answers ownerclan.com/V2/... with the buyer pages over the API stand-in's accounts, items and orders. */
	static void useWholesale(OwnerClanApi api) {
		v2 = new OwnerClanV2Pages(api);
	}
}
