/*
 * Collects the categories of one shop account, stores the rows under a shop code of the test's own
 * through ShopCategoryDao, and reads them back both by level and by the deepest code. The listener
 * appends each progress event to a StringBuilder so that the first message can be compared. A
 * second case checks that another shop's account only signs in.
 */
package com.qualevex.mlink.shop.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopCategoryDao;
import com.qualevex.mlink.shop.dao.ShopCategoryDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;

/**
 * 바이즐 categories against the stand-in: levels 2-4 under each top category are collected into one row per
 * category, stored in SHOPCATEGORY and found again by their deepest code.
 */
class ShopCategoryCollectorTest {

	/** stored under a shop code of the test's own so the real shop0004 rows stay as they are */
	private static final String SHOPCD = "TCAT";

	@AfterEach
	void cleanUp() throws Exception {
		// Replacing with an empty list removes whatever a case stored under SHOPCD, so the next
		// run starts with no rows.
		ShopCategoryDao.get().replaceShopCategories(SHOPCD, List.of());
	}

	@Test
	void collectsLevelsTwoToFourAndStoresThem() throws Exception {
		ShopOrderMstDto account = new ShopOrderMstDto();
		account.setShopid("shop0004");
		account.setShop_userid("buyzledemo");
		account.setShopPw("bz1234!");
		StringBuilder progress = new StringBuilder();
		List<ShopCategoryDto> rows = ShopCategoryCollector.collect(account, new IShopListener() {
			@Override
			public void addEventListner(IShopListener listener) {
			}

			@Override
			public void onEvent(String val) {
				progress.append(val).append('\n');
			}
		});
		// The count returned matches the eight rows read back below.
		assertEquals(8, ShopCategoryDao.get().replaceShopCategories(SHOPCD, rows));

		List<String> stored = ShopCategoryDao.get().getShopCategories(SHOPCD).stream()
				.map(c -> String.join("/", c.getCatlrgcd(), c.getCatmidcd(), c.getCatsmacd(), c.getCatdtlcd()))
				.collect(Collectors.toList());
		// Each row is joined as large/mid/small/detail with unused levels left blank, so
		// "100/110//" is a mid-level row. The expected order is the order that getShopCategories
		// returns.
		assertEquals(List.of("100///", "100/110//", "100/110/111/", "100/110/111/1111", "100/120//", "200///", "200/210//",
				"200/210/211/"), stored);
		assertEquals("가전>주방가전>전기밥솥>IH 밥솥", ShopProductDao.get().getFindShopCategory(SHOPCD, "1111").getShopcatenm());
		assertEquals("대분류 가전 (1/2)", progress.toString().split("\n")[0]);
	}

	@Test
	void alwayzSignsInWithItsSellerLoginAndGivesNoList() throws Exception {
		ShopOrderMstDto account = new ShopOrderMstDto();
		account.setShopid("shop9984");
		account.setShop_userid("alwayzdemo");
		account.setShopPw("alw1234!");
		com.qualevex.mlink.shop.data.alwayz.IShopCategoryAlwayzCommand.loginCookie = null;
		// For this shop code, collect returns null. The only effect checked is the static login
		// cookie map. Clearing it first shows that this call filled it, and afterwards it must
		// hold just the x-access-token key.
		assertEquals(null, ShopCategoryCollector.collect(account, null));
		assertEquals(List.of("x-access-token"), List.copyOf(com.qualevex.mlink.shop.data.alwayz.IShopCategoryAlwayzCommand.loginCookie.keySet()));
	}
}
