package com.qualevex.mlink.shop.common;

import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.openqa.selenium.WebDriver;

import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * 쇼핑몰(도매몰) 하나의 상품등록 빈: {@link ProductFactory#getRegisterBean(String)} 가 쇼핑몰 코드로 돌려주고
 * {@link ProductService} 가 쓴다 (그 판매자·도매 사이트 로그인 화면의 주소와 입력). 쇼핑몰로 보낼 상품 정보를 다듬는 공통
 * 규칙도 여기 있다: 금지 키워드 찾기, 검색어 거르기, 깨진 이미지 태그 빼기, 상품명 형식.
 */
public interface IProduct {

	/** 이 빈의 쇼핑몰 코드 */
	String getShopcd();

	/** 계정의 사이트 주소 {@code siteUrl} 에서 이 쇼핑몰의 로그인 화면 주소 */
	String getLoginUrl(String siteUrl);

	/**
	 * 열린 로그인 화면에 아이디, 비밀번호와 (화면에 칸이 있으면) 인증키를 넣고 보낸다. 결과는 기다리지 않는다.
	 */
	void submitLogin(WebDriver driver, String id, String pw, String authkey);


	/**
	 * 상품명이나 검색 키워드에 든 첫 금지 키워드 (콤마로 구분한 목록의 순서대로, 대소문자 무시). 없으면 null.
	 */
	static String findFirstForbiddenKeyword(ShopProductDto dto, String forbiddenKeywords) {
		if (forbiddenKeywords == null || forbiddenKeywords.trim().isEmpty())
			return null;
		String name = lower(dto.getGoods_nm());
		String search = lower(dto.getGoods_search());
		for (String k : forbiddenKeywords.split(",")) {
			String word = lower(k).trim();
			if (!word.isEmpty() && (name.contains(word) || search.contains(word)))
				return k.trim();
		}
		return null;
	}

	/**
	 * 검색어들(list) 가운데 뺄 말(removetag)을 품지 않은 것을 search 에 더해 돌려준다 (앞뒤 공백 없이, 빈 것과 겹치는 것은 빼고).
	 */
	static List<String> checkSearch(List<String> list, List<String> removetag, List<String> search) {
		for (String s : list) {
			String word = s == null ? "" : s.trim();
			if (word.isEmpty() || search.contains(word))
				continue;
			boolean removed = false;
			for (String r : removetag) {
				String bad = lower(r).trim();
				if (!bad.isEmpty() && lower(word).contains(bad)) {
					removed = true;
					break;
				}
			}
			if (!removed)
				search.add(word);
		}
		return search;
	}

	/**
	 * 상세설명 HTML 에서 주소가 없거나 웹 주소(http, https, //)가 아닌 이미지 태그를 뺀다. 빈 값은 "".
	 */
	static String removeBrokenImgTag(String html) {
		if (html == null || html.trim().isEmpty())
			return "";
		Document doc = Jsoup.parseBodyFragment(html);
		boolean changed = false;
		for (Element img : doc.select("img")) {
			String src = img.attr("src").trim().toLowerCase(Locale.ROOT);
			if (!(src.startsWith("http://") || src.startsWith("https://") || src.startsWith("//"))) {
				img.remove();
				changed = true;
			}
		}
		return changed ? doc.body().html() : html;
	}

	/**
	 * 부가정보의 상품명 형식대로 상품명을 만든다: "2" 브랜드 + 상품명, "3" 상품명 + 모델명, "4" 브랜드 + 상품명 + 모델명,
	 * 그 밖(빈 값, "1")은 상품명. 빈 브랜드·모델명은 건너뛴다.
	 */
	static String formatProductNameByCode(String code, ShopProductDto dto) {
		String name = trim(dto.getGoods_nm());
		String brand = trim(dto.getBrand_nm());
		String model = trim(dto.getModel_nm());
		switch (code == null ? "" : code.trim()) {
		case "2":
			return join(brand, name);
		case "3":
			return join(name, model);
		case "4":
			return join(join(brand, name), model);
		default:
			return name;
		}
	}

	private static String join(String a, String b) {
		return a.isEmpty() ? b : b.isEmpty() ? a : a + " " + b;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static String lower(String s) {
		return s == null ? "" : s.toLowerCase(Locale.ROOT);
	}
}
