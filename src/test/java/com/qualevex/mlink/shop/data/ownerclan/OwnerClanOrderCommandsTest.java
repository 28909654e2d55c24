/*
 * Runs the supplier commands of shop0119 for one vendor account and checks each change through a
 * later lite collection by status. account fills any request with the account and a ten-day window
 * ending today. lite keys one status's orders by order id, and run passes orders to the command
 * for an action name. The first test takes one order object through new-order collection, confirm,
 * shipping and invoice change in that order. The second checks the claim sync.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * 오너클랜 supplier commands against the stand-in's vender pages (vender ocvender): new orders read from
 * the positional detail page, confirm, ship, invoice change, and the claim sync with its claim copies.
 */
class OwnerClanOrderCommandsTest {

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	/**
	 * Each test runs with the session company set to OCORD.
	 */
	@BeforeEach
	void session() {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo("OCORD"));
	}

	private static <T extends ShopOrderMstDto> T account(T o) {
		o.setShopid("shop0119");
		o.setShop_userid("ocvender");
		o.setShopPw("oc1234!");
		o.setStartDt(LocalDate.now().minusDays(10).format(YMD));
		o.setEndDt(LocalDate.now().format(YMD));
		return o;
	}

	/**
	 * toMap throws if the same order id comes back twice.
	 */
	private static Map<String, ShopOrderMstNewDto> lite(String status) throws Exception {
		ShopOrderMstNewDto req = account(new ShopOrderMstNewDto());
		req.setSpecificStatus(status);
		return IShopOrderCommand.getBean("shop0119", IShopOrderCommand.LITE_ORDER).CompletedLite(req).stream()
				.collect(Collectors.toMap(ShopOrderMstDto::getOrder_id, Function.identity()));
	}

	private static List<ShopOrderMstDto> run(String action, ShopOrderMstDto... orders) throws Exception {
		return IShopOrderCommand.getBean("shop0119", action).Completed(new ArrayList<>(List.of(orders)));
	}

	@Test
	void newOrdersAreConfirmedShippedAndTheirInvoiceChanged() throws Exception {
		List<ShopOrderMstDto> found = run(IShopOrderCommand.NEW_ORDER, account(new ShopOrderMstDto()));
		// get() throws here if OC100002 was not collected.
		ShopOrderMstDto order = found.stream().filter(o -> o.getOrder_id().equals("OC100002")).findFirst().get();
		assertEquals("W100002", order.getMall_product_id());
		assertEquals("화이트,대형", order.getP_sku_value());
		assertEquals("박수령", order.getReceive_name());
		assertEquals("03187", order.getReceive_zipcode());
		assertEquals("무료", order.getDelivery_method_str2());
		// The expected date is built from today minus two days; LocalDate prints as yyyy-MM-dd,
		// followed by 13:30:00.
		assertEquals(LocalDate.now().minusDays(2) + " 13:30:00", order.getOrder_date());

		// account() puts the account and window back on the collected order so it can serve as the
		// confirm request.
		account(order);
		run(IShopOrderCommand.CONFIRM, order);
		assertEquals("1", order.getResult_code());
		assertTrue(lite("발주후주문").containsKey("OC100002"), "acknowledged at Ownerclan");

		// Courier code 04 and an invoice number ship the order. Afterwards its status must be
		// "403", and it must be listed under 배송중.
		order.setDelivery_id("04");
		order.setInvoice_no("612300001111");
		run(IShopOrderCommand.EXPRESS, order);
		assertEquals("403", order.getOrder_status());
		assertTrue(lite("배송중").containsKey("OC100002"));

		// Only the invoice number changes before CHANGE_EXPRESS runs on the shipped order.
		order.setInvoice_no("612300002222");
		run(IShopOrderCommand.CHANGE_EXPRESS, order);
		assertEquals("1", order.getResult_code());
	}

	@Test
	void claimSyncSetsTheClaimStatusAndAddsAClaimCopy() throws Exception {
		ShopOrderMstDto cancelled = account(new ShopOrderMstDto());
		cancelled.setOrder_id("OC100004");
		cancelled.setMall_product_id("W100001");
		cancelled.setMall_exp_cd("0");
		cancelled.setOrder_status("100");
		ShopOrderMstDto returned = account(new ShopOrderMstDto());
		returned.setOrder_id("OC100005");
		returned.setMall_product_id("W100002");
		returned.setMall_exp_cd("0");
		// Two orders go in and four come back: each original gets its claim status, C02 or R02,
		// and a copy marked clmyn Y.
		List<ShopOrderMstDto> synced = run(IShopOrderCommand.CLAIM_SYNC, cancelled, returned);
		assertEquals("C02", cancelled.getOrder_status());
		assertEquals("R02", returned.getOrder_status());
		ShopOrderMstDto copy = synced.stream().filter(o -> "Y".equals(o.getClmyn()) && o.getOrder_id().equals("OC100004")).findFirst().get();
		// The copy of OC100004 carries a date two days before today in its first ten characters.
		assertEquals(LocalDate.now().minusDays(2).toString(), copy.getOrder_date().substring(0, 10));
		assertEquals(4, synced.size());
	}
}
