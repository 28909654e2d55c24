/*
 * Stand-in for Ownerclan's wholesale (buyer) pages ownerclan.com/V2/..., answered through the host's
 * handler OwnerClanVender, over the accounts, items and orders of the API stand-in (OwnerClanApi): sign-in
 * (member/login.php, login_ok.php), the product page (product/view.php) and its second-option lookup
 * (_ajax/option.php), the order list (_ajax/getOrderList.php; asked with shipped orders (deliType Y) it is a
 * delivery-status query, which ships paid orders past the delay), the Excel bulk order (service/orderExcel.php:
 * upload, then the payment page, whose pay link places one order per row, paid from the deposit), and the
 * account's own items (service/products_only_me.php, seed "accounts[].myItems"). Part of the stand-in
 * server, not Ownerclan's pages.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

class OwnerClanV2Pages {

	/** order status -> the page's delivery code (deliGbn) */
	private static final Map<String, String> DELI_GBN = new LinkedHashMap<>();

	static {
		DELI_GBN.put("paid", "N");
		DELI_GBN.put("placed", "N");
		DELI_GBN.put("preparing", "S");
		DELI_GBN.put("shipped", "Y");
		DELI_GBN.put("delivered", "E");
		DELI_GBN.put("cancelRequested", "D");
		DELI_GBN.put("cancelled", "C");
		DELI_GBN.put("refundRequested", "B");
		DELI_GBN.put("refundAccepted", "R");
		DELI_GBN.put("refundShipped", "R");
		DELI_GBN.put("refunded", "Z");
	}

	private final OwnerClanApi api;
	private final OrderSupport.Sessions sessions = new OrderSupport.Sessions("PHPSESSID");
	/** the uploaded Excel rows waiting for payment, per account */
	private final Map<String, List<JsonObject>> carts = new ConcurrentHashMap<>();

	OwnerClanV2Pages(OwnerClanApi api) {
		this.api = api;
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		if (path.equals("/V2/member/login.php")) {
			OrderSupport.html(ex, "<form name=\"loginForm\" method=\"post\" action=\"/V2/member/login_ok.php\">"
					+ "<input type=\"text\" name=\"id\"><input type=\"password\" name=\"passwd\"><button type=\"submit\">로그인</button></form>");
			return;
		}
		if (path.equals("/V2/member/login_ok.php") && method.equals("POST")) {
			Map<String, String> form = StandInServer.params(StandInServer.body(ex));
			if (api.buyer(form.get("id"), form.get("passwd")) == null) {
				OrderSupport.html(ex, "<script>alert('아이디 또는 비밀번호가 일치하지 않습니다.');history.back();</script>");
				return;
			}
			sessions.open(ex, form.get("id"));
			OrderSupport.html(ex, "<script>location.replace('/V2/');</script>");
			return;
		}
		String who = sessions.account(ex);
		if (who == null) {
			OrderSupport.html(ex, "<script>alert('로그인 후 이용해 주세요.');location.replace('/V2/member/login.php');</script>");
			return;
		}
		switch (path) {
		case "/V2/":
		case "/V2/index.php":
			OrderSupport.html(ex, "<div id=\"myReserve\">" + won(api.deposit(who)) + "</div>");
			break;
		case "/V2/product/view.php":
			product(ex, StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("selfcode", ""));
			break;
		case "/V2/_ajax/option.php":
			secondOptions(ex, StandInServer.params(StandInServer.body(ex)));
			break;
		case "/V2/_ajax/getOrderList.php":
			orderList(ex, who, StandInServer.params(StandInServer.body(ex)));
			break;
		case "/V2/service/orderExcel.php":
			if (method.equals("POST"))
				upload(ex, who);
			else
				OrderSupport.html(ex, "<form id=\"excelForm\" method=\"post\" enctype=\"multipart/form-data\" action=\"/V2/service/orderExcel.php\">"
						+ "<input type=\"file\" name=\"excelUploadFile\"></form>"
						+ "<script>function fileUploadSubmit(){document.getElementById('excelForm').submit();}</script>");
			break;
		case "/V2/service/orderExcelPay.php":
			pay(ex, who);
			break;
		case "/V2/service/products_only_me.php":
			myItems(ex, who);
			break;
		default:
			OrderSupport.notFound(ex);
		}
	}

	// ---- product page

	private void product(HttpExchange ex, String code) throws IOException {
		JsonObject item = api.findItem(code);
		if (item == null) {
			OrderSupport.html(ex, "<script>alert('상품정보가 없습니다.');history.back();</script>");
			return;
		}
		if (!OrderSupport.str(item, "status").equals("available")) {
			OrderSupport.html(ex, "<div class=\"soldout\">품절된 상품입니다</div>");
			return;
		}
		long price = Long.parseLong(OrderSupport.str(item, "price"));
		StringBuilder b = new StringBuilder("<img id=\"showImage\" src=\"").append(item.getAsJsonArray("images").get(0).getAsString())
				.append("\"><div class=\"m-price\"><span>판매가</span><span>").append(won(price)).append("</span></div>")
				.append("<input type=\"hidden\" name=\"deli_price\" value=\"")
				.append(OrderSupport.str(item, "shippingType").equals("free") ? "0" : OrderSupport.str(item, "shippingFee")).append("\">");
		JsonArray options = item.getAsJsonArray("options");
		if (options.size() > 0) {
			JsonArray attrs = options.get(0).getAsJsonObject().getAsJsonArray("optionAttributes");
			b.append("<span id=\"label1\">").append(OrderSupport.str(attrs.get(0).getAsJsonObject(), "name")).append(" :</span>");
			if (attrs.size() > 1)
				b.append("<span id=\"label2\">").append(OrderSupport.str(attrs.get(1).getAsJsonObject(), "name")).append(" :</span>");
			b.append("<select id=\"option1\"><option value=\"\">선택하세요</option>");
			Map<String, Long> firstValues = new LinkedHashMap<>();
			for (JsonElement e : options) {
				JsonObject o = e.getAsJsonObject();
				String v = OrderSupport.str(o.getAsJsonArray("optionAttributes").get(0).getAsJsonObject(), "value");
				long extra = attrs.size() > 1 ? 0 : Long.parseLong(OrderSupport.str(o, "price")) - price;
				firstValues.putIfAbsent(v, extra);
			}
			for (Map.Entry<String, Long> v : firstValues.entrySet())
				b.append("<option option-name=\"").append(v.getKey()).append("\">").append(v.getKey())
						.append(v.getValue() > 0 ? " (+" + won(v.getValue()) + ")" : "").append("</option>");
			b.append("</select>");
		}
		OrderSupport.html(ex, b.toString());
	}

	/** The second option values under the first one, with their extra price. */
	private void secondOptions(HttpExchange ex, Map<String, String> form) throws IOException {
		JsonObject item = api.findItem(form.getOrDefault("selfcode", ""));
		JsonArray result = new JsonArray();
		if (item != null) {
			long price = Long.parseLong(OrderSupport.str(item, "price"));
			for (JsonElement e : item.getAsJsonArray("options")) {
				JsonArray attrs = e.getAsJsonObject().getAsJsonArray("optionAttributes");
				if (attrs.size() < 2 || !OrderSupport.str(attrs.get(0).getAsJsonObject(), "value").equals(form.getOrDefault("option1", "")))
					continue;
				JsonObject r = new JsonObject();
				r.addProperty("name", OrderSupport.str(attrs.get(1).getAsJsonObject(), "value"));
				r.addProperty("option_price", String.valueOf(Long.parseLong(OrderSupport.str(e.getAsJsonObject(), "price")) - price));
				result.add(r);
			}
		}
		JsonObject o = new JsonObject();
		o.add("result", result);
		StandInServer.sendJson(ex, 200, o);
	}

	// ---- order list

	/**
	 * The account's orders placed within startDate..finishDate in the delivery codes asked for, searched by
	 * order code (searchType al) or by the order's memo (om), listNum per page.
	 */
	private void orderList(HttpExchange ex, String who, Map<String, String> form) throws IOException {
		List<String> kinds = List.of(form.getOrDefault("deliType", "").split(","));
		String type = form.getOrDefault("searchType", "al"), keyword = form.getOrDefault("searchKeyword", "");
		JsonArray list = new JsonArray();
		for (JsonObject o : api.orders(who, kinds.contains("Y"))) {
			LocalDate day = Instant.ofEpochMilli(o.get("createdAt").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
			String gbn = DELI_GBN.getOrDefault(OrderSupport.str(o, "status"), "N");
			boolean hit = type.equals("om") ? OrderSupport.str(o, "ordererNote").equals(keyword) || OrderSupport.str(o, "note").equals(keyword)
					: keyword.isEmpty() || OrderSupport.str(o, "key").equals(keyword);
			if (!hit || !kinds.contains(gbn) || !OrderSupport.inRange(day, form.get("startDate"), form.get("finishDate")))
				continue;
			JsonObject row = new JsonObject();
			row.addProperty("orderCode", OrderSupport.str(o, "key"));
			row.addProperty("deliGbn", gbn);
			JsonArray products = new JsonArray();
			for (JsonElement e : o.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				JsonArray attrs = p.getAsJsonObject("itemOptionInfo").getAsJsonArray("optionAttributes");
				JsonObject r = new JsonObject();
				r.addProperty("selfcode", OrderSupport.str(p, "itemKey"));
				r.addProperty("opt1_name", attrs.size() > 0 ? OrderSupport.str(attrs.get(0).getAsJsonObject(), "value") : "");
				r.addProperty("opt2_name", attrs.size() > 1 ? OrderSupport.str(attrs.get(1).getAsJsonObject(), "value") : "");
				r.addProperty("deliNum", OrderSupport.str(p, "trackingNumber"));
				r.addProperty("deliCom", OrderSupport.str(p, "shippingCompanyName"));
				products.add(r);
			}
			row.add("productList", products);
			list.add(row);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("listCnt", list.size());
		JsonArray page = new JsonArray();
		int n = Integer.parseInt(form.getOrDefault("listNum", "10"));
		for (int i = 0; i < list.size() && i < n; i++)
			page.add(list.get(i));
		answer.add("orderList", page);
		StandInServer.sendJson(ex, 200, answer);
	}

	// ---- Excel bulk order

	/**
	 * The uploaded sheet "대량주문양식": one order per row (goods code, quantity, delivery method, receiver,
	 * tel, cel, zip, address, option 1, option 2, message, nickname, memo). Unknown or sold-out goods refuse the
	 * whole file; otherwise the rows wait for payment and the payment page shows their totals and the deposit.
	 */
	private void upload(HttpExchange ex, String who) throws IOException {
		byte[] file = multipartFile(ex, "excelUploadFile");
		List<JsonObject> rows = new ArrayList<>();
		String problem = null;
		try (Workbook book = new XSSFWorkbook(new ByteArrayInputStream(file))) {
			Sheet sheet = book.getSheet("대량주문양식");
			DataFormatter fmt = new DataFormatter();
			for (Row r : sheet) {
				String[] c = new String[15];
				for (int i = 0; i < 15; i++)
					c[i] = r.getCell(i) == null ? "" : fmt.formatCellValue(r.getCell(i)).trim();
				if (c[0].isEmpty())
					continue;
				JsonObject item = api.findItem(c[0]);
				if (item == null || !OrderSupport.str(item, "status").equals("available")) {
					problem = (item == null ? "상품정보가 없습니다. " : "품절된 상품입니다. ") + c[0];
					break;
				}
				rows.add(orderInput(c));
			}
		} catch (Exception e) {
			problem = "엑셀 파일을 읽을 수 없습니다.";
		}
		if (problem != null || rows.isEmpty()) {
			OrderSupport.html(ex, "<script>alert('" + (problem == null ? "주문할 상품이 없습니다." : problem) + "');history.back();</script>");
			return;
		}
		carts.put(who, rows);
		StringBuilder b = new StringBuilder("<table id=\"excel-list\"><tbody>");
		long total = 0;
		for (int i = 0; i < rows.size(); i++) {
			long[] cost = api.cost(rows.get(i));
			total += cost[0] + cost[1];
			b.append("<tr id=\"idx_").append(i + 1).append("\"><td>").append(i + 1).append("</td><td><table><tbody><tr>")
					.append("<td>").append(OrderSupport.str(rows.get(i).getAsJsonArray("products").get(0).getAsJsonObject(), "itemKey"))
					.append("</td><td></td><td></td><td></td><td></td><td><input type=\"hidden\" name=\"qty\" value=\"")
					.append(rows.get(i).getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt())
					.append("\"><input type=\"hidden\" name=\"total\" value=\"").append(cost[0] + cost[1])
					.append("\"><input type=\"hidden\" name=\"deli\" value=\"").append(cost[1]).append("\"></td></tr></tbody></table></td></tr>");
		}
		b.append("</tbody></table><div id=\"order-payment\"><div class=\"excel_coupon\"><div class=\"coupon_box\"><div class=\"inbox\"><dl><dt>쿠폰</dt>")
				.append("<dd><a href=\"javascript:void(0)\" onclick=\"document.getElementById('coupon-layer').style.display='block'\">쿠폰적용</a>")
				.append("<div id=\"coupon-layer\" style=\"display:none\">사용 가능한 쿠폰이 없습니다.</div></dd></dl></div></div></div>")
				.append("<div class=\"excel_input\"><p><a href=\"/V2/service/orderExcelPay.php\">결제하기</a></p></div></div>")
				.append("<span id=\"total-price-final\">").append(won(total)).append("</span><span id=\"myReserve\">")
				.append(won(api.deposit(who))).append("</span>");
		OrderSupport.html(ex, b.toString());
	}

	/** Places the account's waiting rows, each as one order paid from the deposit. */
	private void pay(HttpExchange ex, String who) throws IOException {
		List<JsonObject> rows = carts.remove(who);
		if (rows == null) {
			OrderSupport.html(ex, "<script>alert('결제할 주문이 없습니다.');location.replace('/V2/');</script>");
			return;
		}
		int placed = 0;
		String problem = "";
		for (JsonObject row : rows) {
			JsonObject answer = api.place(who, row);
			if (answer.get("data").isJsonNull()) {
				problem = answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString();
				break;
			}
			placed++;
		}
		OrderSupport.html(ex, "<script>alert('" + (problem.isEmpty() ? placed + "건의 주문이 완료되었습니다." : problem.replace("'", ""))
				+ "');location.replace('/V2/');</script>");
	}

	/** The GraphQL order input of one Excel row (the memo, column 13, is the order's ordererNote). */
	private static JsonObject orderInput(String[] c) {
		JsonObject product = new JsonObject();
		product.addProperty("itemKey", c[0]);
		product.addProperty("quantity", c[1].isEmpty() ? 1 : Integer.parseInt(c[1]));
		JsonArray values = new JsonArray();
		if (!c[8].isEmpty())
			values.add(c[8]);
		if (!c[9].isEmpty())
			values.add(c[9]);
		product.add("optionAttributes", values);
		product.add("additionalAttributes", new JsonArray());
		JsonArray products = new JsonArray();
		products.add(product);
		JsonObject sender = new JsonObject();
		sender.addProperty("name", c[11]);
		sender.addProperty("phoneNumber", "");
		JsonObject address = new JsonObject();
		address.addProperty("addr1", c[7]);
		address.addProperty("addr2", "");
		address.addProperty("postalCode", c[6]);
		JsonObject recipient = new JsonObject();
		recipient.addProperty("name", c[3]);
		recipient.addProperty("phoneNumber", c[5].isEmpty() ? c[4] : c[5]);
		recipient.add("destinationAddress", address);
		JsonObject input = new JsonObject();
		input.add("sender", sender);
		input.add("recipient", recipient);
		input.add("products", products);
		input.addProperty("note", "");
		input.addProperty("ordererNote", c[12]);
		input.addProperty("sellerNote", c[10]);
		return input;
	}

	// ---- own items

	private void myItems(HttpExchange ex, String who) throws IOException {
		StringBuilder b = new StringBuilder("<div class=\"list\">");
		JsonObject account = api.buyerById(who);
		if (account != null && account.has("myItems"))
			for (JsonElement e : account.getAsJsonArray("myItems")) {
				JsonObject item = api.findItem(e.getAsString());
				b.append("<div class=\"item\"><div class=\"selfcode\">[").append(e.getAsString()).append("] ")
						.append(item == null ? "" : OrderSupport.str(item, "name")).append("</div></div>");
			}
		OrderSupport.html(ex, b.append("</div>").toString());
	}

	// ---- helpers

	/** The bytes of the multipart form's file field. */
	private static byte[] multipartFile(HttpExchange ex, String field) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (b < 0)
			return new byte[0];
		byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String sep = new String(boundary, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"" + field + "\""))
				continue;
			String data = part.substring(head + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			return data.getBytes(StandardCharsets.ISO_8859_1);
		}
		return new byte[0];
	}

	private static String won(long amount) {
		return String.format("%,d원", amount);
	}
}
