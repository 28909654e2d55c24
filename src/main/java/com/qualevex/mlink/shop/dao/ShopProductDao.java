package com.qualevex.mlink.shop.dao;

import java.util.List;

import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;

/**
 * 쇼핑몰에 보내는 상품과 그 설정(부가정보)의 데이터 접근.
 */
public class ShopProductDao {

	private static ShopProductDao instance = new ShopProductDao();

	public static ShopProductDao get() {
		return instance;
	}

	// ---- 부가정보 세트: 쇼핑몰별 테이블의 목록과 한 건 읽기 (ShopAdditionDao 에 맡김) ----

	/** 사용중인 부가정보 세트 (상품등록 송신의 세트 선택용). */
	public List<ShopAddrMstDto> getShopAddrAllList() throws Exception {
		return ShopAdditionDao.get().list(true);
	}

	/** 모든 부가정보 세트 (부가정보관리 화면용). */
	public List<ShopAddrMstDto> getShopAddrAllListSet1() throws Exception {
		return ShopAdditionDao.get().list(false);
	}

	/** 11번가 (shop0003, shop00031). */
	public ShopProductAdditionDto getAdditionaOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shop11staddidtl", shop11stAdditionalDto::new, seq, shopcd, null);
	}

	public ShopProductAdditionDto getInterparkAdditionalOneList(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopinterparkaddidtl", ShopInterParkAdditionalDto::new, seq, null, null);
	}

	public ShopProductNaverStoreAdditionDto getAdditionaNaverStoreOneList(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopaddrnaverstoredtl", ShopProductNaverStoreAdditionDto::new, seq, null, null);
	}

	public shopAuctionAdditionDto getAdditionaAuctionOneList1(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopauctionadddtl", shopAuctionAdditionDto::new, seq, shopcd, null);
	}

	/** 옥션 새 버전은 계정(shopseq)별로 둔다. */
	public shopAuctionAdditionDto getAdditionaAuction2OneList1(int seq, String shopcd, String shopseq) throws Exception {
		return ShopAdditionDao.get().find("shopauction2adddtl", shopAuctionAdditionDto::new, seq, shopcd, shopseq);
	}

	public ShopGmarketAdditionDto getAdditionaGmarketOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopgmarketadddtl", ShopGmarketAdditionDto::new, seq, shopcd, null);
	}

	public ShopGmarketAdditionDto getAdditionaGmarket2OneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopgmarket2adddtl", ShopGmarketAdditionDto::new, seq, shopcd, null);
	}

	public ShopProductAdditionDto getCoupangAdditionalOneList(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopcoupangaddidtl", ShopCoupangAdditionalDto::new, seq, null, null);
	}

	public ShopTmonAdditionalDto getAdditionaTmonOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoptmonaddidtl", ShopTmonAdditionalDto::new, seq, shopcd, null);
	}

	public ShopMelchiAdditionalDto getAdditionaMelchiOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopmelchiaddidtl", ShopMelchiAdditionalDto::new, seq, shopcd, null);
	}

	public ShopCafe24AdditionDto getAdditionaCafe24OneList1(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopcafe24adddtl", ShopCafe24AdditionDto::new, seq, null, null);
	}

	public ShopGodomallAdditionalDto getAdditionalGodomallOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopgodomalladddtl", ShopGodomallAdditionalDto::new, seq, shopcd, null);
	}

	public ShopKakaoStoreAdditionalDto getAdditionaKakaoStoreOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopaddrkakaodtl", ShopKakaoStoreAdditionalDto::new, seq, shopcd, null);
	}

	public ShopWeMarketAdditionDto getAdditionaWeMarketOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopwemarketadddtl", ShopWeMarketAdditionDto::new, seq, shopcd, null);
	}

	public ShopLotteOnAdditionalDto getAdditionaLotteOnOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoplotteonadddtl", ShopLotteOnAdditionalDto::new, seq, shopcd, null);
	}

	public ShopSSGAdditionDto getAdditionaSSGOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopssgaddidtl", ShopSSGAdditionDto::new, seq, shopcd, null);
	}

	public ShopProductTossShoppingAdditionDto getAdditionalTossShoppingOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoptossshoppingadddtl", ShopProductTossShoppingAdditionDto::new, seq, shopcd, null);
	}

	/** 송신 경로에서도 쓰도록 ShopProductAlwayzAdditionDto 로 돌려준다. */
	public ShopAlwayzAdditionDto getAdditionalAlwayzOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopalwayzadddtl", ShopProductAlwayzAdditionDto::new, seq, shopcd, null);
	}
}
