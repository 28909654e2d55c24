package com.qualevex.mlink.shop.common;

import java.net.URI;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * 판매자(도매) 사이트 로그인 화면의 모양: 사이트 안의 로그인 경로, 아이디·비밀번호·인증키 칸과 보내기 단추.
 * 보내기 단추가 없으면(null) 비밀번호 칸의 폼을 보낸다.
 */
public class ShopSiteLogin implements IProduct {

	private final String shopcd;
	private final String loginPath;
	private final By idField;
	private final By pwField;
	private final By authField;
	private final By submit;

	public ShopSiteLogin(String shopcd, String loginPath, By idField, By pwField, By authField, By submit) {
		this.shopcd = shopcd;
		this.loginPath = loginPath;
		this.idField = idField;
		this.pwField = pwField;
		this.authField = authField;
		this.submit = submit;
	}

	@Override
	public String getShopcd() {
		return shopcd;
	}

	/**
	 * 사이트 주소가 사이트의 첫 화면(경로 없음 또는 "/")이면 그 호스트의 로그인 경로(다른 호스트의 로그인이면 그
	 * 주소), 페이지까지 적힌 주소면 그 주소 그대로. 주소가 없으면 예외.
	 */
	@Override
	public String getLoginUrl(String siteUrl) {
		String url = siteUrl == null ? "" : siteUrl.trim();
		if (url.isEmpty() || url.equalsIgnoreCase("null"))
			throw new IllegalArgumentException("사이트 주소가 없습니다. [" + shopcd + "]");
		if (!url.contains("://"))
			url = "https://" + url;
		URI uri = URI.create(url);
		String path = uri.getRawPath();
		if (path != null && !path.isEmpty() && !path.equals("/"))
			return url;
		if (loginPath.contains("://"))
			return loginPath;
		return uri.getScheme() + "://" + uri.getRawAuthority() + loginPath;
	}

	@Override
	public void submitLogin(WebDriver driver, String id, String pw, String authkey) {
		type(driver.findElement(idField), id);
		WebElement password = driver.findElement(pwField);
		type(password, pw);
		if (authField != null && authkey != null && !authkey.isEmpty()) {
			List<WebElement> auth = driver.findElements(authField);
			if (!auth.isEmpty())
				type(auth.get(0), authkey);
		}
		if (submit != null)
			driver.findElement(submit).click();
		else
			password.submit();
	}

	private static void type(WebElement field, String text) {
		field.clear();
		field.sendKeys(text == null ? "" : text);
	}
}
