package com.qualevex.mlink.shop.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The sale price rule the Alwayz registration uses: margin on cost, commission on top, 10 won up, compliance floor, seller discount. */
class MarketPriceCalcTest {

	private static ResultMarketPrice price(int compliance, String sellerDc, double dc) {
		return MarketPriceCalc.get().setCompliancePrice(compliance).setTestPrice(10000L).setSellerDc(sellerDc).setDc(dc)
				.setFlatDc(0).setMargin(20).setCommission(10).calculate();
	}

	@Test
	void salePriceKeepsTheMarginAfterCommissionAndRespectsTheFloorAndTheDiscount() {
		// 10000 + 20% = 12000, / (1 - 10%) = 13333.3 → 13340
		assertEquals("13340", price(0, "N", 0).getConsumer_if_sale_price());
		ResultMarketPrice floored = price(15000, "Y", 10);
		assertEquals("15000", floored.getConsumer_if_sale_price());
		// the list price is raised so that 10% off gives the sale price: 15000 / 0.9 = 16666.7 → 16670
		assertEquals("16670", floored.getSale_price());
	}
}
