package com.qualevex.mlink.shop.common;

import java.util.List;

import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.shop.data.alwayz.AlwayzOrderExpressCommand;
import com.qualevex.mlink.shop.data.auction.IShopOrderAuctionCommand;
import com.qualevex.mlink.shop.data.interpark.IShopOrderInterParkCommand;
import com.qualevex.mlink.shop.data.ownerclan.IShopOrderOwnerClanCommand;
import com.qualevex.mlink.shop.data.tossShopping.IShopOrderTossShoppingCommand;

/**
 * 쇼핑몰 주문 명령 (주문연동): 수집({@link #Completed} 로 신규주문, {@link #CompletedLite} 로 상태별), 발주확인, 발송처리,
 * 송장수정, 취소승인, 클레임 동기화. {@code Login}/{@code Search} 는 어느 명령도 쓰지 않으므로 부르는 쪽은 바로
 * Completed/CompletedLite 를 부른다. 쇼핑몰 코드와 작업으로 명령을 고르는 것은 {@link #getBean(String, String)}.
 */
public interface IShopOrderCommand {

	/** 작업: 신규주문 수집 (이미 저장된 주문은 빼고) */
	String NEW_ORDER = "NEW_ORDER";
	/** 작업: 상태별 주문 수집 (ShopOrderMstNewDto.specificStatus) */
	String LITE_ORDER = "LITE_ORDER";
	/** 작업: 발주확인 */
	String CONFIRM = "CONFIRM";
	/** 작업: 발송처리 (택배사·송장번호) */
	String EXPRESS = "EXPRESS";
	/** 작업: 송장수정 */
	String CHANGE_EXPRESS = "CHANGE_EXPRESS";
	/** 작업: 취소승인 */
	String CANCEL_APPROVAL = "CANCEL_APPROVAL";
	/** 작업: 클레임(취소·반품·교환·배송완료) 상태 동기화 */
	String CLAIM_SYNC = "CLAIM_SYNC";

	void Login(String loginID, String loginPw, String gubun) throws Exception;

	int Search(String URL, String startdt, String enddt) throws Exception;

	int Search_conf(String URL, String startdt, String enddt, String searchkeyword) throws Exception;

	List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception;

	List<ShopOrderMstNewDto> CompletedLite(ShopOrderMstNewDto dto) throws Exception;

	/**
	 * 쇼핑몰 코드와 작업의 명령; 그 쇼핑몰이 그 작업을 하지 않으면 null. 패키지 안에서만 보이는 명령이 있어 쇼핑몰별
	 * 선택은 각 패키지의 기반 클래스가 한다.
	 */
	static IShopOrderCommand getBean(String shopcd, String action) {
		if (shopcd == null || action == null)
			return null;
		IShopOrderCommand cmd = IShopOrderAuctionCommand.getBean(shopcd, action);
		if (cmd == null)
			cmd = IShopOrderInterParkCommand.getBean(shopcd, action);
		if (cmd == null)
			cmd = IShopOrderOwnerClanCommand.getBean(shopcd, action);
		if (cmd == null)
			cmd = IShopOrderTossShoppingCommand.getBean(shopcd, action);
		if (cmd == null && "shop9984".equals(shopcd) && EXPRESS.equals(action))
			cmd = AlwayzOrderExpressCommand.getInstance();
		return cmd;
	}
}
