package com.qualevex.mlink.shop.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeDriver;

/** The quick login signs in to the account's site in (headless) Chromium, against the stand-in's sign-in page. */
class ProductServiceTest {

	@BeforeEach
	void headless() {
		System.setProperty("chrome.headless", "true");
	}

	@AfterEach
	void back() {
		System.clearProperty("chrome.headless");
	}

	@Test
	void signsInToTheWholesaleSiteAndReachesItsScm() throws Exception {
		// the 도매의신 account as the tool bar's combo hands it over: the site's first page, so its sign-in page is used
		List<String> sel = List.of("http://data.domesin.com", "demo-dosin", "dosin1234", "shop0283", "", "");
		ChromeDriver driver = new ProductService(ProductFactory.getRegisterBean("shop0283")).urlLoginDome1(sel);
		try {
			// (Chromium may upgrade the address to https)
			assertTrue(driver.getCurrentUrl().endsWith("://data.domesin.com/main"), driver.getCurrentUrl());
			// what ApplicationActionBarAdvisor does next for shop0283
			driver.findElement(By.className("foot_scm")).click();
			assertEquals("demo-dosin", driver.findElement(By.id("signedIn")).getText());
		} finally {
			driver.quit();
		}
	}
}
