package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.chrome.ChromeDriver;

import com.qualevex.mlink.tot.common.YDMAProperties;

/**
 * Drives a page in a {@link ChromeExtention} browser: opens addresses, runs queued JavaScript and
 * waits for the page to move on. Remembers the driver it was last used with.
 */
public class ChromeScript {

	private static final ChromeScript instance = new ChromeScript();

	public static ChromeScript get() {
		return instance;
	}

	private final List<String> scripts = new ArrayList<>();
	private volatile ChromeDriver driver;
	private volatile String lastUrl = "";

	/** Opens {@code url} in the browser. */
	public void get(ChromeDriver driver, String url) {
		this.driver = driver;
		driver.get(url);
		lastUrl = driver.getCurrentUrl();
	}

	/** Queues a script for {@link #executeScripter}. */
	public synchronized ChromeScript addScript(String js) {
		scripts.add(js);
		return this;
	}

	/** Runs the queued scripts in order on the driver's page and empties the queue. */
	public synchronized void executeScripter(ChromeDriver driver) {
		this.driver = driver;
		try {
			for (String js : scripts)
				driver.executeScript(js);
		} finally {
			scripts.clear();
		}
	}

	/**
	 * Waits (up to 30 s) until the page has left {@code url}, then leaves the page to the user: returns
	 * when the user closes the window or after {@code chrome.viewSeconds} (default 600; 0 = at once).
	 * Returns the address the page moved to.
	 */
	public String waitOtherPageSleep(String url) throws InterruptedException {
		ChromeDriver d = driver;
		if (d == null)
			return "";
		long until = System.currentTimeMillis() + 30_000;
		String current = d.getCurrentUrl();
		while (same(current, url) && System.currentTimeMillis() < until) {
			Thread.sleep(200);
			current = d.getCurrentUrl();
		}
		if (same(current, url))
			throw new IllegalStateException("페이지가 이동하지 않았습니다: " + url);
		lastUrl = current;
		long view = Long.parseLong(setting("chrome.viewSeconds", "600")) * 1000;
		long end = System.currentTimeMillis() + view;
		while (System.currentTimeMillis() < end) {
			try {
				if (d.getWindowHandles().isEmpty())
					break;
			} catch (Exception closed) {
				break;
			}
			Thread.sleep(500);
		}
		return current;
	}

	/** The address the page was at after the last navigation or wait. */
	public String getLastUrl() {
		return lastUrl;
	}

	/** The browser's cookies of the current site: name → value. */
	public Map<String, String> getCookies(ChromeDriver driver) {
		Map<String, String> cookies = new LinkedHashMap<>();
		for (Cookie c : driver.manage().getCookies())
			cookies.put(c.getName(), c.getValue());
		return cookies;
	}

	/** The elements' values by id (by name when they have no id). */
	public Map<String, String> getElementIdOrValue(Elements elements) {
		Map<String, String> values = new LinkedHashMap<>();
		for (Element e : elements) {
			String key = e.id().isEmpty() ? e.attr("name") : e.id();
			if (!key.isEmpty())
				values.put(key, e.val());
		}
		return values;
	}

	private static boolean same(String a, String b) {
		return strip(a).equals(strip(b));
	}

	private static String strip(String u) {
		String s = u == null ? "" : u.trim();
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	private static String setting(String key, String def) {
		String v = YDMAProperties.getInstance().getAppProperty(key);
		return v == null || v.trim().isEmpty() ? def : v.trim();
	}

	// ---- 상품관리의 에디터변경: 페이지가 다 읽힐 때까지 기다리기

	/**
	 * {@code url} 로 간 페이지가 다 읽힐 때까지 (document.readyState complete, 최대 30초) 기다리고 1초 더 쉰다. 페이지가
	 * 다른 주소(로그인 화면 등)로 옮겨 갔으면 그 주소를 돌려준다.
	 */
	public String waitOtherPageSleep(String url, ChromeDriver driver) throws InterruptedException {
		this.driver = driver;
		long until = System.currentTimeMillis() + 30_000;
		while (System.currentTimeMillis() < until) {
			Object state = driver.executeScript("return document.readyState");
			if ("complete".equals(state))
				break;
			Thread.sleep(200);
		}
		Thread.sleep(1000);
		lastUrl = driver.getCurrentUrl();
		return lastUrl;
	}
}
