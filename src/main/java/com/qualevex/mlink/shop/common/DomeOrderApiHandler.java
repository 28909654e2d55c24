/*
 * Sends orders to a wholesale site's order API rooted at baseUrl, as JSON over Jsoup. domeSend
 * chooses the account and calls sendOrders, which logs in once, posts one create request per
 * receiver group, writes each outcome onto its orders and saves them all together. domeCollect
 * posts the stored codes to the status endpoint and maps the answers back onto the orders. post
 * turns an HTTP error or an unparsable body into a synthetic {"result":"fail"} object, so callers
 * only test isSuccess.
 */
package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderCollectConnection;
import com.qualevex.mlink.tot.common.YDMAProgressBar;

/**
 * 주문 API 로 주문을 받는 도매몰들의 공용 주문 넣기·상태 가져오기 (도매몰마다의 핸들러는 주소만 다르다). API 는 도매몰 주소
 * 아래 세 가지, JSON 으로 묻고 답한다 ({"result":"success"|"fail", "message"}):
 * <ul>
 * <li>{@code POST /api/order/login} {id, password} → {token}</li>
 * <li>{@code POST /api/order/create} (Bearer 토큰) {orderer{name, phone}, receiver{name, phone, tel, zipcode, address},
 * message, note, items[{productCode, option, quantity}]} → {orderCode, items[…]}</li>
 * <li>{@code POST /api/order/status} (Bearer 토큰) {orderCodes[…]} → {orders[{orderCode, status, courier, invoiceNo}]};
 * status 는 ordered, preparing, shipped, delivered, cancelled</li>
 * </ul>
 * 같은 수취인(이름, 휴대폰, 전화, 주소)의 주문은 한 주문으로 묶어 넣는다 (오너클랜 API 주문과 같이). 품절 주문은 넣지 않는다.
 */
public class DomeOrderApiHandler implements IShopDomeOrderHandler {

	private final String baseUrl;

