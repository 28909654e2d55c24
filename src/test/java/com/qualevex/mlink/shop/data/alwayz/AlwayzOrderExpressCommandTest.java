/*
 * Sends shipping for three orders of shop9984 through the EXPRESS command in one call. It checks
 * the result fields that the command writes onto each order it returns.
 */
package com.qualevex.mlink.shop.data.alwayz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/** 올웨이즈 shipping against the stand-in: the courier's Alwayz id comes from the shop's courier table. */
class AlwayzOrderExpressCommandTest {

	/**
	 * All orders share the account and invoice number; only the order id and the courier code
	 * vary.
	 */
	private static ShopOrderMstDto order(String orderId, String courier) {
		ShopOrderMstDto o = new ShopOrderMstDto();
		o.setShopid("shop9984");
		o.setShop_userid("alwayzdemo");
		o.setShopPw("alw1234!");
		o.setOrder_id(orderId);
		o.setDelivery_id(courier);
		o.setInvoice_no("640011112222");
		return o;
	}

	@Test
	void shipsAWaitingOrderOnlyOnce() throws Exception {
		ShopOrderMstDto waiting = order("66a0f1000000000000000001", "CJGLS");
		ShopOrderMstDto unknownCourier = order("66a0f1000000000000000001", "NOPE");
		ShopOrderMstDto shipped = order("66a0f1000000000000000002", "CJGLS");
		List<ShopOrderMstDto> out = IShopOrderCommand.getBean("shop9984", IShopOrderCommand.EXPRESS)
				.Completed(new ArrayList<>(List.of(waiting, unknownCourier, shipped)));
		assertEquals(3, out.size());
		assertEquals("1", waiting.getResult_code(), waiting.getResult_text());
		assertEquals("403", waiting.getOrder_status());
		assertEquals("-1", unknownCourier.getResult_code());
		assertEquals("-1", shipped.getResult_code());
		assertEquals("배송 준비 중인 주문이 아닙니다. (shipping)", shipped.getResult_text());
	}
}
