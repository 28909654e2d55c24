/*
 * Stand-in for the seller centres the 상품관리 screen signs in to and drives: the sign-in of
 * Naver's commerce accounts (accounts.commerce.naver.com, for 스마트스토어) and of Coupang Wing
 * (wing.coupang.com), answering a form post with session cookies; the product edit page of each as
 * the editor change clicks through it (스마트스토어's edit page at sell.smartstore.naver.com/#/products/edit/…
 * with its editor launcher window, Wing's vendor-inventory modify page), keeping each product's
 * detail editor ("OLD" until converted) in memory. Accounts come from seed.json "sellerCenters".
 * Requests for other sell.smartstore.naver.com paths go to the handler registered before (the product
 * search). Part of the stand-in server, not the marketplaces' services.
 */
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class SellerCenters {

	static final String NAVER_SELL = "https://sell.smartstore.naver.com";

	private final JsonObject seed;
	/** session token → "shopcd:user id" */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** "shopcd:product number" → editor ("OLD" when absent, "NEW" after a converted save) */
	private final Map<String, String> editors = new ConcurrentHashMap<>();
	/** "shopcd:product number" → the editor chosen on the page but not saved yet */
	private final Map<String, String> pending = new ConcurrentHashMap<>();

	static void register(StandInServer server) {
		SellerCenters s = new SellerCenters(server.seed("sellerCenters"));
		server.register("accounts.commerce.naver.com", ex -> s.login(ex, "shop0055", NAVER_SELL + "/login/callback?token="));
		HttpHandler search = server.handler("sell.smartstore.naver.com");
		server.register("sell.smartstore.naver.com", ex -> s.naverSell(ex, search));
		server.register("wing.coupang.com", s::wing);
	}

	private SellerCenters(JsonObject seed) {
		this.seed = seed == null ? new JsonObject() : seed;
	}

	// ---- sign-in (both seller centres): GET /login is the form, POST /login checks the account

	private void login(HttpExchange ex, String shopcd, String next) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/login")) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return;
		}
		if (ex.getRequestMethod().equals("GET")) {
			StandInServer.send(ex, 200, "text/html", loginForm(null));
			return;
		}
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		if (!accountMatches(shopcd, form.getOrDefault("username", ""), form.getOrDefault("password", ""), form.getOrDefault("otp", ""))) {
			StandInServer.send(ex, 200, "text/html", loginForm("아이디 또는 비밀번호가 일치하지 않습니다."));
			return;
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, shopcd + ":" + form.get("username"));
		if (shopcd.equals("shop0055")) {
			for (String name : new String[] { "NID_AUT", "NID_SES", "NSI", "CBI_SES", "CBI_CHK" })
				ex.getResponseHeaders().add("Set-Cookie", name + "=" + token + "; Path=/; Secure");
		}
		ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/; Secure");
		redirect(ex, next.isEmpty() ? "/" : next + token);
	}

	private boolean accountMatches(String shopcd, String id, String pw, String otp) {
		if (!seed.has(shopcd))
			return false;
		for (JsonElement e : seed.getAsJsonArray(shopcd)) {
			JsonObject a = e.getAsJsonObject();
			String wantedOtp = a.has("otp") ? a.get("otp").getAsString() : "";
			if (a.get("id").getAsString().equals(id) && a.get("password").getAsString().equals(pw)
					&& (wantedOtp.isEmpty() || wantedOtp.equals(otp)))
				return true;
		}
		return false;
	}

	private static String loginForm(String error) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>판매자 로그인</title></head><body>"
				+ (error == null ? "" : "<p class=\"error\">" + error + "</p>")
				+ "<form method=\"post\" action=\"/login\"><input id=\"username\" name=\"username\">"
				+ "<input id=\"password\" name=\"password\" type=\"password\"><input id=\"otp\" name=\"otp\">"
				+ "<button id=\"btnLogin\" type=\"submit\">로그인</button></form></body></html>";
	}

	/** The session of the request's cookies ("shopcd:user id"), or null. */
	private String session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie == null)
			return null;
		for (String part : cookie.split(";\\s*")) {
			int i = part.indexOf('=');
			String s = i < 0 ? null : sessions.get(part.substring(i + 1));
			if (s != null)
				return s;
		}
		return null;
	}

	// ---- 스마트스토어 판매자센터

	private void naverSell(HttpExchange ex, HttpHandler search) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/login/callback")) {
			String token = StandInServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("token", "");
			if (sessions.containsKey(token))
				ex.getResponseHeaders().add("Set-Cookie", "SELL_SES=" + token + "; Path=/; Secure");
			redirect(ex, "/#/home");
			return;
		}
		if (path.equals("/") || path.equals("/editor-launcher") || path.startsWith("/api/products/editor/")) {
			if (session(ex) == null) {
				redirect(ex, "https://accounts.commerce.naver.com/login");
				return;
			}
			if (path.equals("/"))
				StandInServer.send(ex, 200, "text/html", naverEditPage());
			else if (path.equals("/editor-launcher"))
				StandInServer.send(ex, 200, "text/html", naverLauncher());
			else
				editorCall(ex, "shop0055", path.substring("/api/products/editor/".length()));
			return;
		}
		if (search != null)
			search.handle(ex);
		else
			StandInServer.send(ex, 404, "text/plain", "not found");
	}

	/**
	 * GET …/<no> the product's editor; POST …/<no>/choose picks the new editor (the launcher); POST
	 * …/<no>/save saves the product, with the chosen editor.
	 */
	private void editorCall(HttpExchange ex, String shopcd, String rest) throws IOException {
		String[] parts = rest.split("/");
		String key = shopcd + ":" + parts[0];
		if (parts.length > 1 && parts[1].equals("choose"))
			pending.put(key, "NEW");
		else if (parts.length > 1 && parts[1].equals("save")) {
			String chosen = pending.remove(key);
			if (chosen != null)
				editors.put(key, chosen);
		}
		JsonObject o = new JsonObject();
		o.addProperty("productNo", parts[0]);
		o.addProperty("editor", editors.getOrDefault(key, "OLD"));
		StandInServer.sendJson(ex, 200, o);
	}

	/** The edit page (#/products/edit/<no>): the detail section's editor link, the save button, the saved notice. */
	private static String naverEditPage() {
		StringBuilder fillers = new StringBuilder();
		for (int i = 1; i <= 12; i++)
			fillers.append("<ui-view class=\"section").append(i).append("\"></ui-view>");
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>스마트스토어센터</title></head><body>"
				+ "<div id=\"seller-content\"><ui-view><form id=\"productForm\"><ng-include>" + fillers
				+ "<ui-view><div><div class=\"input-content inner-content\"><div><div><ncp-editor-form>"
				+ "<div class=\"detail-content btn-group-lg\"><div><a href=\"#\" id=\"openEditor\">SmartEditor ONE 으로 작성</a>"
				+ "</div></div></ncp-editor-form></div></div></div></div></ui-view></ng-include></form>"
				+ "<div class=\"pc-fixed-area navbar-fixed-bottom hidden-xs\"><div class=\"btn-toolbar pull-right\"><div>"
				+ "<button class=\"btn btn-primary progress-button progress-button-dir-horizontal progress-button-style-top-line\""
				+ " id=\"save\"><span class=\"content\">저장하기</span></button></div></div></div></ui-view></div>"
				+ "<p id=\"editor\"></p><script>\n"
				+ "function no(){ return (location.hash.match(/#\\/products\\/edit\\/(\\w+)/) || [])[1]; }\n"
				+ "function show(r){ document.getElementById('editor').textContent = r.editor; }\n"
				+ "function load(){ if (no()) fetch('/api/products/editor/' + no()).then(r => r.json()).then(show); }\n"
				+ "window.addEventListener('hashchange', load); load();\n"
				+ "document.getElementById('openEditor').onclick = function(e){ e.preventDefault();"
				+ " window.open('/editor-launcher?no=' + no(), '_blank'); };\n"
				+ "document.getElementById('save').onclick = function(e){ e.preventDefault();"
				+ " fetch('/api/products/editor/' + no() + '/save', {method:'POST'}).then(r => r.json()).then(function(r){ show(r);"
				+ " var m = document.createElement('div'); m.className = 'modal fade seller-layer-modal in';"
				+ " m.innerHTML = '<div><div><div class=\"modal-footer\"><div><button class=\"btn btn-default\">확인</button></div></div></div></div>';"
				+ " m.querySelector('button').onclick = function(){ m.remove(); }; document.body.appendChild(m); }); };\n"
				+ "</script></body></html>";
	}

	/** The editor launcher window: its button picks SmartEditor ONE for the product. */
	private static String naverLauncher() {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>SmartEditor ONE</title></head><body>"
				+ "<ui-view class=\"wrap\"><ncp-editor-launcher><div class=\"header-editor\"><div><button id=\"use\">"
				+ "<span class=\"content\">SmartEditor ONE 으로 변환</span></button></div></div></ncp-editor-launcher></ui-view>"
				+ "<script>var no = new URLSearchParams(location.search).get('no');\n"
				+ "document.getElementById('use').onclick = function(){ fetch('/api/products/editor/' + no + '/choose', {method:'POST'})"
				+ ".then(function(){ document.title = 'chosen'; }); };</script></body></html>";
	}

	// ---- 쿠팡 Wing

	private void wing(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/login")) {
			login(ex, "shop0075", "");
			return;
		}
		if (session(ex) == null) {
			redirect(ex, "/login");
			return;
		}
		Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
		switch (path) {
		case "/":
			StandInServer.send(ex, 200, "text/html", "<html><head><meta charset=\"UTF-8\"><title>Wing</title></head><body>쿠팡 Wing</body></html>");
			return;
		case "/tenants/seller-web/vendor-inventory/modify":
			StandInServer.send(ex, 200, "text/html", wingModifyPage(q.getOrDefault("vendorInventoryId", ""),
					editors.getOrDefault("shop0075:" + q.getOrDefault("vendorInventoryId", ""), "OLD")));
			return;
		case "/tenants/seller-web/vendor-inventory/editor":
			editorCall(ex, "shop0075", q.getOrDefault("vendorInventoryId", "") + (ex.getRequestMethod().equals("POST")
					? "/" + q.getOrDefault("action", "") : ""));
			return;
		default:
			StandInServer.send(ex, 404, "text/plain", "not found");
		}
	}

	/**
	 * The product's modify page: the detail section's second tab (the new editor) asks for a confirm;
	 * 저장후돌아가기 saves with the confirmed editor and shows a confirm again.
	 */
	private static String wingModifyPage(String id, String editor) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>상품 수정</title></head><body>"
				+ "<div id=\"panel-contents\"><div><div><div class=\"form-section-body\"><div class=\"tab-view\">"
				+ "<div class=\"tab-view-header\"><div><span><label>기본 에디터</label></span><span><label id=\"newEditor\">"
				+ "스마트 에디터</label></span></div></div></div></div></div></div></div>"
				+ "<form id=\"inventory-form\"><footer><div><div><div class=\"form-footer-right\"><button type=\"button\" id=\"save\">"
				+ "저장후돌아가기</button></div></div></div></footer></form><p id=\"editor\" data-editor=\"" + editor + "\">" + editor
				+ "</p><script>\nvar id = '" + id.replaceAll("[^\\w-]", "") + "';\n"
				+ "function alertBox(then){ var a = document.createElement('div'); a.className = 'alert-buttons';"
				+ " a.innerHTML = '<button class=\"confirm alert-confirm\">확인</button>';"
				+ " a.querySelector('button').onclick = function(){ a.remove(); if (then) then(); }; document.body.appendChild(a); }\n"
				+ "function call(action){ return fetch('/tenants/seller-web/vendor-inventory/editor?vendorInventoryId=' + id + '&action=' + action,"
				+ " {method:'POST'}).then(r => r.json()).then(function(r){ var p = document.getElementById('editor');"
				+ " p.textContent = r.editor; p.setAttribute('data-editor', r.editor); }); }\n"
				+ "document.getElementById('newEditor').onclick = function(){ alertBox(function(){ call('choose'); }); };\n"
				+ "document.getElementById('save').onclick = function(){ call('save').then(function(){ alertBox(null); }); };\n"
				+ "</script></body></html>";
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
	}
}