	public DomeOrderApiHandler(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public void domeSend(List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto, String shopcd, YDMAProgressBar console,
			boolean useMapping, Map<String, List<ShopOrderMstDto>> groupedOrders) throws Exception {
		// Without mapping, every order goes through the one account passed in. With mapping, each
		// group key is looked up as a wholesale account for this shop, and a group without one is
		// reported and skipped, not marked failed.
		if (!useMapping) {
			sendOrders(list, shopdto, console, false);
			return;
		}
		for (Map.Entry<String, List<ShopOrderMstDto>> group : groupedOrders.entrySet()) {
			ShoppingMallDetailDto account = ShopCommonDao.get().getShopDtlIdWithDome(shopcd, group.getKey());
			if (account == null) {
				setValue(console, "[" + shopcd + "] 도매몰 계정(" + group.getKey() + ")이 없어 " + group.getValue().size() + "건을 보내지 않았습니다.", 0);
				continue;
			}
			sendOrders(group.getValue(), account, console, false);
		}
	}

	/**
	 * 주문들을 계정으로 도매몰에 넣는다: 수취인별로 한 주문씩 ({@code eachOrder} 면 주문마다 따로). 넣은 주문에는 도매몰
	 * 주문번호와 상태 500을, 거절된 주문에는 결과 -1과 도매몰이 알린 이유를 적고 모두 저장한다. 넣은 주문 수를 돌려준다.
	 */
	public int sendOrders(List<ShopOrderMstDto> list, ShoppingMallDetailDto account, YDMAProgressBar console, boolean eachOrder)
			throws Exception {
		String site = "[" + siteName(account) + " - " + account.getShoppingid() + "]";
		List<ShopOrderMstDto> sendable = new ArrayList<>();
		for (ShopOrderMstDto dto : list) {
			// Sold-out orders are only reported. They stay out of sendable, so they are neither
			// sent nor saved here.
			if ("품절".equals(dto.getDosinstatus()))
				setValue(console, site + " 품절 상품이라 보내지 않습니다. (" + dto.getOrder_id() + " / " + dto.getCompayny_goods_cd() + ")", 0);
			else
				sendable.add(dto);
		}
		if (sendable.isEmpty()) {
			setValue(console, site + " 보낼 주문이 없습니다.", 0);
			return 0;
		}

		List<ShopOrderMstDto> saved = new ArrayList<>();
		int page = 0;
		String token;
		// A failed login marks every sendable order -1 with the reason and saves them, so nothing
		// is posted.
		try {
			token = login(account);
		} catch (Exception e) {
			for (ShopOrderMstDto dto : sendable)
				fail(dto, "도매몰 로그인 실패: " + e.getMessage());
			ShopOrderDao.get().SaveOrUpdate(sendable);
			setValue(console, site + " 로그인에 실패하여 주문을 보내지 못했습니다. (" + e.getMessage() + ")", 0);
			return 0;
		}

		// Each group's create call is caught, so a failing group marks only its own orders failed.
		// The loop goes on, and every group ends up in saved.
		for (List<ShopOrderMstDto> group : groups(sendable, eachOrder).values()) {
			JsonObject answer;
			try {
				answer = post("/api/order/create", token, orderBody(group));
			} catch (Exception e) {
				answer = failure(e.getMessage());
			}
			if (isSuccess(answer)) {
				String code = text(answer, "orderCode");
				for (ShopOrderMstDto dto : group) {
					// The stored code is the site's order code plus "-" and the account sequence;
					// for example, "A100" with sequence 7 gives "A100-7". orderCode() strips the
					// suffix again for status lookups.
					dto.setDosinOrder_code(code + "-" + account.getShopseq());
					dto.setOrder_status("500");
					dto.setDs_order_status("신규주문");
					dto.setResult_code("1");
					dto.setResult_text("도매몰 주문 " + code);
					// page counts orders, not groups, so a group of three adds three to the
					// returned total.
					page++;
					String comment = String.format("수취인명 : %s | 주문번호 : %s | 상품코드 : %s | 수량 : %s", dto.getReceive_name(),
							dto.getDosinOrder_code(), dto.getCompayny_goods_cd(), dto.getSale_cnt());
					MLinkCommon.get().setValueYDMAprogrssBarisSchedulerAndJobLog(console, " → 처리되었습니다.\n     " + comment, page, dto,
							"ORD_DOME_SEND", "성공", comment);
				}
			} else {
				String why = text(answer, "message");
				for (ShopOrderMstDto dto : group) {
					fail(dto, "도매몰 주문 실패: " + why);
					String comment = String.format("수취인명 : %s | 상품코드 : %s | 수량 : %s | 전송내용 : %s", dto.getReceive_name(),
							dto.getCompayny_goods_cd(), dto.getSale_cnt(), why);
					MLinkCommon.get().setValueYDMAprogrssBarisSchedulerAndJobLog(console, comment, page, dto, "ORD_DOME_SEND", "실패", comment);
				}
			}
			saved.addAll(group);
		}
		// One save covers the orders of every group, whether sent or failed.
		ShopOrderDao.get().SaveOrUpdate(saved);
		setValue(console, "---------------------------------------------------------------------------------------", page);
		setValue(console, String.format("%s 결과: 주문 건수 %s건 입니다.", site, page), page);
		return page;
	}

	@Override
	public List<ShopOrderMstDto> domeCollect(List<ShopOrderMstDto> list, ShoppingMallDetailDto account, YDMAProgressBar console)
			throws Exception {
		String site = "[" + siteName(account) + " - " + account.getShoppingid() + "]";
		List<ShopOrderMstDto> ret = new ArrayList<>();
		// Codes are collected without the account suffix and without duplicates, so orders that
		// share one site order are asked about once.
		Set<String> codes = new LinkedHashSet<>();
		for (ShopOrderMstDto dto : list)
			if (MLinkCommon.get().isNotNullEmpty(dto.getDosinOrder_code()))
				codes.add(orderCode(dto.getDosinOrder_code()));
		if (codes.isEmpty())
			return ret;

		// Unlike in sendOrders, a login failure here is thrown to the caller.
		String token = login(account);
		JsonObject req = new JsonObject();
		JsonArray arr = new JsonArray();
		codes.forEach(arr::add);
		req.add("orderCodes", arr);
		JsonObject answer = post("/api/order/status", token, req);
		if (!isSuccess(answer)) {
			setValue(console, site + " 주문 상태를 가져오지 못했습니다. (" + text(answer, "message") + ")", 0);
			return ret;
		}
		Map<String, JsonObject> byCode = new LinkedHashMap<>();
		// The answers are indexed by orderCode so that each local order below can find its own
		// status.
		for (JsonElement e : answer.getAsJsonArray("orders"))
			byCode.put(text(e.getAsJsonObject(), "orderCode"), e.getAsJsonObject());

		int page = 0;
		for (ShopOrderMstDto dto : list) {
			JsonObject order = dto.getDosinOrder_code() == null ? null : byCode.get(orderCode(dto.getDosinOrder_code()));
			// An order with no stored code, or with a code the site did not return, is marked -1,
			// left out of the result and not counted.
			if (order == null) {
				setValue(console, site + " 도매몰에 없는 주문입니다. (" + dto.getDosinOrder_code() + ")", page);
				dto.setResult_code("-1");
				continue;
			}
			page++;
			String status = text(order, "status");
			String courier = text(order, "courier");
			String invoice = text(order, "invoiceNo");
			dto.setDs_order_status(statusName(status));
			// A tracking number is applied only to shipped or delivered orders that carry one and
			// whose courier name matches one of this shop's couriers; those orders get status 402.
			// "preparing" maps to 501, and any other status changes only the display name.
			if (("shipped".equals(status) || "delivered".equals(status)) && !invoice.isEmpty()) {
				List<ShopDeliveryDto> couriers = ShopCommonDao.get().getExpress(dto.getShopid());
				ShopDeliveryDto delv = MLinkDomeOrderCollectConnection.get().findDelvName(dto, courier, couriers);
				if (delv != null) {
					dto.setDelivery_id(delv.getDlvID());
					dto.setDeliveryName(delv.getDivNM());
					dto.setInvoice_no(invoice);
					dto.setOrder_status("402");
				} else {
					setValue(console, site + " 쇼핑몰 택배사 중 [" + courier + "] 를 찾지 못했습니다. 확인 부탁드립니다. (" + dto.getOrder_id() + ")", page);
				}
			} else if ("preparing".equals(status)) {
				dto.setOrder_status("501");
			}
			// Every matched order is marked 1 and returned, even when no courier matched.
			dto.setResult_code("1");
			MLinkDomeOrderCollectConnection.get().showDomeMessage(dto, page, "", dto.getInvoice_no() != null && !dto.getInvoice_no().isEmpty()
					&& "402".equals(dto.getOrder_status()), console);
			ret.add(dto);
		}
		setValue(console, String.format("%s [결과] 동기화 %s건 입니다.", site, page), page);
		return ret;
	}

	// ---- 도우미

	/** 주문들을 수취인(이름, 휴대폰, 전화, 주소)별로, {@code eachOrder} 면 주문마다 한 묶음으로 (순서대로). */
	static Map<Object, List<ShopOrderMstDto>> groups(List<ShopOrderMstDto> list, boolean eachOrder) {
		Map<Object, List<ShopOrderMstDto>> groups = new LinkedHashMap<>();
		for (ShopOrderMstDto dto : list) {
			// With eachOrder, a fresh Object is a key equal only to itself, so every order gets
			// its own group. Otherwise the four receiver fields are joined as one string, and a
			// null field becomes "null". LinkedHashMap keeps the groups in first-seen order.
			Object key = eachOrder ? new Object()
					: dto.getReceive_name() + dto.getReceive_cel() + dto.getReceive_tel() + dto.getReceive_addr();
			groups.computeIfAbsent(key, k -> new ArrayList<>()).add(dto);
		}
		return groups;
	}

	/** 도매몰 주문번호 ("주문번호-계정순번" 의 앞부분) */
	static String orderCode(String dosinOrderCode) {
		// Cuts at the last '-'; for example, "A-100-7" gives "A-100". With no dash, or a dash only
		// at index 0, the code is returned whole.
		int cut = dosinOrderCode.lastIndexOf('-');
		return cut > 0 ? dosinOrderCode.substring(0, cut) : dosinOrderCode;
	}

	/**
	 * Maps the API's status words to Korean display names. Any other value is shown exactly as the
	 * site sent it.
	 */
	static String statusName(String status) {
		switch (status) {
		case "ordered":
			return "신규주문";
		case "preparing":
			return "배송준비";
		case "shipped":
			return "배송중";
		case "delivered":
			return "배송완료";
		case "cancelled":
			return "주문취소";
		default:
			return status;
		}
	}

	private JsonObject orderBody(List<ShopOrderMstDto> group) {
		// Orderer, receiver and message come from the first order only, because grouping put
		// orders with the same receiver together. Each order adds one item and adds its order id
		// to the "/"-joined note.
		ShopOrderMstDto first = group.get(0);
		JsonObject orderer = new JsonObject();
		orderer.addProperty("name", nvl(first.getUser_name()));
		// The mobile number is preferred, and the landline is used when the mobile is null or
		// empty.
		orderer.addProperty("phone", nvl(nvl(first.getUser_cel()).isEmpty() ? first.getUser_tel() : first.getUser_cel()));
		JsonObject receiver = new JsonObject();
		receiver.addProperty("name", nvl(first.getReceive_name()));
		receiver.addProperty("phone", nvl(nvl(first.getReceive_cel()).isEmpty() ? first.getReceive_tel() : first.getReceive_cel()));
		receiver.addProperty("tel", nvl(first.getReceive_tel()));
		receiver.addProperty("zipcode", nvl(first.getReceive_zipcode()));
		receiver.addProperty("address", nvl(first.getReceive_addr()));
		JsonArray items = new JsonArray();
		StringBuilder note = new StringBuilder();
		for (ShopOrderMstDto dto : group) {
			JsonObject item = new JsonObject();
			item.addProperty("productCode", nvl(dto.getCompayny_goods_cd()));
			// The option text prefers p_sku_value2 and falls back to p_sku_value when p_sku_value2
			// is empty.
			item.addProperty("option", nvl(nvl(dto.getP_sku_value2()).isEmpty() ? dto.getP_sku_value() : dto.getP_sku_value2()));
			// A blank quantity counts as 1. A non-numeric one throws NumberFormatException out of
			// orderBody, and the caller's catch turns that into a failed group.
			item.addProperty("quantity", Integer.parseInt(nvl(dto.getSale_cnt()).trim().isEmpty() ? "1" : dto.getSale_cnt().trim()));
			items.add(item);
			note.append(note.length() == 0 ? "" : "/").append(nvl(dto.getOrder_id()));
		}
		JsonObject body = new JsonObject();
		body.add("orderer", orderer);
		body.add("receiver", receiver);
		body.addProperty("message", nvl(first.getDelv_msg()).replace("\n", " "));
		body.addProperty("note", note.toString());
		body.add("items", items);
		return body;
	}

	/** 로그인 토큰; 로그인이 안 되면 도매몰이 알린 이유로 예외 */
	private String login(ShoppingMallDetailDto account) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("id", nvl(account.getShoppingid()));
		req.addProperty("password", nvl(account.getPassword()));
		JsonObject answer = post("/api/order/login", null, req);
		// A success answer without a token is also treated as a failure. The exception carries the
		// site's message, which may be empty.
		if (!isSuccess(answer) || text(answer, "token").isEmpty())
			throw new Exception(text(answer, "message"));
		return text(answer, "token");
	}

