package com.qualevex.mlink.shop.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 쇼핑몰 판매자센터 로그인: 아이디·비밀번호로 로그인해 그 세션 쿠키들을 돌려준다. 추상 메서드가 없어
 * {@code new IShopCommonLogin() {}} 로 쓰거나 명령이 구현해 쓴다. 로그인이 안 되면 판매자센터가 준 이유로 예외.
 */
public interface IShopCommonLogin {

	String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36";
	String ESM_HOST = "https://www.esmplus.com";
	String BUYZLE_HOST = "https://seller.buyzle.co.kr";
	String OWNERCLAN_HOST = "https://ownerclan.com";
	String TOSS_HOST = "https://shopping-merchant-api.toss.im";

	/**
	 * 쇼핑몰 코드별 로그인의 쿠키: ESM PLUS(옥션·지마켓, shop0067·shop0068 로 시작), 바이즐(shop0004), 오너클랜
	 * 공급사(shop0119). {@code flag} 는 화면 없이 로그인하라는 뜻으로, 여기 로그인은 모두 화면 없이 한다. {@code authkey}
	 * 는 이 쇼핑몰들의 로그인에는 쓰이지 않는다.
	 */
	default Map<String, String> loginCookie(String id, String pw, String shopcd, boolean flag, String authkey) throws Exception {
		String code = shopcd == null ? "" : shopcd;
		if (code.startsWith("shop0067") || code.startsWith("shop0068"))
			return loginEsm(id, pw);
		switch (code) {
		case "shop0004":
			return loginBuyzle(id, pw);
		case "shop0119":
			return loginOwnerClanVender(id, pw);
		default:
			throw new Exception("로그인을 지원하지 않는 쇼핑몰입니다. [" + shopcd + "]");
		}
	}

