package com.qualevex.mlink.shop.domeatoz;

import java.util.List;

import com.qualevex.mlink.shop.common.DomeOrderApiHandler;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAProgressBar;

/**
 * 도매아토즈 (shop9991) 주문 넣기·상태 가져오기: 공용 도매몰 주문 API (https://www.domeatoz.com). 주문은 계정 순번의
 * 도매아토즈 계정으로 넣는다: 한 건씩 따로, 또는 수취인별로 묶어.
 */
public class DomeAtozOrderCommon {

	public static final String SHOPCD = "shop9991";

	private static final DomeAtozOrderCommon instance = new DomeAtozOrderCommon();

	private final DomeOrderApiHandler api = new DomeOrderApiHandler("https://www.domeatoz.com");

	public static DomeAtozOrderCommon get() {
		return instance;
	}

	/** 주문을 한 건씩 따로 넣는다 (같은 수취인이어도 묶지 않는다). {@code seqKey}: 도매아토즈 계정 순번. */
	public void processOrdersIndividually2(List<ShopOrderMstDto> list, String seqKey, YDMAProgressBar console) throws Exception {
		ShoppingMallDetailDto account = account(seqKey, list.size(), console);
		if (account != null)
			api.sendOrders(list, account, console, true);
	}

	/** 주문을 수취인별로 묶어 넣는다. {@code shopseq}: 도매아토즈 계정 순번. */
	public void atozOrderListComplateAll(List<ShopOrderMstDto> list, String shopseq, YDMAProgressBar console) throws Exception {
		ShoppingMallDetailDto account = account(shopseq, list.size(), console);
		if (account != null)
			api.sendOrders(list, account, console, false);
	}

	/** 이 계정으로 넣은 주문들의 상태와 송장 (공용 API 의 상태 가져오기) */
	public List<ShopOrderMstDto> atozCollect(List<ShopOrderMstDto> list, ShoppingMallDetailDto account, YDMAProgressBar console)
			throws Exception {
		return api.domeCollect(list, account, console);
	}

	private ShoppingMallDetailDto account(String shopseq, int count, YDMAProgressBar console) throws Exception {
		ShoppingMallDetailDto account = ShopCommonDao.get().getShopDtlIdWithDome(SHOPCD, shopseq);
		if (account == null)
			MLinkCommon.get().setValueYDMAprogrssBarisScheduler(console,
					"[도매아토즈] 계정(" + shopseq + ")이 없어 " + count + "건을 보내지 않았습니다.", 0);
		return account;
	}
}
