package com.qualevex.mlink.shop.common;

import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.By;

/**
 * 쇼핑몰 코드별 상품등록 빈 ({@link IProduct}). 여기 있는 것은 판매자(도매) 사이트의 로그인 화면: 사이트 안의
 * 로그인 경로와 입력 칸. 목록에 없는 쇼핑몰은 사이트의 /login 화면에서 비밀번호 칸과 그 앞의 글자 칸을 쓴다.
 */
public class ProductFactory {

	private static final By SUBMIT = By.id("btnLogin");

	private static final Map<String, IProduct> beans = new HashMap<>();
	static {
		// ESM PLUS (옥션, 지마켓)
		for (String shopcd : new String[] { "shop0067", "shop0068", "shop00671", "shop00681" })
			put(new ShopSiteLogin(shopcd, "/SignIn/SignIn", By.name("Id"), By.name("Password"), null, SUBMIT));
		// 바이즐 (인터파크)
		put(new ShopSiteLogin("shop0004", "/login", By.name("loginId"), By.name("password"), null, SUBMIT));
		// 스마트스토어, 쿠팡 Wing: 판매자센터 로그인 (인증키 = 2단계 인증번호)
		put(new ShopSiteLogin("shop0055", "https://accounts.commerce.naver.com/login", By.id("username"), By.id("password"),
				By.id("otp"), SUBMIT));
		put(new ShopSiteLogin("shop0075", "/login", By.id("username"), By.id("password"), By.id("otp"), SUBMIT));
		// 오너클랜 공급사
		put(new ShopSiteLogin("shop0119", "/vender/login.php", By.name("id"), By.name("passwd"), null, null));
		// 토스쇼핑 판매자
		put(new ShopSiteLogin("shop9982", "/login", By.name("loginId"), By.name("password"), null, SUBMIT));
		// 올웨이즈 판매자
		put(new ShopSiteLogin("shop9984", "/login", By.name("username"), By.name("password"), null, SUBMIT));
		// 도매몰: 오너클랜 도매, 도매꾹, 젠트레이드, 도매의신
		put(new ShopSiteLogin("shop0120", "/V2/member/login.php", By.name("id"), By.name("passwd"), null, null));
		put(new ShopSiteLogin("shop0319", "/login", By.name("id"), By.name("pass"), null, SUBMIT));
		put(new ShopSiteLogin("shop9995", "/login", By.name("m_id"), By.name("m_pw"), null, SUBMIT));
		put(new ShopSiteLogin("shop0283", "/login", By.name("m_id"), By.name("m_pw"), null, SUBMIT));
	}

	private static void put(IProduct bean) {
		beans.put(bean.getShopcd(), bean);
	}

	/** 쇼핑몰 코드의 빈 */
	public static IProduct getRegisterBean(String shopcd) {
		IProduct bean = beans.get(shopcd);
		if (bean != null)
			return bean;
		return new ShopSiteLogin(shopcd, "/login", By.cssSelector("form input[type=text], form input[type=email], form input:not([type])"),
				By.cssSelector("input[type=password]"), null, null);
	}
}
