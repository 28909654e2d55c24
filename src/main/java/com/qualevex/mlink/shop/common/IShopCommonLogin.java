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
	/** EasyCloud 회원 로그인 (이미지 서버 트래픽 조회용). */
	String EASYCLOUD_LOGIN_URL = "https://mypage.iteasy.co.kr/member/login_proc";

	/**
	 * 쇼핑몰 코드별 로그인의 쿠키: ESM PLUS(옥션·지마켓, shop0067·shop0068 로 시작), 바이즐(shop0004), 오너클랜
	 * 공급사(shop0119); 올웨이즈(shop9984)는 판매자 로그인 토큰을 x-access-token 으로 준다. {@code flag} 는 화면 없이 로그인하라는 뜻으로, 여기 로그인은 모두 화면 없이 한다. {@code authkey}
	 * 는 이 쇼핑몰들의 로그인에는 쓰이지 않는다.
	 */
	default Map<String, String> loginCookie(String id, String pw, String shopcd, boolean flag, String authkey) throws Exception {
		String code = shopcd == null ? "" : shopcd;
		if (code.startsWith("shop0067") || code.startsWith("shop0068"))
			return loginEsm(id, pw);
		switch (code) {
		case "EasyCloud":
			return loginEasyCloud(id, pw);
		case "shop0004":
			return loginBuyzle(id, pw);
		case "shop0119":
			return loginOwnerClanVender(id, pw);
		case "shop9984":
			return new LinkedHashMap<>(Map.of("x-access-token", com.qualevex.mlink.shop.data.alwayz.AlwayzAccessToken.get().getAccessToken(id, pw)));
		default:
			return loginSellerCenter(id, pw, code, authkey);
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

	private Map<String, String> loginEasyCloud(String id, String pw) throws Exception {
		Connection.Response res = Jsoup.connect(EASYCLOUD_LOGIN_URL)
				.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36")
				.referrer("https://mypage.iteasy.co.kr/cloud/main/")
				.data("mb_id", id)
				.data("mb_pw", pw)
				.method(Connection.Method.POST)
				.ignoreContentType(true).ignoreHttpErrors(true).followRedirects(false)
				.execute();
		if (res.statusCode() >= 400 || res.cookies().isEmpty())
			throw new Exception("EasyCloud 로그인 실패 (" + res.statusCode() + "): " + res.body());
		return res.cookies();
	}

	// ---- 상품관리: 스마트스토어(shop0055)와 쿠팡 Wing(shop0075) 판매자센터 로그인 — 쿠키, 그리고
	// 에디터변경이 쓰는 로그인된 Chromium 세션

	String NAVER_LOGIN_HOST = "https://accounts.commerce.naver.com";
	String NAVER_SELL_HOST = "https://sell.smartstore.naver.com";
	String WING_HOST = "https://wing.coupang.com";

	/**
	 * 스마트스토어 로그인 쿠키 (apiKey0/1 은 커머스 API 키의 두 부분으로, 쿠키 로그인에는 쓰이지 않는다); 다른 쇼핑몰은
	 * 앞의 {@link #loginCookie(String, String, String, boolean, String)} 와 같다.
	 */
	default Map<String, String> loginCookie(String id, String pw, String shopcd, boolean flag, String authkey, String apiKey0,
			String apiKey1) throws Exception {
		return loginCookie(id, pw, shopcd, flag, authkey);
	}

	/** 쿠팡 Wing 에 로그인한 Chromium ({@code flag}: 창 없이); 로그인이 안 되면 창을 닫고 null. */
	default org.openqa.selenium.chrome.ChromeDriver loginCoupang(String id, String pw, boolean flag, String shopId) {
		return browserLogin(WING_HOST + "/login", id, pw, "", flag);
	}

	/** 스마트스토어 판매자센터에 로그인한 Chromium; 로그인이 안 되면 창을 닫고 null. */
	default org.openqa.selenium.chrome.ChromeDriver loginNaverStore(String id, String pw, boolean flag, String authkey1,
			String apiKey0, String apiKey1, String shopId) {
		return browserLogin(NAVER_LOGIN_HOST + "/login", id, pw, authkey1, flag);
	}

	/**
	 * 스마트스토어, 쿠팡 Wing 판매자센터의 로그인 쿠키; 아이디·비밀번호가 거절되면 null, 그 밖의 쇼핑몰은 지원하지
	 * 않는다는 예외.
	 */
	private static Map<String, String> loginSellerCenter(String id, String pw, String shopcd, String authkey) throws Exception {
		String url;
		switch (shopcd) {
		case "shop0055":
			url = NAVER_LOGIN_HOST + "/login";
			break;
		case "shop0075":
			url = WING_HOST + "/login";
			break;
		default:
			throw new Exception("로그인을 지원하지 않는 쇼핑몰입니다. [" + shopcd + "]");
		}
		Connection.Response rs = Jsoup.connect(url).userAgent(USER_AGENT).data("username", nvl(id)).data("password", nvl(pw))
				.data("otp", nvl(authkey)).method(Connection.Method.POST).followRedirects(false).ignoreContentType(true)
				.ignoreHttpErrors(true).execute();
		if (rs.statusCode() >= 500)
			throw new Exception(shopcd + " 로그인 실패: HTTP " + rs.statusCode());
		if (rs.statusCode() >= 400 || rs.cookies().isEmpty()) {
			// refused (the screens take null as "could not sign in")
			Matcher m = Pattern.compile("class=\"error\"[^>]*>([^<]*)<").matcher(rs.body());
			com.qualevex.mlink.tot.common.YDMAStringUtil.Print(shopcd + " 로그인 실패: " + (m.find() ? m.group(1) : "HTTP " + rs.statusCode()));
			return null;
		}
		return new LinkedHashMap<>(rs.cookies());
	}

	/**
	 * 로그인 화면(#username, #password, 있으면 #otp, 보내기 #btnLogin)에서 로그인하고, 화면이 로그인 화면을 떠날 때까지
	 * (20초) 기다린다.
	 */
	private static org.openqa.selenium.chrome.ChromeDriver browserLogin(String loginUrl, String id, String pw, String otp,
			boolean headless) {
		org.openqa.selenium.chrome.ChromeDriver driver = ChromeExtention.getInstace().getDriver(headless, true);
		try {
			driver.get(loginUrl);
			driver.findElement(org.openqa.selenium.By.id("username")).sendKeys(nvl(id));
			driver.findElement(org.openqa.selenium.By.id("password")).sendKeys(nvl(pw));
			if (!driver.findElements(org.openqa.selenium.By.id("otp")).isEmpty())
				driver.findElement(org.openqa.selenium.By.id("otp")).sendKeys(nvl(otp));
			driver.findElement(org.openqa.selenium.By.id("btnLogin")).click();
			long until = System.currentTimeMillis() + 20_000;
			while (driver.getCurrentUrl().startsWith(loginUrl) && System.currentTimeMillis() < until)
				Thread.sleep(200);
			if (driver.getCurrentUrl().startsWith(loginUrl))
				throw new IllegalStateException("로그인 실패");
			return driver;
		} catch (Exception e) {
			com.qualevex.mlink.tot.common.YDMAStringUtil.Print("[browserLogin] " + loginUrl + " : " + e.getMessage());
			driver.quit();
			return null;
		}
	}

	// ---- 이 PC 의 MAC 주소 (문의 스케줄의 실행 키)

	/**
	 * 이 PC 의 물리 네트워크 카드들의 MAC 주소, {@code XX-XX-XX-XX-XX-XX} (대문자, 하이픈) 꼴로 카드 번호 순서대로. 루프백,
	 * 하위 인터페이스, 주소가 없거나 0 인 카드, 가상 카드(리눅스의 /sys/devices/virtual 아래 카드와 VMware·VirtualBox·
	 * Hyper-V·TAP·Docker 같은 이름의 카드)는 뺀다. 물리 카드가 하나도 없는 PC(가상 머신이나 컨테이너 안)에서는 가상
	 * 카드들의 주소를 준다 (스케줄의 실행 키가 그 PC 에도 있도록).
	 */
	static java.util.List<String> getLocalMacAddressListNotVirtual() {
		java.util.List<String> list = macAddresses(false);
		return list.isEmpty() ? macAddresses(true) : list;
	}

	private static java.util.List<String> macAddresses(boolean virtualToo) {
		java.util.List<String> list = new java.util.ArrayList<>();
		try {
			java.util.List<java.net.NetworkInterface> nics = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
			nics.sort(java.util.Comparator.comparingInt(java.net.NetworkInterface::getIndex));
			for (java.net.NetworkInterface nic : nics) {
				if (nic.isLoopback() || nic.isVirtual() || (!virtualToo && isVirtualNic(nic)))
					continue;
				byte[] mac = nic.getHardwareAddress();
				if (mac == null || mac.length != 6 || java.util.Arrays.equals(mac, new byte[6]))
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : mac)
					sb.append(sb.length() == 0 ? "" : "-").append(String.format("%02X", b));
				if (!list.contains(sb.toString()))
					list.add(sb.toString());
			}
		} catch (java.net.SocketException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static boolean isVirtualNic(java.net.NetworkInterface nic) {
		String names = (nic.getName() + " " + nic.getDisplayName()).toLowerCase();
		for (String word : new String[] { "virtual", "vmware", "vbox", "virtualbox", "hyper-v", "vethernet", "tap", "tun", "docker",
				"veth", "br-", "virbr", "wsl", "loopback", "pseudo", "teredo", "isatap" })
			if (names.contains(word))
				return true;
		java.nio.file.Path sys = java.nio.file.Paths.get("/sys/class/net", nic.getName());
		try {
			return java.nio.file.Files.isSymbolicLink(sys) && java.nio.file.Files.readSymbolicLink(sys).toString().contains("/virtual/");
		} catch (java.io.IOException e) {
			return false;
		}
	}

	// ---- 도매몰 보내기: 오너클랜 도매(구매자) 사이트 로그인 — 브라우저 세션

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
