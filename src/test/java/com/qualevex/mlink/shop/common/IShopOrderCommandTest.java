/*
 * Checks the lookups that pick an order command by shop code and action, and a category command by
 * shop code and level. Each is checked by the simple class name of the returned object, or by null
 * where the combination has no command.
 */
package com.qualevex.mlink.shop.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.data.alwayz.IShopCategoryAlwayzCommand;

/** The order and category commands chosen by shop code and action (the screen calls nothing else). */
class IShopOrderCommandTest {

	/**
	 * Reduces the command to its simple class name, so the command classes need not be imported; a
	 * null lookup stays null.
	 */
	private static String chosen(String shopcd, String action) {
		IShopOrderCommand cmd = IShopOrderCommand.getBean(shopcd, action);
		return cmd == null ? null : cmd.getClass().getSimpleName();
	}

	@Test
	void commandsAreChosenByShopAndAction() {
		assertEquals("AuctionOrderNewCommand", chosen("shop00671", IShopOrderCommand.NEW_ORDER));
		assertEquals("AuctionLiteOrderCommand", chosen("shop00681", IShopOrderCommand.LITE_ORDER));
		assertEquals("OwnerClanOrderNewCommand", chosen("shop0119", IShopOrderCommand.NEW_ORDER));
		assertEquals("OwnerClanOrderSearchCommand", chosen("shop0119", IShopOrderCommand.CLAIM_SYNC));
		assertEquals("OwnerClanOrderChangeExpressCommand", chosen("shop0119", IShopOrderCommand.CHANGE_EXPRESS));
		assertEquals("InterParkOrderExpressCommand2", chosen("shop0004", IShopOrderCommand.EXPRESS));
		assertEquals("BuyzleOrderCancleApprovalCommand", chosen("shop0004", IShopOrderCommand.CANCEL_APPROVAL));
		assertEquals("TossShoppingOrderConfirmCommand", chosen("shop9982", IShopOrderCommand.CONFIRM));
		assertEquals("TossShoppingOrderCancelApprovalCommand", chosen("shop9982", IShopOrderCommand.CANCEL_APPROVAL));
		assertEquals("AlwayzOrderExpressCommand", chosen("shop9984", IShopOrderCommand.EXPRESS));
		// no such command: Toss has no new-order collector, ESM no shipping, the old ESM codes none
		assertNull(chosen("shop9982", IShopOrderCommand.NEW_ORDER));
		assertNull(chosen("shop00671", IShopOrderCommand.EXPRESS));
		// shop0067 is a different code from shop00671, which does have a lite-order command above.
		assertNull(chosen("shop0067", IShopOrderCommand.LITE_ORDER));
		assertNull(chosen("shop9984", IShopOrderCommand.LITE_ORDER));

		assertEquals("InterParkCategoryLevel3Command", IShopCategoryCommand.getBean("shop0004", 3).getClass().getSimpleName());
		// This one compares the class itself rather than its name.
		assertEquals(IShopCategoryAlwayzCommand.class, IShopCategoryCommand.getBean("shop9984", 2).getClass());
		// Level 3 for shop0004 gives a command, but level 5 gives none.
		assertNull(IShopCategoryCommand.getBean("shop0004", 5));
	}
}
