package com.qualevex.mlink.shop.common;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 페이지 요소 도우미 (주문 수집은 페이지의 숨은 입력값을 읽는다).
 */
public class ChromeScript {

	private static final ChromeScript instance = new ChromeScript();

	public static ChromeScript get() {
		return instance;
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
}
