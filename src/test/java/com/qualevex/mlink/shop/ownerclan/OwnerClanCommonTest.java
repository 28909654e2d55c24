/*
 * Runs the wholesale order flow for shop0120 from start to finish. MLinkDomeOrderPrepare checks
 * two orders and groups them by account, and MLinkDomeOrderSendConnection places them.
 * OwnerClanCommon.syncOwnerClanOrders then compares a further local order with what was placed,
 * and MLinkDomeOrderCollectConnection fetches invoices for the stored orders. Each step mutates
 * the same order objects, so later assertions read fields that earlier calls set. setUp writes a
 * system config row, the account with its login and two products; tearDown removes them with clean
 * and clears the session compno.
 */
package com.qualevex.mlink.shop.ownerclan;

import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.clean;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.order;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderCollectConnection;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderPrepare;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderSendConnection;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * 오너클랜 API mode against the stand-in (auth./api.ownerclan.com): the items are checked, one receiver's
 * orders become one Ownerclan order, the duplicate check flags it against a local order under another code, and
 * collecting brings back the invoice the stand-in assigned, under the shop's own courier.
 */
class OwnerClanCommonTest {

	private static final String COMPNO = "OCCOM";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		clean(COMPNO);
		sql(COMPNO, "INSERT INTO SYSTEMCONF (COMPNO, PRODCPYYN, PRODCPY_LOC) VALUES (?, 'N', '')");
		sql(COMPNO, "INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0120', 1, 'demo-owner', 'owner1234')");
		// The stored cost 1 and delivery 0 differ from the 8900 and 3000 asserted later, so those
		// assertions fail if prepare keeps the stored values.
		for (String code : new String[] { "W100101", "W100102" })
			sql(COMPNO, "INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, DOMECD, STATUS, GOODS_COST, DELV_COST) VALUES (?, ?, 'shop0120', '0', '1', '0')",
					code);
	}

	@AfterEach
	void tearDown() throws Exception {
		clean(COMPNO);
		YDMASessonUtil.setCompnoInfo(null);
	}

	@Test
	void apiOrderAndInvoiceCollection() throws Exception {
		// Both orders share the receiver 박수령, which is what the one-order assertion after sending
		// relies on.
		ShopOrderMstDto tumbler = order(COMPNO, "OC-1", "W100101", "색상:블랙", "박수령");
		ShopOrderMstDto mouse = order(COMPNO, "OC-2", "W100102", "", "박수령");
		List<ShopOrderMstDto> rejected = new ArrayList<>();
		Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> map = MLinkDomeOrderPrepare.get().prepare(List.of(tumbler, mouse), rejected);
		// The message supplier runs only on failure and shows the first rejection's result text.
		assertTrue(rejected.isEmpty(), () -> rejected.get(0).getResult_text());
		// the live item data replace the stored ones: price times quantity is the cost
		assertEquals("8900", tumbler.getWon_cost());
		assertEquals("3000", tumbler.getDsdelv_cost());
		// mouse was built with an empty option string and is expected to come out as "단품".
		assertEquals("단품", mouse.getSku_value(), "an item without options after one with them");

		YDMAProgressBar console = new YDMAProgressBar();
		// Only the prepared map and the console are supplied; every other argument is null.
		MLinkDomeOrderSendConnection.get().domeSend(null, null, null, map, null, null, console);
		assertEquals("500", tumbler.getOrder_status());
		// The code is "2", then eleven digits, then "-1".
		assertTrue(tumbler.getDosinOrder_code().matches("2\\d{11}-1"), tumbler.getDosinOrder_code());
		assertEquals(tumbler.getDosinOrder_code(), mouse.getDosinOrder_code(), "one receiver, one Ownerclan order");

		// a local order of the same goods, count and names under another code: the placed one is suspect
		ShopOrderMstDto other = order(COMPNO, "OC-9", "W100101", "색상:블랙", "박수령");
		// The same goods, option and receiver as tumbler, but a code other than the placed one.
		other.setDosinOrder_code("299999999999-1");
		List<ShopOrderMstDto> suspects = OwnerClanCommon.get().syncOwnerClanOrders(List.of(other),
				ShopCommonDao.get().getShopDtlIdWithDome("shop0120", "1"), console);
		// Exactly one suspect comes back, and it carries the placed order's code, not other's.
		assertEquals(1, suspects.size());
		assertEquals(tumbler.getDosinOrder_code(), suspects.get(0).getDosinOrder_code());
		assertEquals("중복 주문 의심", suspects.get(0).getDs_order_status());

		// Today's orders under shop9982 with status 500, which are the two placed above.
		List<ShopOrderMstDto> stored = ShopOrderDao.get().getOrderList(LocalDate.now().toString(), LocalDate.now().toString(), "shop9982", "500");
		assertEquals(2, stored.size());
		MLinkDomeOrderCollectConnection.get().domeCollect(stored, console);
		// Read again from the database after collecting, so the assertions check stored values and
		// not only the in-memory objects.
		for (ShopOrderMstDto o : ShopOrderDao.get().getOrderList(LocalDate.now().toString(), LocalDate.now().toString(), "shop9982", "")) {
			assertEquals("402", o.getOrder_status(), o.getOrder_id());
			assertEquals("CJ", o.getDelivery_id(), "Ownerclan's CJ대한통운 is the shop's courier CJ");
			assertTrue(o.getInvoice_no().startsWith("6401"), o.getInvoice_no());
		}
		// The two stored orders must have different invoice numbers even though they share one
		// wholesale order code.
		assertNotEquals(stored.get(0).getInvoice_no(), stored.get(1).getInvoice_no());
	}
}