	private JsonObject post(String path, String token, JsonObject body) throws Exception {
		Connection c = Jsoup.connect(baseUrl + path).header("Content-Type", "application/json").header("Accept", "application/json")
				.requestBody(body.toString()).method(Connection.Method.POST).ignoreContentType(true).ignoreHttpErrors(true)
				.timeout(60000);
		// Only the login call passes null, so it is the one request sent without a bearer header.
		if (token != null)
			c.header("Authorization", "Bearer " + token);
		Connection.Response rs = c.execute();
		try {
			// Any body that is not a JSON object, including one that does not parse, falls through
			// to a failure that names the HTTP status.
			JsonElement e = JsonParser.parseString(rs.body());
			if (e.isJsonObject())
				return e.getAsJsonObject();
		} catch (RuntimeException e) {
			// 아래: 응답 코드로 실패를 알린다
		}
		return failure("응답 오류 (HTTP " + rs.statusCode() + ")");
	}

	private static JsonObject failure(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "fail");
		o.addProperty("message", message == null ? "" : message);
		return o;
	}

	private static boolean isSuccess(JsonObject o) {
		return "success".equals(text(o, "result"));
	}

	private static String text(JsonObject o, String key) {
		return ShopCommon.jsonElementNullStr(o.get(key));
	}

	private static void fail(ShopOrderMstDto dto, String why) {
		dto.setResult_code("-1");
		dto.setResult_text(why);
	}

	private static String siteName(ShoppingMallDetailDto account) {
		return MLinkCommon.get().isNotNullEmpty(account.getShopnm()) ? account.getShopnm() : account.getShopcd();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static void setValue(YDMAProgressBar console, String message, int page) {
		MLinkCommon.get().setValueYDMAprogrssBarisScheduler(console, message, page);
	}
}
