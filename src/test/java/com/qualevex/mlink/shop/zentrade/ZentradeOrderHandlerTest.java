/*
 * Calls ZentradeOrderHandler directly for account shop9995. domeSend places orders from in-memory
 * ShopOrderMstDto objects and writes codes, statuses and failures back onto them. domeCollect then
 * fills courier, invoice and wholesale status on the same objects. setUp writes only the account
 * row, and tearDown clears it and the session compno.
 */
package com.qualevex.mlink.shop.zentrade;

import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.clean;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.order;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * 젠트레이드's handler against the stand-in: one order per receiver, the site's refusal kept on the order,
 * and the status call bringing back the courier (as the shop's courier) and invoice.
 */
class ZentradeOrderHandlerTest {

	private static final String COMPNO = "ZENT";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		clean(COMPNO);
		sql(COMPNO, "INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop9995', 1, 'zendemo', 'zen1234')");
	}

	@AfterEach
	void tearDown() throws Exception {
		clean(COMPNO);
		YDMASessonUtil.setCompnoInfo(null);
	}

	/**
	 * Builds an order with no option text and sets its dosinstatus to 판매중.
	 */
	private static ShopOrderMstDto zt(String id, String code, String receiver) {
		ShopOrderMstDto o = order(COMPNO, id, code, "", receiver);
		o.setDosinstatus("판매중");
		return o;
	}

	@Test
	void ordersPerReceiverAndInvoicesBack() throws Exception {
		// a and b share a goods code and the receiver 김가; unknown uses the code ZT39999, which the
		// send step rejects.
		ShopOrderMstDto a = zt("Z1", "ZT30001", "김가"), b = zt("Z2", "ZT30001", "김가"), unknown = zt("Z3", "ZT39999", "이가");
		ShoppingMallDetailDto account = ShopCommonDao.get().getShopDtlIdWithDome("shop9995", "1");
		YDMAProgressBar console = new YDMAProgressBar();
		// A fresh ArrayList is passed rather than the immutable List.of result.
		new ZentradeOrderHandler().domeSend(new ArrayList<>(List.of(a, b, unknown)), account, "shop9995", console, false, null);

		assertTrue(a.getDosinOrder_code().matches("ZT\\d{8}-1"), a.getDosinOrder_code());
		assertEquals(a.getDosinOrder_code(), b.getDosinOrder_code(), "one order for one receiver");
		assertEquals("500", b.getOrder_status());
		// The failure is kept on the order itself: result code "-1", the site's message, and the
		// goods code in brackets.
		assertEquals("-1", unknown.getResult_code());
		assertEquals("도매몰 주문 실패: 상품정보가 없습니다. [ZT39999]", unknown.getResult_text());

		// Only the two placed orders are collected, since unknown never got an order code.
		new ZentradeOrderHandler().domeCollect(List.of(a, b), account, console);
		for (ShopOrderMstDto o : List.of(a, b)) {
			assertEquals("402", o.getOrder_status());
			assertEquals("HANJIN", o.getDelivery_id(), "the site's 한진택배 is the shop's courier HANJIN");
			assertEquals("배송중", o.getDs_order_status());
		}
		// a and b share one order code and are expected to share one invoice too, beginning with
		// 5600.
		assertTrue(a.getInvoice_no().startsWith("5600") && a.getInvoice_no().equals(b.getInvoice_no()), a.getInvoice_no());
	}
}
