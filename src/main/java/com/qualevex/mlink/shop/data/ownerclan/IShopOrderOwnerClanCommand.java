package com.qualevex.mlink.shop.data.ownerclan;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.common.ShopOrderCommandBase;

/**
 * 오너클랜 공급사(판매자 페이지 /vender, shop0119) 주문 명령의 기반: 신규·상태별 수집, 발주확인, 발송처리, 송장수정,
 * 클레임 동기화.
 */
public abstract class IShopOrderOwnerClanCommand extends ShopOrderCommandBase {

	/** 작업의 오너클랜 공급사 명령; 다른 쇼핑몰이거나 없는 작업이면 null. */
	public static IShopOrderCommand getBean(String shopcd, String action) {
		if (!"shop0119".equals(shopcd))
			return null;
		switch (action) {
		case NEW_ORDER:
			return OwnerClanOrderNewCommand.getInstance();
		case LITE_ORDER:
			return OwnerClanLiteOrderCommand.getInstance();
		case CONFIRM:
			return OwnerClanOrderConfirmCommand.getInstance();
		case EXPRESS:
			return OwnerClanOrderExpressCommand.getInstance();
		case CHANGE_EXPRESS:
			return OwnerClanOrderChangeExpressCommand.getInstance();
		case CLAIM_SYNC:
			return OwnerClanOrderSearchCommand.getInstance();
		default:
			return null;
		}
	}
}