	/** 토스쇼핑 판매자 로그인의 쿠키 */
	default Map<String, String> getTossCookies(String id, String pw) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("loginId", id);
		req.addProperty("password", pw);
		Connection.Response rs = json(TOSS_HOST + "/api-public/v3/shopping-merchant/auth/login", req, null);
		JsonObject answer = parse(rs.body());
		if (rs.statusCode() >= 400 || !"SUCCESS".equals(text(answer, "resultType")) || rs.cookies().isEmpty())
			throw new Exception("토스쇼핑 로그인 실패: " + errorReason(answer, rs));
		return new LinkedHashMap<>(rs.cookies());
	}

	/** 토스쇼핑 로그인 후 상점(merchantId)을 고른 세션의 쿠키 (상점 쿠키까지) */
	default Map<String, String> getTossCookiesExistMerchantID(String id, String pw, String merchantId) throws Exception {
		Map<String, String> cookies = getTossCookies(id, pw);
		JsonObject req = new JsonObject();
		req.addProperty("merchantId", merchantId);
		Connection.Response rs = json(TOSS_HOST + "/api-public/v3/shopping-merchant/auth/merchant", req, cookies);
		JsonObject answer = parse(rs.body());
		if (rs.statusCode() >= 400 || !"SUCCESS".equals(text(answer, "resultType")))
			throw new Exception("토스쇼핑 상점 선택 실패: " + errorReason(answer, rs));
		cookies.putAll(rs.cookies());
		return cookies;
	}

	// ---- 쇼핑몰별 로그인

	private static Map<String, String> loginEsm(String id, String pw) throws Exception {
		Connection.Response rs = Jsoup.connect(ESM_HOST + "/SignIn/Authenticate").userAgent(USER_AGENT)
				.referrer(ESM_HOST + "/SignIn/SignIn").data("Id", nvl(id)).data("Password", nvl(pw)).data("RememberMe", "false")
				.method(Connection.Method.POST).ignoreContentType(true).ignoreHttpErrors(true).execute();
		JsonObject answer = parse(rs.body());
		JsonElement ok = answer == null ? null : answer.get("success");
		if (rs.statusCode() >= 400 || ok == null || !ok.getAsBoolean() || rs.cookies().isEmpty())
			throw new Exception("ESM PLUS 로그인 실패: " + (answer != null && answer.has("message") ? text(answer, "message") : rs.statusCode()));
		return new LinkedHashMap<>(rs.cookies());
	}

	private static Map<String, String> loginBuyzle(String id, String pw) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("loginId", id);
		req.addProperty("password", pw);
		Connection.Response rs = json(BUYZLE_HOST + "/api/auth/login", req, null);
		JsonObject answer = parse(rs.body());
		if (rs.statusCode() >= 400 || answer == null || !"200".equals(text(answer, "code")) || rs.cookies().isEmpty())
			throw new Exception("바이즐 로그인 실패: " + (answer != null ? text(answer, "message") : rs.statusCode()));
		return new LinkedHashMap<>(rs.cookies());
	}

	private static Map<String, String> loginOwnerClanVender(String id, String pw) throws Exception {
		Connection.Response rs = Jsoup.connect(OWNERCLAN_HOST + "/vender/login_ok.php").userAgent(USER_AGENT)
				.referrer(OWNERCLAN_HOST + "/vender/login.php").data("id", nvl(id)).data("passwd", nvl(pw))
				.method(Connection.Method.POST).ignoreContentType(true).ignoreHttpErrors(true).execute();
		Matcher alert = Pattern.compile("alert\\(['\"](.*?)['\"]\\)").matcher(rs.body());
		if (rs.statusCode() >= 400 || alert.find() || rs.cookies().isEmpty())
			throw new Exception("오너클랜 로그인 실패: " + (alert.find(0) ? alert.group(1) : String.valueOf(rs.statusCode())));
		return new LinkedHashMap<>(rs.cookies());
	}

	// ---- 도우미

	private static Connection.Response json(String url, JsonObject body, Map<String, String> cookies) throws Exception {
		Connection c = Jsoup.connect(url).userAgent(USER_AGENT).header("Content-Type", "application/json")
				.requestBody(body.toString()).method(Connection.Method.POST).ignoreContentType(true).ignoreHttpErrors(true);
		if (cookies != null)
			c.cookies(cookies);
		return c.execute();
	}

	/** JSON 객체; JSON 이 아니면 null */
	private static JsonObject parse(String body) {
		try {
			JsonElement e = JsonParser.parseString(body);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String errorReason(JsonObject answer, Connection.Response rs) {
		if (answer != null && answer.has("error") && answer.get("error").isJsonObject())
			return text(answer.getAsJsonObject("error"), "reason");
		return "HTTP " + rs.statusCode();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	// ---- step 13 (도매몰 보내기): 오너클랜 도매(구매자) 사이트 로그인 — 브라우저 세션

	/**
	 * 오너클랜 도매 사이트(ownerclan.com/V2)에 로그인한 브라우저를 돌려준다 ({@code headless}: 창 없이). 엑셀 주문, 결제,
	 * 상품 페이지 읽기가 이 세션으로 한다. 로그인이 안 되면 브라우저를 닫고 사이트가 알린 이유로 예외. {@code shopcd} 는
	 * 오너클랜 도매(shop0120)만 받는다.
	 */
	static org.openqa.selenium.chrome.ChromeDriver loginOwnerClan(String id, String pw, String shopcd, boolean headless) throws Exception {
		if (!"shop0120".equals(shopcd))
			throw new Exception("오너클랜 도매 로그인이 아닙니다. [" + shopcd + "]");
		org.openqa.selenium.chrome.ChromeDriver driver = ChromeExtention.getInstace().getDriver(headless, true);
		try {
			driver.get(OWNERCLAN_HOST + "/V2/member/login.php");
			driver.findElement(org.openqa.selenium.By.name("id")).sendKeys(nvl(id));
			driver.findElement(org.openqa.selenium.By.name("passwd")).sendKeys(nvl(pw));
			driver.findElement(org.openqa.selenium.By.cssSelector("form[name=loginForm]")).submit();
			try {
				org.openqa.selenium.Alert alert = driver.switchTo().alert();
				String text = alert.getText();
				alert.accept();
				throw new Exception(text);
			} catch (org.openqa.selenium.NoAlertPresentException e) {
				// 알림이 없으면 로그인된 것: 세션 쿠키를 확인한다
			}
			if (driver.manage().getCookieNamed("PHPSESSID") == null)
				throw new Exception("로그인 세션이 없습니다.");
			return driver;
		} catch (Exception e) {
			driver.quit();
			throw new Exception("오너클랜 로그인 실패: " + e.getMessage(), e);
		}
	}
}
