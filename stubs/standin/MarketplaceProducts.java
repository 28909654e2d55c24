/*
 * Stand-in for the marketplaces' seller product searches ("does this seller goods code exist, and
 * under which product number?"), one handler per marketplace host, answering from the products seeded
 * under "marketplaces" in seed.json (per shop code: products {code, no, seller} and, for the
 * marketplaces that sign requests with keys, accounts). Searches match the seller code partly, as
 * the seller centres do. Cookie sessions are not checked beyond being present (the sign-in flows
 * live elsewhere); keys, signatures and tokens are. Part of the stand-in server, not the marketplaces'
 * services.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class MarketplaceProducts {

	private final JsonObject seed;
	/** The order pages of the same hosts, asked first by their host's handler. */
	private EsmOrders esmOrders;
	private BuyzleOrders buyzleOrders;
	private AlwayzOrders alwayzOrders;
	/** The question calls of the Alwayz host, asked by its handler after the order calls. */
	private AlwayzQuestions alwayzQuestions;

	/** Registers every marketplace host of the product searches. */
	static void register(StandInServer server) {
		MarketplaceProducts m = new MarketplaceProducts(server.seed("marketplaces"));
		JsonObject orders = server.seed("orders");
		m.esmOrders = new EsmOrders(orders.getAsJsonObject("esm"));
		m.buyzleOrders = new BuyzleOrders(orders.getAsJsonObject("buyzle"));
		m.alwayzOrders = new AlwayzOrders(orders.getAsJsonObject("alwayz"));
		JsonObject questions = server.seed("questions");
		m.alwayzQuestions = new AlwayzQuestions(questions == null ? null : questions.getAsJsonObject("alwayz"));
		server.register("soffice.11st.co.kr", m.new Elevenst());
		server.register("seller.buyzle.co.kr", m.new Interpark());
		server.register("sell.smartstore.naver.com", m.new NaverStore());
		server.register("www.esmplus.com", m.new EsmPlus());
		server.register("api-gateway.coupang.com", m.new Coupang());
		server.register("spc.tmon.co.kr", m.new Tmon());
		server.register("scm.smelchi.com", m.new Melchi());
		server.register("kapi.kakao.com", m.new Kakao());
		server.register("w-api.wemakeprice.com", m.new Wemakeprice());
		server.register("openapi.lotteon.com", m.new LotteOn());
		server.register("po.ssgadm.com", m.new Ssg());
		server.register("alwayz-seller-back.ilevit.com", m.new Alwayz());
		// the product calls of the Alwayz host, asked by its handler after the question calls
		m.alwayzItems = new AlwayzItems(server.seed("alwayzItems"), m.products("shop9984"));
	}

	/** The product calls of the Alwayz host: register, modify, images, delete, count, search. */
	private AlwayzItems alwayzItems;

	private MarketplaceProducts(JsonObject seed) {
		this.seed = seed;
	}

	// ---- the hosts

	/** 11번가 셀러오피스: GET /view/product/search/list?sellerPrdCd= */
	class Elevenst implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "GET", "/view/product/search/list") || !session(ex))
				return;
			JsonArray list = found("shop0003", query(ex).get("sellerPrdCd"), null, "prdNo", "sellerPrdCd", "prdNm");
			JsonObject o = new JsonObject();
			o.addProperty("totalCount", list.size());
			o.add("list", list);
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 인터파크(바이즐) 판매자센터: POST /product/productList/search (form vendorPrdNo) */
	class Interpark implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (buyzleOrders.handle(ex))
				return;
			if (!route(ex, "POST", "/product/productList/search") || !session(ex))
				return;
			Map<String, String> form = StandInServer.params(StandInServer.body(ex));
			JsonObject o = new JsonObject();
			o.addProperty("result", "success");
			o.add("rows", found("shop0004", form.get("vendorPrdNo"), null, "prdNo", "vendorPrdNo", "prdNm"));
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 스마트스토어 판매자센터: POST /api/products/list/search (JSON, searchKeywordType SELLER_CODE) */
	class NaverStore implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "POST", "/api/products/list/search") || !session(ex))
				return;
			JsonObject req = StandInServer.jsonBody(ex);
			String word = "SELLER_CODE".equals(str(req, "searchKeywordType")) ? str(req, "searchKeyword") : "";
			JsonArray content = found("shop0055", word, null, "originProductNo", "sellerManagementCode", "name");
			for (JsonElement e : content) {
				JsonObject status = new JsonObject();
				status.addProperty("productDirectUrl",
						"https://smartstore.naver.com/main/products/" + e.getAsJsonObject().get("originProductNo").getAsString());
				JsonArray statuses = new JsonArray();
				statuses.add(status);
				e.getAsJsonObject().add("channelProductDisplayStatusTypes", statuses);
			}
			JsonObject o = new JsonObject();
			o.add("content", content);
			o.addProperty("totalElements", content.size());
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/**
	 * ESM PLUS: POST /Sell/Items/GetItemSearchList (form siteId 1 옥션 / 2 지마켓, searchKeyword) and, for ESM
	 * 2.0, POST /Sell/SingleGoodsMng/GetSingleGoodsList (JSON siteId, sellerId, keyword).
	 */
	class EsmPlus implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (esmOrders.handle(ex))
				return;
			String path = ex.getRequestURI().getPath();
			if (path.equals("/Sell/Items/GetItemSearchList")) {
				if (!route(ex, "POST", path) || !session(ex))
					return;
				Map<String, String> form = StandInServer.params(StandInServer.body(ex));
				String shopcd = "1".equals(form.get("siteId")) ? "shop0067" : "shop0068";
				JsonObject o = new JsonObject();
				o.add("data", found(shopcd, form.get("searchKeyword"), null, "SiteGoodsNo", "SellerMngCode", "GoodsName"));
				StandInServer.sendJson(ex, 200, o);
			} else {
				if (!route(ex, "POST", "/Sell/SingleGoodsMng/GetSingleGoodsList") || !session(ex))
					return;
				JsonObject req = StandInServer.jsonBody(ex);
				String shopcd = "1".equals(str(req, "siteId")) ? "shop00671" : "shop00681";
				String seller = str(req, "sellerId");
				JsonArray items = found(shopcd, str(req, "keyword"), p -> seller.equals(str(p, "seller")), "siteGoodsNo",
						"sellerMngCode", "goodsName");
				JsonObject data = new JsonObject();
				data.addProperty("total", items.size());
				data.add("items", items);
				JsonObject o = new JsonObject();
				o.add("data", data);
				StandInServer.sendJson(ex, 200, o);
			}
		}
	}

	/** 쿠팡 오픈 API: GET …/seller-products/external-vendor-sku-codes/{code}, HMAC 서명 확인 */
	class Coupang implements HttpHandler {
		static final String PATH = "/v2/providers/seller_api/apis/api/v1/marketplace/seller-products/external-vendor-sku-codes/";

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String raw = ex.getRequestURI().getRawPath();
			if (!raw.startsWith(PATH) || !ex.getRequestMethod().equals("GET")) {
				StandInServer.send(ex, 404, "text/plain", "not found");
				return;
			}
			JsonObject account = coupangAccount(ex.getRequestHeaders().getFirst("Authorization"), raw,
					ex.getRequestURI().getRawQuery());
			JsonObject o = new JsonObject();
			if (account == null) {
				o.addProperty("code", "ERROR");
				o.addProperty("message", "Invalid signature or access key");
				StandInServer.sendJson(ex, 401, o);
				return;
			}
			String code = ex.getRequestURI().getPath().substring(PATH.length());
			String vendor = str(account, "vendorId");
			JsonArray data = new JsonArray();
			for (JsonObject p : products("shop0075"))
				if (str(p, "code").equals(code) && vendor.equals(str(p, "seller"))) {
					JsonObject r = new JsonObject();
					r.addProperty("sellerProductId", Long.parseLong(str(p, "no")));
					r.addProperty("externalVendorSku", str(p, "code"));
					// The option id is made from the product number here (product no 123 gives
					// vendorItemId 1231), whereas Coupang assigns its vendor item ids separately
					// from the seller product id.
					r.addProperty("vendorItemId", Long.parseLong(str(p, "no")) * 10 + 1);
					data.add(r);
				}
			o.addProperty("code", "SUCCESS");
			o.addProperty("message", "");
			o.add("data", data);
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 티몬 파트너센터: GET /api/deal/search?sellerDealCode= */
	class Tmon implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "GET", "/api/deal/search") || !session(ex))
				return;
			JsonObject data = new JsonObject();
			data.add("deals", found("shop0076", query(ex).get("sellerDealCode"), null, "dealNo", "sellerDealCode", "dealName"));
			JsonObject o = new JsonObject();
			o.addProperty("result", true);
			o.add("data", data);
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 멸치쇼핑 판매자센터: GET /goods/list.json?searchField=goods_code&searchWord= */
	class Melchi implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "GET", "/goods/list.json") || !session(ex))
				return;
			Map<String, String> q = query(ex);
			String word = "goods_code".equals(q.get("searchField")) ? q.get("searchWord") : "";
			JsonObject o = new JsonObject();
			o.add("list", found("shop0106", word, null, "goodsNo", "goodsCode", "goodsName"));
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 카카오 쇼핑 API: GET /v1/store/products?seller_product_code= (Authorization: KakaoAK 키) */
	class Kakao implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "GET", "/v1/store/products"))
				return;
			String seller = keyOwner("shop0273", ex.getRequestHeaders().getFirst("Authorization"), "KakaoAK ");
			if (seller == null) {
				refuse(ex);
				return;
			}
			JsonObject o = new JsonObject();
			o.add("products", found("shop0273", query(ex).get("seller_product_code"), p -> seller.equals(str(p, "seller")), "id",
					"seller_product_code", "name"));
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 위메프 파트너 API: POST /product/out/getProductList (헤더 apiKey, JSON sellerProdCd) */
	class Wemakeprice implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "POST", "/product/out/getProductList"))
				return;
			String seller = keyOwner("shop0287", ex.getRequestHeaders().getFirst("apiKey"), "");
			if (seller == null) {
				refuse(ex);
				return;
			}
			JsonObject o = new JsonObject();
			o.add("data", found("shop0287", str(StandInServer.jsonBody(ex), "sellerProdCd"), p -> seller.equals(str(p, "seller")),
					"prodNo", "sellerProdCd", "prodNm"));
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 롯데ON 오픈 API: POST /v1/openapi/product/v1/product/list (Bearer 키, JSON trNo 거래처, epdNo 판매자 상품코드) */
	class LotteOn implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "POST", "/v1/openapi/product/v1/product/list"))
				return;
			String seller = keyOwner("shop0372", ex.getRequestHeaders().getFirst("Authorization"), "Bearer ");
			JsonObject req = StandInServer.jsonBody(ex);
			if (seller == null || (!str(req, "trNo").isEmpty() && !str(req, "trNo").equals(seller))) {
				refuse(ex);
				return;
			}
			JsonObject o = new JsonObject();
			o.addProperty("returnCode", "0000");
			o.add("data", found("shop0372", str(req, "epdNo"), p -> seller.equals(str(p, "seller")), "spdNo", "epdNo", "spdNm"));
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** SSG 파트너오피스: POST /item/itemMng/getItemList.ssg (form venId 업체, splVenItemId 업체 상품코드) */
	class Ssg implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!route(ex, "POST", "/item/itemMng/getItemList.ssg") || !session(ex))
				return;
			Map<String, String> form = StandInServer.params(StandInServer.body(ex));
			String venId = String.valueOf(form.get("venId"));
			JsonObject o = new JsonObject();
			o.addProperty("resultCode", "00");
			o.add("itemList", found("shop0411", form.get("splVenItemId"), p -> venId.equals(str(p, "seller")), "itemId",
					"splVenItemId", "itemNm"));
			StandInServer.sendJson(ex, 200, o);
		}
	}

	/** 올웨이즈 판매자센터: POST /sellers/login, POST /sellers/items/v2/request (x-access-token) */
	class Alwayz implements HttpHandler {
		private final Map<String, String> tokens = new ConcurrentHashMap<>();

		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (alwayzOrders.handle(ex, tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-access-token")))))
				return;
			if (alwayzQuestions.handle(ex, tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-access-token")))))
				return;
			if (alwayzItems.handle(ex, tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-access-token")))))
				return;
			String path = ex.getRequestURI().getPath();
			JsonObject o = new JsonObject();
			if (path.equals("/sellers/login") && ex.getRequestMethod().equals("POST")) {
				JsonObject req = StandInServer.jsonBody(ex);
				for (JsonObject a : accounts("shop9984"))
					if (str(a, "id").equals(str(req, "loginId")) && str(a, "password").equals(str(req, "password"))) {
						String token = UUID.randomUUID().toString();
						tokens.put(token, str(a, "id"));
						JsonObject data = new JsonObject();
						data.addProperty("token", token);
						o.addProperty("status", 200);
						o.add("data", data);
						StandInServer.sendJson(ex, 200, o);
						return;
					}
				o.addProperty("status", 401);
				o.addProperty("msg", "wrong id or password");
				StandInServer.sendJson(ex, 401, o);
			} else if (path.equals("/sellers/items/v2/request") && ex.getRequestMethod().equals("POST")) {
				String seller = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-access-token")));
				if (seller == null) {
					o.addProperty("status", 401);
					o.addProperty("msg", "invalid token");
					StandInServer.sendJson(ex, 401, o);
					return;
				}
				JsonElement cond = StandInServer.jsonBody(ex).get("condition");
				String code = "";
				if (cond != null && cond.isJsonObject() && cond.getAsJsonObject().has("itemCondition"))
					code = str(cond.getAsJsonObject().getAsJsonObject("itemCondition"), "recommendItemCode");
				o.addProperty("status", 200);
				o.add("data", found("shop9984", code, p -> seller.equals(str(p, "seller")), "_id", "recommendItemCode", "itemTitle"));
				StandInServer.sendJson(ex, 200, o);
			} else {
				StandInServer.send(ex, 404, "text/plain", "not found");
			}
		}
	}

	// ---- shared

	private List<JsonObject> list(String shopcd, String member) {
		List<JsonObject> list = new ArrayList<>();
		JsonObject shop = seed.getAsJsonObject(shopcd);
		if (shop != null && shop.has(member))
			for (JsonElement e : shop.getAsJsonArray(member))
				list.add(e.getAsJsonObject());
		return list;
	}

	private List<JsonObject> products(String shopcd) {
		return list(shopcd, "products");
	}

	private List<JsonObject> accounts(String shopcd) {
		return list(shopcd, "accounts");
	}

	/**
	 * The seed products of the shop whose seller code contains the word (none for an empty word) and
	 * that pass the filter, each as {noField: no, codeField: code, nameField: name}.
	 */
	private JsonArray found(String shopcd, String word, Predicate<JsonObject> filter, String noField, String codeField,
			String nameField) {
		JsonArray out = new JsonArray();
		if (word == null || word.isEmpty())
			return out;
		for (JsonObject p : products(shopcd))
			if (str(p, "code").contains(word) && (filter == null || filter.test(p))) {
				JsonObject r = new JsonObject();
				r.addProperty(noField, str(p, "no"));
				r.addProperty(codeField, str(p, "code"));
				r.addProperty(nameField, str(p, "name"));
				out.add(r);
			}
		return out;
	}

	/** The seller of the account with the key (header value after the prefix); null when none has it. */
	private String keyOwner(String shopcd, String header, String prefix) {
		if (header == null || !header.startsWith(prefix))
			return null;
		String key = header.substring(prefix.length()).trim();
		for (JsonObject a : accounts(shopcd))
			if (str(a, "apikey").equals(key))
				return str(a, "seller");
		return null;
	}

	/** The Coupang account whose secret key signed this request, or null. */
	private JsonObject coupangAccount(String authorization, String path, String query) {
		if (authorization == null || !authorization.startsWith("CEA algorithm=HmacSHA256"))
			return null;
		String accessKey = null, signedDate = null, signature = null;
		for (String part : authorization.substring("CEA ".length()).split(",\\s*")) {
			int i = part.indexOf('=');
			if (i < 0)
				continue;
			String k = part.substring(0, i).trim(), v = part.substring(i + 1).trim();
			if (k.equals("access-key"))
				accessKey = v;
			else if (k.equals("signed-date"))
				signedDate = v;
			else if (k.equals("signature"))
				signature = v;
		}
		for (JsonObject a : accounts("shop0075"))
			if (str(a, "accessKey").equals(accessKey) && signedDate != null && signature != null
					&& signature.equals(hmacHex(str(a, "secretKey"), signedDate + "GET" + path + (query == null ? "" : query))))
				return a;
		return null;
	}

	private static String hmacHex(String key, String message) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Checks method and path; answers 404/405 itself when they don't match. */
	private static boolean route(HttpExchange ex, String method, String path) throws IOException {
		if (!ex.getRequestURI().getPath().equals(path)) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return false;
		}
		if (!ex.getRequestMethod().equals(method)) {
			StandInServer.send(ex, 405, "text/plain", "method not allowed");
			return false;
		}
		return true;
	}

	/** A seller-centre page needs the login session's cookies; answers 401 itself without them. */
	private static boolean session(HttpExchange ex) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		// Any Cookie header that is not blank passes here, whatever it holds, so one seller
		// centre's cookie opens every other host's search too; the real seller centres accept only
		// the cookie of a live sign-in.
		if (cookie != null && !cookie.trim().isEmpty())
			return true;
		JsonObject o = new JsonObject();
		o.addProperty("message", "로그인이 필요합니다.");
		StandInServer.sendJson(ex, 401, o);
		return false;
	}

	private static void refuse(HttpExchange ex) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("message", "인증 키가 올바르지 않습니다.");
		StandInServer.sendJson(ex, 401, o);
	}

	private static Map<String, String> query(HttpExchange ex) {
		return StandInServer.params(ex.getRequestURI().getRawQuery());
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
