package com.qualevex.mlink.shop.common;

import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;

/**
 * 도매몰 한 곳의 주문 넣기와 주문 상태·송장 가져오기 (MLinkDomeOrderSendConnection 이 도매몰 코드로 고른다).
 */
public interface IShopDomeOrderHandler {

	/**
	 * 주문들을 도매몰에 넣고, 넣은 주문에 도매몰 주문번호("주문번호-계정순번")와 상태(500)를 적어 저장한다. {@code useMapping}
	 * 이면 {@code groupedOrders} 의 묶음마다 그 키(도매몰 계정 순번)의 계정으로 넣고 {@code list} 와 {@code shopdto} 는 쓰지
	 * 않는다. {@code console} 이 없으면 공용 진행창에 쓴다.
	 */
	void domeSend(List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto, String shopcd, YDMAProgressBar console,
			boolean useMapping, Map<String, List<ShopOrderMstDto>> groupedOrders) throws Exception;

	/**
	 * 이 계정으로 넣은 주문들의 도매몰 상태와 송장을 가져와 주문에 적는다 (송장이 있으면 쇼핑몰 택배사와 송장번호, 상태 402).
	 * 도매몰이 답한 주문들을 돌려준다 (저장은 부른 쪽이).
	 */
	List<ShopOrderMstDto> domeCollect(List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto, YDMAProgressBar console)
			throws Exception;
}
