/*
 * Checks how product registrations for one shop0075 account are queued, using a MariaDB schema and
 * the shared ShopWorkDataQueue singleton. setUp writes the account row and a saved addition set,
 * and every MallDTO in the tests points at that set's generated seq. tearDown drains the queue and
 * deletes the rows, so tests do not see each other's blocks. Each test builds products in memory
 * and calls sendQueueRegProduct to fill the queue. It then inspects the queued ShopProductSendDto
 * blocks or calls getQueueRegProductSendList to see what is still left to send.
 */
package com.qualevex.mlink.shop.mlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopWorkDataQueue;
import com.qualevex.mlink.shop.dao.MallDTO;
import com.qualevex.mlink.shop.dao.RegProductOption;
import com.qualevex.mlink.shop.dao.ResultDto;
import com.qualevex.mlink.shop.dao.ShopAdditionDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** Queueing product registrations (job 33) against a Coupang account with a saved 부가정보 set (MariaDB). */
class MLinkProductConnectionTest {

	private static final String COMPNO = "PCONN";
	/**
	 * Assigned by insert in setUp and read back from the record afterwards, so it is only
	 * meaningful once that insert has run.
	 */
	private String seq;

	@BeforeEach
	void setUp() throws Exception {
		// The session compno is set before any DAO call and matches the COMPNO that the raw SQL
		// rows are written under.
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		YDMASessonUtil.setLoginType(1);
		// Removes rows left by an earlier interrupted run before inserting, so the counts below
		// start from a known state.
		cleanUp();
		// The account row carries REGCNT 10, EXCESSYN Y and EXCESSCNT 2; only the login-type-2
		// test depends on these numbers.
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, REGCNT, EXCESSYN, EXCESSCNT)"
				+ " VALUES (?, 'shop0075', 1, 'cp-seller', '10', 'Y', '2')", COMPNO);
		ShopProductAdditionDto set = ShopAdditionDao.newRecord("shop0075");
		set.setShopseq("1");
		set.setTitle("쿠팡 기본");
		set.setUseyn("Y");
		ShopAdditionDao.get().insert(set);
		seq = set.getSeq();
	}

	@AfterEach
	void tearDown() throws Exception {
		// Finishing each block by its workgrp empties the singleton queue. Without this, one
		// test's blocks would stay visible to the next test's getList and to the send-list filter.
		for (ShopProductSendDto d : ShopWorkDataQueue.get().getList())
			ShopWorkDataQueue.get().finish(d.getWorkgrp());
		cleanUp();
		YDMASessonUtil.setLoginType(0);
	}

	private void cleanUp() throws Exception {
		sql("DELETE FROM shopcoupangaddidtl WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM PRODUCT_SHOP WHERE COMPNO = ?", COMPNO);
	}

	@Test
	void queuesSendableProductsInBlocksOf500AndNotTwice() {
		// 1001 sendable products (status "0", sendstats "9000"), plus two products that each
		// differ in one field.
		List<ShopProductDto> prods = products("shop0075", "1", 1001, "0", "9000");
		prods.add(product("shop0075", "1", 5001, "1", "9000")); // 품절 상품
		prods.add(product("shop0075", "1", 5002, "0", "8000")); // 판매중
		List<MallDTO> malls = Arrays.asList(new MallDTO("shop0075", "1", seq));

		ResultDto r = MLinkProductConnection.get().sendQueueRegProduct(malls, accounts(), prods, conf(),
				new RegProductOption("Y", "N", "Y", "N"), null, null);

		// Of the 1003 products, only the 1001 that match on both status and sendstats come back as
		// items.
		assertEquals(0, r.getCnt());
		assertEquals(1001, r.getItems().size());
		List<ShopProductSendDto> blocks = ShopWorkDataQueue.get().getList();
		// 1001 products are cut into blocks of at most 500, in order: 500 + 500 + 1.
		assertEquals(Arrays.asList(500, 500, 1), blocks.stream().map(b -> b.getProducts().size()).collect(Collectors.toList()));
		for (ShopProductSendDto b : blocks) {
			assertEquals("W01", b.getWorkMngDto().getWork_status());
			assertEquals(b.getWorkgrp(), b.getWorkMngDto().getWorkgrp());
			// 3 is the same number conf() sets as suggprocnt.
			assertEquals(3, b.getMulticnt());
			assertEquals("Y", b.getProductAdditionDto().getProdnmafter());
			assertTrue(b.getProducts().stream().allMatch(p -> p.getWorkgrp().equals(b.getWorkgrp())));
		}
		// workseq restarts in each block: index 499 of the second block is numbered "500", not
		// "1000".
		assertEquals("500", blocks.get(1).getProducts().get(499).getWorkseq());
		// 대기열에 들어간 상품은 다시 고르지 않는다: 남는 것은 보내지 않은 두 상품뿐
		assertEquals(Arrays.asList("5001", "5002"), MLinkProductConnection.get().getQueueRegProductSendList(prods, malls)
				.stream().map(ShopProductDto::getProdseq).collect(Collectors.toList()));
	}

	@Test
	void loginType2KeepsTheAccountsRegistrationLimit() throws Exception {
		// Under login type 2 the account row's limit caps the batch; at type 1 all 1001 products
		// were queued.
		YDMASessonUtil.setLoginType(2);
		for (int i = 0; i < 5; i++) // 이미 올라간 상품 5개: 허용 10 - 초과 2 = 8 이므로 3개만 더
			sql("INSERT INTO PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ, SHOPPRODNO, SHOPSENDSTATUS) VALUES (?, ?, 'shop0075', 1, ?, 8000)",
					COMPNO, String.valueOf(9000 + i), "N" + i);

		// Ten candidates, but only 10 - 2 - 5 = 3 fit (limit, minus excess, minus rows already on
		// PRODUCT_SHOP), so one block of 3 is queued and getCnt reports 1.
		ResultDto r = MLinkProductConnection.get().sendQueueRegProduct(Arrays.asList(new MallDTO("shop0075", "1", seq)),
				accounts(), products("shop0075", "1", 10, "0", "9000"), conf(), new RegProductOption("N", "N", "N", "N"),
				null, null);

		assertEquals(1, r.getCnt());
		assertEquals(3, ShopWorkDataQueue.get().getList().get(0).getProducts().size());
	}

	@Test
	void sendListKeepsProductsOfChosenSetsNotYetQueued() {
		ShopProductDto a = product("shop0075", "1", 1, "0", "9000");
		ShopProductDto queued = product("shop0075", "1", 2, "0", "9000");
		ShopProductDto noSet = product("shop0055", "1", 3, "0", "9000");
		ShopProductDto otherMall = product("shop0003", "1", 4, "0", "9000");
		// queued is put into the queue directly before the call, so the send list must drop it as
		// already queued.
		ShopWorkDataQueue.get().add(new ShopProductSendDto(new ArrayList<>(Arrays.asList(queued)), null, null));

		// The shop0075 MallDTO is passed twice, yet a comes back once. noSet's mall entry has no
		// set seq, and otherMall's shop code has no entry at all, so both are dropped.
		List<ShopProductDto> list = MLinkProductConnection.get().getQueueRegProductSendList(Arrays.asList(a, queued, noSet, otherMall),
				Arrays.asList(new MallDTO("shop0075", "1", seq), new MallDTO("shop0075", "1", seq), new MallDTO("shop0055", "1", "")));

		assertEquals(Arrays.asList(a), list);
	}

	/**
	 * Builds n products numbered 1..n that share shop, status and send status.
	 */
	private static List<ShopProductDto> products(String shopcd, String shopseq, int n, String status, String sendstats) {
		List<ShopProductDto> list = new ArrayList<>();
		for (int i = 1; i <= n; i++)
			list.add(product(shopcd, shopseq, i, status, sendstats));
		return list;
	}

	private static ShopProductDto product(String shopcd, String shopseq, int prodseq, String status, String sendstats) {
		ShopProductDto p = new ShopProductDto();
		p.setShopcd(shopcd);
		p.setShopseq(shopseq);
		p.setProdseq(String.valueOf(prodseq));
		// The goods code is "PC-" plus prodseq, so each product gets a distinct code.
		p.setCompayny_goods_cd("PC-" + prodseq);
		p.setStatus(status);
		p.setSendstats(sendstats);
		return p;
	}

	/**
	 * One account matching the SHOPPINGMALL_DETAIL row that setUp inserts (shop0075, seq 1,
	 * cp-seller).
	 */
	private static List<ShoppingMallDetailDto> accounts() {
		ShoppingMallDetailDto d = new ShoppingMallDetailDto();
		d.setShopcd("shop0075");
		d.setShopseq("1");
		d.setShoppingid("cp-seller");
		return Arrays.asList(d);
	}

	private static ShopPreferencesDto conf() {
		ShopPreferencesDto c = new ShopPreferencesDto();
		c.setSuggprocnt("3");
		c.setExcepkeywdyn("N");
		c.setProdnm_lenmngyn("Y");
		return c;
	}

	/**
	 * Binds each parameter as a string in order and runs one update. Try-with-resources closes the
	 * statement and connection even if the update throws.
	 */
	private static void sql(String sql, String... params) throws Exception {
		try (java.sql.Connection c = DBCPInit.getInstance().getConnection();
				java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setString(i + 1, params[i]);
			p.executeUpdate();
		}
	}
}
