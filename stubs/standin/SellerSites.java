/*
 * Stand-in for the sign-in pages of the seller and wholesale sites the tool bar's quick-login combos open in
 * Chromium: on each site's host, GET <login path> is a form (the site's own field names, button
 * #btnLogin), POST <login path> checks the id and password against that site's seed accounts (the same
 * accounts the site's other stand-in services use; 올웨이즈's seller accounts under seed.json "sellerSites")
 * and answers either the form again with the refusal (.error) or a session cookie and a redirect to the
 * site's home page, which shows the signed-in account (#signedIn) and, for 도매의신, the supplier-SCM link
 * (.foot_scm) to its SCM page. Without a session the home and SCM pages redirect to the form. Every other
 * request of these hosts goes on to the handler registered for the host before. Part of the stand-in
 * server, not the sites' services.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class SellerSites {

	/** One site: its host, sign-in path and field names, home path, title and seed accounts. */
	private static final class Site {
		final String login, idField, pwField, home, title;
		final JsonArray accounts;
		final HttpHandler next;
		/** the home page links to the supplier SCM page (/scm/) */
		final boolean scm;
		final OrderSupport.Sessions sessions = new OrderSupport.Sessions("SELLER_SESSION");

		Site(String login, String idField, String pwField, String home, String title, JsonArray accounts, HttpHandler next) {
			this.login = login;
			this.idField = idField;
			this.pwField = pwField;
			this.home = home;
			this.title = title;
			this.accounts = accounts == null ? new JsonArray() : accounts;
			this.next = next;
			this.scm = title.equals("도매의신");
		}
	}

	static void register(StandInServer server) {
		JsonObject orders = server.seed("orders");
		JsonObject wholesale = member(server.seed("wholesale"), "sites");
		JsonObject own = server.seed("sellerSites");
		site(server, "www.esmplus.com", "/SignIn/SignIn", "Id", "Password", "/Home/Home", "ESM PLUS", accounts(orders, "esm"));
		site(server, "seller.buyzle.co.kr", "/login", "loginId", "password", "/main", "바이즐 판매자센터", accounts(orders, "buyzle"));
		site(server, "shopping-seller.toss.im", "/login", "loginId", "password", "/", "토스쇼핑 판매자센터", accounts(orders, "toss"));
		site(server, "alwayz-seller.ilevit.com", "/login", "username", "password", "/", "올웨이즈 판매자센터",
				own != null && own.has("alwayz-seller.ilevit.com") ? own.getAsJsonArray("alwayz-seller.ilevit.com") : null);
		site(server, "domeggook.com", "/login", "id", "pass", "/main", "도매꾹", accounts(wholesale, "domeggook.com"));
		site(server, "www.zentrade.co.kr", "/login", "m_id", "m_pw", "/main", "젠트레이드", accounts(wholesale, "www.zentrade.co.kr"));
		site(server, "data.domesin.com", "/login", "m_id", "m_pw", "/main", "도매의신", accounts(server.seed("domesin"), null));
	}

	private static void site(StandInServer server, String host, String login, String idField, String pwField, String home,
			String title, JsonArray accounts) {
		Site s = new Site(login, idField, pwField, home, title, accounts, server.handler(host));
		server.register(host, ex -> handle(ex, s));
	}

	private static void handle(HttpExchange ex, Site s) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean scm = s.scm && path.equals("/scm/");
		if (path.equals(s.login)) {
			if (ex.getRequestMethod().equals("POST"))
				signIn(ex, s);
			else
				StandInServer.send(ex, 200, "text/html", form(s, null));
		} else if (path.equals(s.home) || scm) {
			String who = s.sessions.account(ex);
			if (who == null)
				redirect(ex, s.login);
			else
				StandInServer.send(ex, 200, "text/html", scm ? page(s.title + " 공급사 SCM", "<p id=\"signedIn\">" + who + "</p>")
						: home(s, who));
		} else if (s.next != null)
			s.next.handle(ex);
		else
			OrderSupport.notFound(ex);
	}

	private static void signIn(HttpExchange ex, Site s) throws IOException {
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		String id = form.getOrDefault(s.idField, "");
		if (!matches(s.accounts, id, form.getOrDefault(s.pwField, ""))) {
			StandInServer.send(ex, 200, "text/html", form(s, "아이디 또는 비밀번호가 일치하지 않습니다."));
			return;
		}
		s.sessions.open(ex, id);
		redirect(ex, s.home);
	}

	private static boolean matches(JsonArray accounts, String id, String password) {
		for (JsonElement e : accounts) {
			JsonObject a = e.getAsJsonObject();
			if (OrderSupport.str(a, "id").equals(id) && OrderSupport.str(a, "password").equals(password))
				return true;
		}
		return false;
	}

	private static String form(Site s, String error) {
		return page(s.title + " 로그인", (error == null ? "" : "<p class=\"error\">" + error + "</p>")
				+ "<form method=\"post\" action=\"" + s.login + "\"><input type=\"text\" id=\"" + s.idField + "\" name=\"" + s.idField
				+ "\"><input type=\"password\" id=\"" + s.pwField + "\" name=\"" + s.pwField + "\">"
				+ "<button id=\"btnLogin\" type=\"submit\">로그인</button></form>");
	}

	private static String home(Site s, String who) {
		String scm = s.scm ? "<div class=\"foot\"><a class=\"foot_scm\" href=\"/scm/\">공급사 SCM</a></div>" : "";
		return page(s.title, "<p id=\"signedIn\">" + who + " 님, 로그인되었습니다.</p>" + scm);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>";
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
	}

	private static JsonObject member(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
	}

	/** The "accounts" array of the object's member key (of the object itself when key is null). */
	private static JsonArray accounts(JsonObject o, String key) {
		JsonObject m = key == null ? o : member(o, key);
		return m != null && m.has("accounts") ? m.getAsJsonArray("accounts") : null;
	}
}
