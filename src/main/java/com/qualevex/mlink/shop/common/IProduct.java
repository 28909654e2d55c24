package com.qualevex.mlink.shop.common;

import org.openqa.selenium.WebDriver;

/**
 * 쇼핑몰(도매몰) 하나의 상품등록 빈: {@link ProductFactory#getRegisterBean(String)} 가 쇼핑몰 코드로 돌려주고
 * {@link ProductService} 가 쓴다. 여기서는 그 판매자(도매) 사이트 로그인까지: 로그인 화면의 주소와 그 화면의 입력.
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
}
