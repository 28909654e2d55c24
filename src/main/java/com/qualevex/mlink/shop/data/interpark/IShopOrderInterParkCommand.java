package com.qualevex.mlink.shop.data.interpark;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.common.ShopOrderCommandBase;

/**
 * 바이즐(옛 인터파크 판매자센터, shop0004) 주문 명령의 기반: 상태별 수집, 발송처리, 취소승인.
 */
public abstract class IShopOrderInterParkCommand extends ShopOrderCommandBase {

	/** 작업의 바이즐 명령; 다른 쇼핑몰이거나 없는 작업이면 null. */
	public static IShopOrderCommand getBean(String shopcd, String action) {
		if (!"shop0004".equals(shopcd))
			return null;
		switch (action) {
		case LITE_ORDER:
			return BuyzleLiteOrderCommand.getInstance();
		case EXPRESS:
			return InterParkOrderExpressCommand2.getInstance();
		case CANCEL_APPROVAL:
			return BuyzleOrderCancleApprovalCommand.getInstance();
		default:
			return null;
		}
	}
}
