/*
 * Runs ShopTaskManager's queue on database rows under company "TASKQ". product() inserts a product
 * and reads it back as a send item; block() wraps it with an account and its additional info into
 * a block with status "W01" on the shared ShopWorkDataQueue. The first test expects runQueue to
 * process only the shop9984 block: it gets a shop product number and a PRODUCT_SHOP row, while the
 * shop0075 block stays queued as waiting. The second checks how the screen lists such a block.
 * Rows and queued blocks are cleared before and after each test.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopWorkDataQueue;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.data.alwayz.AlwayzProductModifyService;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** 작업관리 running queued blocks: an Alwayz block is registered on the stand-in, a block of a shop without an implementation waits. */
class ShopTaskManagerTest {

	private static final String COMPNO = "TASKQ";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// app.path points at target/task-app, created if missing and cleared again in tearDown.
		System.setProperty("app.path", Files.createDirectories(Paths.get("target", "task-app")).toAbsolutePath().toString());
		// Also cleaned before the test, so rows left by an aborted run don't change the outcome.
		cleanUp();
	}

	@AfterEach
	void tearDown() throws Exception {
		// The queue is a singleton shared by all tests, so each block left behind is finished by
		// its work group.
		for (ShopProductSendDto d : ShopWorkDataQueue.get().getList())
			ShopWorkDataQueue.get().finish(d.getWorkgrp());
		cleanUp();
		System.clearProperty("app.path");
		YDMASessonUtil.setCompnoInfo(null);
	}

	private static void cleanUp() throws Exception {
		sql("DELETE FROM PRODUCT_SHOP WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM PRODUCT_INFO WHERE COMPNO = ?", COMPNO);
		// Job logs are matched by the "TQ-" code prefix, not by company, so every product code in
		// these tests must start with it.
		sql("DELETE FROM JOBLOG WHERE PRODCD LIKE 'TQ-%'");
	}

	@Test
	void anAlwayzBlockIsRegisteredAndABlockOfAShopWithoutImplementationWaits() throws Exception {
		ShopProductDto alwayz = product("TQ-A1", "shop9984");
		ShopProductSendDto alwayzBlock = block(alwayz, alwayzAccount(), alwayzAddition());
		ShoppingMallDetailDto coupang = new ShoppingMallDetailDto();
		coupang.setShopcd("shop0075");
		coupang.setShopseq("1");
		ShopProductSendDto coupangBlock = block(product("TQ-B1", "shop0075"), coupang, new ShopProductAdditionDto());
		ShopPreferencesDto conf = new ShopPreferencesDto();
		conf.setSuggprocnt("2");
		conf.setExcepkeywdyn("N");

		// runQueue returns the blocks it actually ran; only the shop9984 block is expected.
		List<ShopProductSendDto> run = ShopTaskManager.runQueue(conf, null);

		assertEquals(List.of(alwayzBlock), run);
		assertEquals(ShopTaskManager.DONE, alwayzBlock.getWorkMngDto().getWork_status());
		assertEquals("1", alwayz.getResult_code(), alwayz.getResult_text());
		assertFalse(alwayz.getShopprodno().isEmpty());
		assertEquals("등록", ShopTaskManager.workName(alwayzBlock)); // the work it was queued for, now that it has its number
		// shopRow joins the shop product number and send status, e.g. "12345/8000"; product() had
		// set the item's send status to "9000".
		assertEquals(alwayz.getShopprodno() + "/8000", shopRow(alwayz.getProdseq()));
		assertTrue(new AlwayzProductModifyService().isExistProdNo(alwayz, alwayzAccount(), null));

		// The processed block left the queue and the shop0075 block is the only one still in it.
		assertEquals(List.of(coupangBlock), ShopWorkDataQueue.get().getList());
		assertEquals(ShopTaskManager.WAIT, coupangBlock.getWorkMngDto().getWork_status());
		assertTrue(ShopTaskManager.getProgress(coupangBlock.getWorkgrp()).getMessage().startsWith("미처리"));
	}

	@Test
	void theScreenListsAQueuedBlockOfAShopWithoutImplementationAsNotProcessed() throws Exception {
		ShoppingMallDetailDto coupang = new ShoppingMallDetailDto();
		coupang.setShopcd("shop0075");
		coupang.setShopseq("1");
		coupang.setShoppingid("cp-seller");
		ShopProductSendDto b = block(product("TQ-D1", "shop0075"), coupang, new ShopProductAdditionDto());
		// The harness signs in as company "1002", replacing "TASKQ" in the session, and answers
		// any message box with No.
		try (ScreenHarness h = new ScreenHarness()) {
			ShopTaskManager screen = new ShopTaskManager(h.shell, SWT.NONE);
			// The viewer is a private field, read by reflection.
			Grid grid = ((GridTableViewer) ScreenHarness.field(screen, "viewer")).getGrid();
			// The block queued last is expected in the grid's last row.
			GridItem row = grid.getItem(grid.getItemCount() - 1);
			// Columns: 1 work group, 3 shop user id, 4 work name, 6 status.
			assertEquals(b.getWorkgrp(), row.getText(1));
			assertEquals("cp-seller", row.getText(3));
			assertEquals("등록", row.getText(4));
			assertEquals("대기 (미처리)", row.getText(6));
		}
	}

	// ---- shared with the Alwayz service test

	static ShoppingMallDetailDto alwayzAccount() {
		ShoppingMallDetailDto shop = new ShoppingMallDetailDto();
		shop.setShopcd("shop9984");
		shop.setShopseq("1");
		shop.setShoppingid("alwayzdemo");
		shop.setPassword("alw1234!");
		return shop;
	}

	static ShopProductAlwayzAdditionDto alwayzAddition() {
		ShopProductAlwayzAdditionDto a = new ShopProductAlwayzAdditionDto();
		a.setShopcd("shop9984");
		a.setShopseq("1");
		a.setShopcatno("20101");
		a.setTeamPurchasePrice(10);
		a.setMarginDC(20);
		a.setCommDC(10);
		a.setShippingCompany("CJ대한통운");
		a.setShippingDays("3일");
		a.setReturnFee(5000);
		return a;
	}

	/** A product (one option, cost 10000, one image) stored for the company and waiting to be sent to the shop's account 1. */
	static ShopProductDto product(String code, String shopcd) throws Exception {
		// One product for the company: name built from the code, status '0', option "단품", cost
		// 10000, delivery 0 and an image path that also contains the code.
		sql("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, GOODS_NM, GOODS_SEARCH, STATUS, CHAR_1_NM, GOODS_COST, DELV_COST,"
				+ " IMG_PATH) VALUES (?, ?, ?, '거치대,차량용', '0', '단품', '10000', '0', ?)", COMPNO, code, code + " 차량용 거치대",
				"http://img.domesin.com/goods/" + code + ".jpg");
		ShopProductDto p = ShopProductDao.get().getShopProductInfoItem("", code);
		p.setShopcd(shopcd);
		p.setShopseq("1");
		// Marks the item as waiting to be sent to the shop's account 1.
		p.setSendstats("9000");
		p.setExcepkeywdyn("N");
		p.setProdnmlenyn("N");
		return p;
	}

	private static ShopProductSendDto block(ShopProductDto p, ShoppingMallDetailDto shop, ShopProductAdditionDto addition) {
		// Copied into an ArrayList, so the block holds a mutable list.
		List<ShopProductDto> products = new ArrayList<>(List.of(p));
		ShopProductSendDto d = new ShopProductSendDto(products, addition, shop);
		// One random UUID serves as both the block's and its work record's group, so the queue,
		// getProgress and the screen row all find the block by it.
		String uuid = java.util.UUID.randomUUID().toString();
		d.setWorkgrp(uuid);
		d.getWorkMngDto().setWorkgrp(uuid);
		d.getWorkMngDto().setWork_status("W01");
		ShopWorkDataQueue.get().add(d);
		return d;
	}

	private static String shopRow(String prodseq) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection();
				PreparedStatement p = c.prepareStatement(
						"SELECT CONCAT(SHOPPRODNO, '/', SHOPSENDSTATUS) FROM PRODUCT_SHOP WHERE COMPNO = ? AND PRODSEQ = ?")) {
			p.setString(1, COMPNO);
			p.setString(2, prodseq);
			try (ResultSet rs = p.executeQuery()) {
				// null when the product has no PRODUCT_SHOP row.
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	static void sql(String sql, String... params) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement p = c.prepareStatement(sql)) {
			// Binds each parameter as a string in order, so the count must match the statement's
			// placeholders.
			for (int i = 0; i < params.length; i++)
				p.setString(i + 1, params[i]);
			p.executeUpdate();
		}
	}
}
