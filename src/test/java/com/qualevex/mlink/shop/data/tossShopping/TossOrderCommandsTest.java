/*
 * Drives the 토스쇼핑 order commands for merchant 20001 through IShopOrderCommand beans. collect
 * builds a lite-order request for one status over a range ending today, and byProduct indexes the
 * result by mall order id. account puts the password and merchant number back on a collected order
 * before a command runs on it. The third test is a strict sequence: confirm, then ship, then
 * shipping again is refused, then cancel approval. Each step is checked by collecting again, so a
 * step that fails leaves the later ones without their expected state.
 */
package com.qualevex.mlink.shop.data.tossShopping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;

/**
 * 토스쇼핑 commands against the stand-in's seed merchant 20001: collection in 30-day windows with the fee
 * arithmetic, and confirm, ship and cancel approval changing the order products' status there.
 */
class TossOrderCommandsTest {

	/**
	 * Collection dates go out as eight digits, e.g. 20240105.
	 */
	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	/**
	 * The range runs from today minus daysBack through today, both days included, so daysBack 44
	 * gives 45 days; the apikey field carries the merchant number.
	 */
	private static List<ShopOrderMstNewDto> collect(String status, int daysBack) throws Exception {
		ShopOrderMstNewDto req = new ShopOrderMstNewDto();
		req.setCompno("TOSS");
		req.setShopid("shop9982");
		req.setShop_userid("tossdemo");
		req.setShopPw("toss1234!");
		req.setApikey("20001");
		req.setSpecificStatus(status);
		req.setStartDt(LocalDate.now().minusDays(daysBack).format(YMD));
		req.setEndDt(LocalDate.now().format(YMD));
		return IShopOrderCommand.getBean("shop9982", IShopOrderCommand.LITE_ORDER).CompletedLite(req);
	}

	private static Map<String, ShopOrderMstNewDto> byProduct(List<ShopOrderMstNewDto> list) {
		// If a mall order id comes back twice, the merge function keeps the first one seen.
		return list.stream().collect(Collectors.toMap(ShopOrderMstDto::getMall_order_id, Function.identity(), (a, b) -> a));
	}

	/**
	 * Returns the same object it was given, so it can wrap a lookup such as
	 * byProduct(...).get(...).
	 */
	private static ShopOrderMstDto account(ShopOrderMstDto o) {
		o.setShopPw("toss1234!");
		o.setApikey("20001");
		return o;
	}

	@Test
	void aRangeLongerThan30DaysIsQueriedIn30DayWindows() throws Exception {
		// 45 days: the stand-in refuses any one query over 31 days, so both ends are found only window by window
		Map<String, ShopOrderMstNewDto> found = byProduct(collect("신규주문", 44));
		assertTrue(found.containsKey("TP24000006"), "the first day of the range");
		assertTrue(found.containsKey("TP24000005"));
		assertTrue(found.containsKey("TP24000007"), "the last day of the range");
		ShopOrderMstNewDto o = found.get("TP24000006");
		assertEquals("100", o.getOrder_status());
		// 20000원 + 배송비 3000원, 1.6% / 8% (+VAT): 352 + 53 + 1760
		assertEquals("2165", o.getMall_fee());
		// The fee 2165 is 352 (1.6% of 20,000 = 320, plus 10% VAT) + 53 (1.6% of the 3,000
		// shipping = 48, plus VAT = 52.8, rounded) + 1,760 (8% of 20,000 plus VAT); the supply
		// cost is 20,000 − 2,165.
		assertEquals("17835", o.getSupply_cost());
		// Rate is 2,165 / 20,000 = 10.825%, shown as 10.83.
		assertEquals("10.83", o.getRate());
		// The receiver's phone number is expected in hyphenated form.
		assertEquals("010-1234-5678", o.getUser_cel());
	}

