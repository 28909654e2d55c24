/*
 * Runs the order and category commands of shop0004 for one seller account, with no database
 * set-up: lite collection by status, shipping, cancel approval and level 2 categories. collect
 * asks for one status over a window ending today and keys each order by its id from index 14 on,
 * giving short keys such as "001". Shipping and cancel approval reuse orders from the first
 * collection, so they depend on its results.
 */
package com.qualevex.mlink.shop.data.interpark;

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

import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopCategoryCommand;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopCategoryDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;

/**
 * 바이즐 commands against the stand-in's seller buyzledemo: collection, shipping by the collected
 * optParentSeq, cancel approval, and the display categories.
 */
class BuyzleOrderCommandsTest {

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	private static Map<String, ShopOrderMstNewDto> collect(String status, int daysBack) throws Exception {
		ShopOrderMstNewDto req = new ShopOrderMstNewDto();
		req.setShopid("shop0004");
		req.setShop_userid("buyzledemo");
		req.setShopPw("bz1234!");
		req.setSpecificStatus(status);
		req.setStartDt(LocalDate.now().minusDays(daysBack).format(YMD));
		req.setEndDt(LocalDate.now().format(YMD));
		return IShopOrderCommand.getBean("shop0004", IShopOrderCommand.LITE_ORDER).CompletedLite(req).stream()
				.collect(Collectors.toMap(o -> o.getOrder_id().substring(14), Function.identity()));
	}

	@Test
	void collectedOrdersAreShippedAndCancelsApproved() throws Exception {
		Map<String, ShopOrderMstNewDto> paid = collect("신규주문", 7);
		ShopOrderMstNewDto order = paid.get("001");
		assertEquals("1", order.getMall_exp_cd());
		assertEquals("22000", order.getPay_cost());
		assertEquals("색상:블랙", order.getSku_value());
		assertTrue(collect("신규주문", 2).containsKey("001"), "an order of the start day is found");
		// The id starts with the year and the month. Its first four characters, a hyphen and the
		// next two must equal the first seven characters of the order date in yyyy-MM form.
		assertEquals(order.getOrder_id().substring(0, 4) + "-" + order.getOrder_id().substring(4, 6), order.getOrder_date().substring(0, 7));
		assertTrue(collect("발주후주문", 7).containsKey("003"));
		// one year back at most: the 400-day-old order is not asked for
		assertFalse(collect("발주후주문", 456).containsKey("004"));

		// The collected order itself serves as the shipping request, so the password, courier and
		// invoice are put on it first.
		order.setShopPw("bz1234!");
		order.setDelivery_id("169178");
		order.setInvoice_no("612300004567");
		// The result code must be "1", and the result text is shown if it is not.
		List<ShopOrderMstDto> ship = IShopOrderCommand.getBean("shop0004", IShopOrderCommand.EXPRESS).Completed(new ArrayList<>(List.of(order)));
		assertEquals("1", ship.get(0).getResult_code(), ship.get(0).getResult_text());
		assertFalse(collect("신규주문", 7).containsKey("001"), "shipped orders leave the paid list");

		ShopOrderMstNewDto cancel = paid.get("002");
		cancel.setShopPw("bz1234!");
		IShopOrderCommand.getBean("shop0004", IShopOrderCommand.CANCEL_APPROVAL).Completed(new ArrayList<>(List.of(cancel)));
		assertEquals("1", cancel.getResult_code());
		// A second approval of the same order must fail with "-1".
		IShopOrderCommand.getBean("shop0004", IShopOrderCommand.CANCEL_APPROVAL).Completed(new ArrayList<>(List.of(cancel)));
		assertEquals("-1", cancel.getResult_code(), "already cancelled");
	}

	@Test
	void ordersBeyondTheFirstPageOfFiftyAreCollected() throws Exception {
		// the stand-in's 51 paid orders of 30 days ago, numbered B1…B51
		assertEquals(51, collect("신규주문", 40).keySet().stream().filter(no -> no.startsWith("B")).count());
	}

	@Test
	void categoryLevelsListTheChildrenOfTheParent() throws Exception {
		IShopCategoryCommand level2 = IShopCategoryCommand.getBean("shop0004", 2);
		// Login comes before Completed on the same command object. The parent carries only the
		// large code, and the mid-level children come back with the shop code set.
		level2.Login("buyzledemo", "bz1234!", "shop0004", "");
		ShopCategoryDto parent = new ShopCategoryDto();
		parent.setCatlrgcd("100");
		List<ShopCategoryDto> mids = level2.Completed(new ArrayList<>(List.of(parent)));
		assertEquals(List.of("110:주방가전", "120:생활가전"),
				mids.stream().map(c -> c.getCatmidcd() + ":" + c.getCatmidnm()).collect(Collectors.toList()));
		assertEquals("shop0004", mids.get(0).getShopcd());
	}
}
