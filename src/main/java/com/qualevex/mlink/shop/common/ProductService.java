package com.qualevex.mlink.shop.common;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * 쇼핑몰(도매몰) 계정의 바로 로그인: Chromium 을 열어 계정의 판매자(도매) 사이트에 로그인한 채로 사용자에게
 * 남긴다. {@code sel} 은 툴바 목록의 값 {@code [url, shoppingid, password, shopcd, authkey1, apikey(, 별칭)]}.
 * 로그인 화면의 모양은 쇼핑몰 코드의 빈({@link IProduct})이 안다. 로그인이 거절되면 브라우저를 닫고 사이트가
 * 알린 이유로 예외.
 */
public class ProductService {

	/** 로그인 결과를 기다리는 시간 */
	private static final long WAIT_MILLIS = 20_000;

	private final IProduct bean;

	public ProductService(IProduct bean) {
		this.bean = bean;
	}

	/** 쇼핑몰 판매자 사이트에 로그인 (인증키 칸이 있는 화면이면 authkey1 도 넣는다). */
	public void urlLogin2(List<String> sel) throws Exception {
		login(sel, true);
	}

	/** 도매몰(공급사) 사이트에 아이디·비밀번호로 로그인. */
	public void urlLoginDome(List<String> sel) throws Exception {
		login(sel, false);
	}

	/** {@link #urlLoginDome} 과 같고, 로그인된 브라우저를 돌려준다 (찾기는 10초까지 기다린다). */
	public ChromeDriver urlLoginDome1(List<String> sel) throws Exception {
		ChromeDriver driver = login(sel, false);
		driver.manage().timeouts().implicitlyWait(10, TimeUnit.SECONDS);
		return driver;
	}

	private ChromeDriver login(List<String> sel, boolean withAuthkey) throws Exception {
		if (sel == null || sel.size() < 4)
			throw new IllegalArgumentException("계정 정보가 없습니다.");
		String loginUrl = bean.getLoginUrl(field(sel, 0));
		String id = field(sel, 1);
		ChromeDriver driver = ChromeExtention.getInstace().getDriver(false, true);
		try {
			driver.get(loginUrl);
			WebElement password = driver.findElement(By.cssSelector("input[type=password]"));
			bean.submitLogin(driver, id, field(sel, 2), withAuthkey ? field(sel, 4) : "");
			waitSignedIn(driver, password);
			YDMAStringUtil.Print("[바로 로그인] " + bean.getShopcd() + " " + id + " → " + driver.getCurrentUrl());
			return driver;
		} catch (Exception e) {
			driver.quit();
			throw new Exception(bean.getShopcd() + " " + id + " 로그인 실패: " + e.getMessage(), e);
		}
	}

	/**
	 * 보낸 로그인 화면이 다른 화면으로 바뀔 때까지 기다린다. 알림창이 뜨거나 바뀐 화면에 또 비밀번호 칸이 있으면
	 * (거절) 그 알림이나 화면의 오류 문구로 예외.
	 */
	private static void waitSignedIn(ChromeDriver driver, WebElement oldPassword) throws Exception {
		long until = System.currentTimeMillis() + WAIT_MILLIS;
		while (System.currentTimeMillis() < until) {
			try {
				Alert alert = driver.switchTo().alert();
				String text = alert.getText();
				alert.accept();
				throw new Exception(text);
			} catch (NoAlertPresentException none) {
				// 알림 없음
			}
			if (isStale(oldPassword)) {
				waitLoaded(driver);
				if (driver.findElements(By.cssSelector("input[type=password]")).isEmpty())
					return;
				List<WebElement> error = driver.findElements(By.cssSelector(".error"));
				throw new Exception(error.isEmpty() ? "로그인 화면이 다시 나왔습니다." : error.get(0).getText());
			}
			Thread.sleep(200);
		}
		throw new Exception("로그인 화면이 넘어가지 않았습니다.");
	}

	private static boolean isStale(WebElement e) {
		try {
			e.isEnabled();
			return false;
		} catch (StaleElementReferenceException gone) {
			return true;
		}
	}

	private static void waitLoaded(ChromeDriver driver) throws InterruptedException {
		long until = System.currentTimeMillis() + 10_000;
		while (!"complete".equals(driver.executeScript("return document.readyState")) && System.currentTimeMillis() < until)
			Thread.sleep(100);
	}

	private static String field(List<String> sel, int i) {
		return i < sel.size() && sel.get(i) != null ? sel.get(i).trim() : "";
	}
}