	@Test
	void anOrderCollectedAgainWithoutItsProductCodeKeepsTheStoredOne() throws Exception {
		// TOSS becomes the session company, the same COMPNO the check query and the cleanup below
		// select by.
		com.qualevex.mlink.tot.common.YDMASessonUtil.setCompnoInfo(new com.qualevex.mlink.tot.common.YDMASessonUtil.CompnoInfo("TOSS"));
		// Takes the first order of the 3-day 통합 collection, so the collection must return at least
		// one order.
		ShopOrderMstNewDto order = collect("통합", 3).get(0);
		try {
			order.setCompayny_goods_cd("MLK-1001"); // as the new-order collection stored it
			// The first save stores the code and the second save sends it empty; the stored code
			// must survive the second save.
			com.qualevex.mlink.shop.dao.ShopOrderDao.get().SaveOrUpdate(List.of(order));
			order.setCompayny_goods_cd(""); // the claim copy of the 통합 collection
			com.qualevex.mlink.shop.dao.ShopOrderDao.get().SaveOrUpdate(List.of(order));
			// The query has no order filter, so it relies on this being the only TOSS row.
			assertEquals("MLK-1001", com.qualevex.mlink.tot.data.dao.DBCPInit.getInstance().queryOne(
					"SELECT COMPAYNY_GOODS_CD FROM SHOPORDERMST WHERE COMPNO = 'TOSS'", rs -> rs.getString(1)));
		} finally {
			// The finally block removes every TOSS row, so the next run starts with none.
			try (var conn = com.qualevex.mlink.tot.data.dao.DBCPInit.getInstance().getConnection();
					var st = conn.prepareStatement("DELETE FROM SHOPORDERMST WHERE COMPNO = 'TOSS'")) {
				st.executeUpdate();
			}
		}
	}

	@Test
	void confirmThenShipThenCancelApprovalChangeTheStandInOrders() throws Exception {
		// TP24000001 has to be among today's 신규주문 orders; account adds the credentials the
		// commands send.
		ShopOrderMstDto order = account(byProduct(collect("신규주문", 3)).get("TP24000001"));
		List<ShopOrderMstDto> one = new ArrayList<>(List.of(order));

		// A result code of "1" marks success; the order must then be listed under 발주후주문.
		IShopOrderCommand.getBean("shop9982", IShopOrderCommand.CONFIRM).Completed(one);
		assertEquals("1", order.getResult_code());
		assertTrue(byProduct(collect("발주후주문", 3)).containsKey("TP24000001"), "상품준비중 at Toss");

		// The carrier code and invoice number have to be on the order before EXPRESS; the shop
		// later reports the carrier as CJ대한통운.
		order.setDelivery_id("CJ");
		order.setInvoice_no("640012345678");
		IShopOrderCommand.getBean("shop9982", IShopOrderCommand.EXPRESS).Completed(one);
		assertEquals("1", order.getResult_code(), order.getResult_text());
		// After a successful shipment the command writes status 403 onto the order object itself.
		assertEquals("403", order.getOrder_status());
		ShopOrderMstNewDto shipped = byProduct(collect("배송중", 3)).get("TP24000001");
		assertEquals("640012345678", shipped.getInvoice_no());
		assertEquals("CJ대한통운", shipped.getDeliveryName());

		// shipping it again is refused by Toss: the order is no longer waiting
		IShopOrderCommand.getBean("shop9982", IShopOrderCommand.EXPRESS).Completed(one);
		// A refused command sets result code "-1" on the same object.
		assertEquals("-1", order.getResult_code());

		// TP24000002 is collected under 취소 with status C01; after approval the same collection
		// lists it as C02.
		ShopOrderMstDto cancel = account(byProduct(collect("취소", 3)).get("TP24000002"));
		assertEquals("C01", cancel.getOrder_status());
		IShopOrderCommand.getBean("shop9982", IShopOrderCommand.CANCEL_APPROVAL).Completed(new ArrayList<>(List.of(cancel)));
		assertEquals("1", cancel.getResult_code());
		assertEquals("C02", byProduct(collect("취소", 3)).get("TP24000002").getOrder_status());
	}
}
