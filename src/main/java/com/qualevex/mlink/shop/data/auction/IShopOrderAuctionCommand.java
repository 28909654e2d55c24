package com.qualevex.mlink.shop.data.auction;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.common.ShopOrderCommandBase;

/**
 * ESM PLUS(옥션 shop00671, 지마켓 shop00681) 주문 명령의 기반: 신규주문 수집과 상태별 수집.
 */
public abstract class IShopOrderAuctionCommand extends ShopOrderCommandBase {

	/** 쇼핑몰 코드와 작업의 ESM 명령; 없으면 null. */
	public static IShopOrderCommand getBean(String shopcd, String action) {
		if (!"shop00671".equals(shopcd) && !"shop00681".equals(shopcd))
			return null;
		switch (action) {
		case NEW_ORDER:
			return AuctionOrderNewCommand.getInstance();
		case LITE_ORDER:
			return AuctionLiteOrderCommand.getInstance();
		default:
			return null;
		}
	}
}
