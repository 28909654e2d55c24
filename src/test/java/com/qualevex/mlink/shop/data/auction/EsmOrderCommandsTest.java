/*
 * Runs the order commands of shop00671 for one seller account: new-order collection, its paging
 * past 500 orders, and the lite collection of buy decisions over a range longer than a year.
 * request fills any order request with the company, the account and a window ending today. cleanUp
 * runs before and after each test. It sets the session company and deletes that company's
 * SHOPORDERMST rows, so stored orders from other runs do not hide new ones.
 */
package com.qualevex.mlink.shop.data.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * ESM PLUS (옥션) collection against the stand-in's seller esmdemo: new orders skip what is stored, the
 * "상세보기" fee comes from the SSO detail page, and buy decisions are asked for at most a year back.
 */
class EsmOrderCommandsTest {

	private static final String COMPNO = "ESM";
	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	/**
	 * Carrying both annotations, the one method resets the stored orders on either side of every
	 * test.
	 */
	@BeforeEach
	@AfterEach
	void cleanUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		try (var conn = DBCPInit.getInstance().getConnection();
				var st = conn.prepareStatement("DELETE FROM SHOPORDERMST WHERE COMPNO = ?")) {
			st.setString(1, COMPNO);
			st.executeUpdate();
		}
	}

	/**
	 * The type parameter lets one filler serve ShopOrderMstDto and ShopOrderMstNewDto and return
	 * the caller's own type. The dates are yyyyMMdd, with the start daysBack days before today.
	 */
	private static <T extends ShopOrderMstDto> T request(T req, int daysBack) {
		req.setCompno(COMPNO);
		req.setShopid("shop00671");
		req.setShop_userid("esmdemo");
		req.setShopPw("esm1234!");
		req.setStartDt(LocalDate.now().minusDays(daysBack).format(YMD));
		req.setEndDt(LocalDate.now().format(YMD));
		return req;
	}

	@Test
	void newOrderCollectionSkipsStoredOrders() throws Exception {
		IShopOrderCommand cmd = IShopOrderCommand.getBean("shop00671", IShopOrderCommand.NEW_ORDER);
		List<ShopOrderMstDto> first = cmd.Completed(new ArrayList<>(List.of(request(new ShopOrderMstDto(), 30))));
		// toMap throws on a repeated order id, so collection must give each order only once.
		Map<String, ShopOrderMstDto> byId = first.stream().collect(Collectors.toMap(ShopOrderMstDto::getOrder_id, Function.identity()));
		// new (2), waiting to ship (1) and decided within the range (1); Gmarket's order is not the Auction account's
		assertEquals(List.of("A4100000001", "A4100000002", "A4100000003", "A4100000004"),
				first.stream().map(ShopOrderMstDto::getOrder_id).sorted().collect(Collectors.toList()));
		assertEquals("2500", byId.get("A4100000002").getDelv_cost());
		assertEquals("410", byId.get("A4100000004").getOrder_status());
		assertEquals("서울특별시 강남구 테헤란로 152 10층", byId.get("A4100000001").getReceive_addr());

		// After saving, the same window returns nothing, because order ids already stored are
		// skipped.
		ShopOrderDao.get().SaveOrUpdate(first);
		assertTrue(ShopOrderDao.get().isOrdered("A4100000001"));
		assertTrue(cmd.Completed(new ArrayList<>(List.of(request(new ShopOrderMstDto(), 30)))).isEmpty());
	}

	@Test
	void newOrdersBeyondTheFirstPageOf500AreCollected() throws Exception {
		// the stand-in's 501 new orders of 60 days ago, A491…A49501
		List<ShopOrderMstDto> orders = IShopOrderCommand.getBean("shop00671", IShopOrderCommand.NEW_ORDER)
				.Completed(new ArrayList<>(List.of(request(new ShopOrderMstDto(), 61))));
		// Only ids starting with A49 are counted, so other orders in the 61-day window do not
		// change the 501.
		assertEquals(501, orders.stream().filter(o -> o.getOrder_id().startsWith("A49")).count());
	}

	@Test
	void buyDecisionsAreAskedForAtMostOneYearBack() throws Exception {
		// A 456-day window exceeds a year. The decision transferred 400 days ago must be missing,
		// which shows the start is moved up to one year back.
		ShopOrderMstNewDto req = request(new ShopOrderMstNewDto(), 456); // 15 months
		req.setSpecificStatus("구매확정");
		List<String> ids = IShopOrderCommand.getBean("shop00671", IShopOrderCommand.LITE_ORDER).CompletedLite(req).stream()
				.map(ShopOrderMstDto::getOrder_id).collect(Collectors.toList());
		assertTrue(ids.contains("A4100000004"));
		assertFalse(ids.contains("A4100000005"), "transferred 400 days ago: outside the clamped year");
	}
}
