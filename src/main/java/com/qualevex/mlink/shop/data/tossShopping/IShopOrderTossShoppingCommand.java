package com.qualevex.mlink.shop.data.tossShopping;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.common.ShopOrderCommandBase;

/**
 * 토스쇼핑(shop9982) 주문 명령의 기반: 상태별 수집, 발주확인, 발송처리, 취소승인. 로그인은 각 명령이 토스 쿠키로 한다.
 */
public abstract class IShopOrderTossShoppingCommand extends ShopOrderCommandBase {

	/** 작업의 토스쇼핑 명령; 다른 쇼핑몰이거나 없는 작업이면 null. */
	public static IShopOrderCommand getBean(String shopcd, String action) {
		if (!"shop9982".equals(shopcd))
			return null;
		switch (action) {
		case LITE_ORDER:
			return TossShoppingLiteOrderCommand.getInstance();
		case CONFIRM:
			return TossShoppingOrderConfirmCommand.getInstance();
		case EXPRESS:
			return TossShoppingOrderExpressCommand.getInstance();
		case CANCEL_APPROVAL:
			return TossShoppingOrderCancelApprovalCommand.getInstance();
		default:
			return null;
		}
	}
}
