/*
 * Sends six 도매꾹 orders through MLinkDomeOrderSendConnection.domeSend and checks which of them are
 * placed, held back or stored as sold out. setUp stores two wholesale accounts with the same id
 * (seq 1 and 2) and maps Toss account 2 (tossdome) to wholesale seq 2. All orders are handed in
 * under wholesale account 1, so any order placed with account 2 must have been rerouted by that
 * mapping. tearDown clears the company's rows and the session company.
 */
package com.qualevex.mlink.shop.mlink;

import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.clean;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.order;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * 도매몰 보내기 rules, sending to 도매꾹 through its handler and the stand-in: 역마진 orders and every order to the
 * same receiver are held back (201), a mall price of 0 is never 역마진, 품절 is stored (202) and not placed, and
 * a shop account mapped to the second wholesale account is placed with that account.
 */
class MLinkDomeOrderSendConnectionTest {

	/**
	 * Every row these tests write is stored and cleaned under this company.
	 */
	private static final String COMPNO = "DOMESEND";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		clean(COMPNO);
		for (int seq = 1; seq <= 2; seq++)
			sql(COMPNO, "INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0319', ?, 'dgkdemo', 'dgk1234')", seq);
		sql(COMPNO, "INSERT INTO SHOPMALLMAPPING (COMPNO, DOMECD, DOMESEQ, DOMEID, SHOPCD, SHOPSEQ, SHOPUSERID)"
				+ " VALUES (?, 'shop0319', 2, 'dgkdemo', 'shop9982', 2, 'tossdome')");
	}

	@AfterEach
	void tearDown() throws Exception {
		clean(COMPNO);
		YDMASessonUtil.setCompnoInfo(null);
	}

	/** An order of 도매꾹's DG20001 with the wholesale side filled: cost 7,000 a piece, shipping 2,500. */
	private static ShopOrderMstDto dome(String id, String receiver, String mallWonCost, int qty) {
		ShopOrderMstDto o = order(COMPNO, id, "DG20001", "", receiver);
		o.setSale_cnt(String.valueOf(qty));
		o.setMall_won_cost(mallWonCost);
		o.setWon_cost(String.valueOf(7000 * qty));
		o.setDsdelv_cost("2500");
		o.setDosinstatus("판매중");
		return o;
	}

	@Test
	void reverseMarginIsHeldBackAndMappedAccountsPlaceTheirOrders() throws Exception {
		ShopOrderMstDto ok = dome("M1", "김가", "18000", 1);
		ShopOrderMstDto loss = dome("M2", "이가", "13000", 2); // 14,000 + 2,500 shipping > 13,000 + 3,000
		// This order's own margin is fine (7,000 + 2,500 against 18,000 + 3,000), yet it shares
		// the receiver 이가 with the loss order.
		ShopOrderMstDto sameReceiver = dome("M3", "이가", "18000", 1);
		// The cost is 21,000 + 2,500 against a mall price of 0 + 3,000, and the order is still
		// sent.
		ShopOrderMstDto freePrice = dome("M4", "박가", "0", 3);
		ShopOrderMstDto soldOut = dome("M5", "최가", "18000", 1);
		soldOut.setDosinstatus("품절");
		ShopOrderMstDto mapped = dome("M6", "정가", "18000", 1);
		mapped.setShopseq("2");
		mapped.setShop_userid("tossdome");
		List<ShopOrderMstDto> all = List.of(ok, loss, sameReceiver, freePrice, soldOut, mapped);

		// Every order is listed under wholesale account 1, found through getShopDtlIdWithDome; the
		// other arguments are passed as null.
		MLinkDomeOrderSendConnection.get().domeSend(null, null, null,
				Map.of(ShopCommonDao.get().getShopDtlIdWithDome("shop0319", "1"), new java.util.ArrayList<>(all)), null, null,
				new YDMAProgressBar());

		assertEquals("역마진", loss.getDosinstatus());
		assertEquals("역마진", sameReceiver.getDosinstatus(), "the same receiver's other order");
		for (ShopOrderMstDto o : List.of(loss, sameReceiver)) {
			assertEquals("201", o.getOrder_status());
			assertNull(o.getDosinOrder_code());
		}
		assertEquals("202", soldOut.getOrder_status());
		assertNull(soldOut.getDosinOrder_code(), "품절 is not placed");
		// The placed order code ends in the wholesale account it went through: -1 for the default
		// account, -2 for the mapped one.
		assertTrue(ok.getDosinOrder_code().matches("DG\\d{8}-1"), ok.getDosinOrder_code());
		assertTrue(freePrice.getDosinOrder_code().endsWith("-1"), "a mall price of 0 is sent whatever the cost");
		assertTrue(mapped.getDosinOrder_code().endsWith("-2"), "placed with the mapped wholesale account");

		String today = LocalDate.now().toString();
		// Exactly the two held-back orders are stored for today under shop9982 with status 201.
		assertEquals(List.of("201", "201"), ShopOrderDao.get().getOrderList(today, today, "shop9982", "201").stream()
				.map(ShopOrderMstDto::getOrder_status).collect(java.util.stream.Collectors.toList()), "held-back orders are stored");
	}
}
