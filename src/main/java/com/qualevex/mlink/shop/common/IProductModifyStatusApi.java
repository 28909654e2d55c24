package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.dao.RegResultDTO;
import com.qualevex.mlink.shop.dao.ShopOptionDto;
import com.qualevex.mlink.shop.dao.ShopOptionProductInfoDao;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductOptionDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;

/**
 * 한 쇼핑몰의 상품 등록·수정·삭제 (작업관리가 대기열의 상품마다 쇼핑몰 코드로 골라 부른다).
 * 상태: "0" 등록/수정, "6"·"7" 삭제(삭제·판매종료), "8"·"9" 품절·판매재개. 실패하면 상품의 result_code/result_text 에 이유를 둔다.
 */
public abstract class IProductModifyStatusApi {

	/** 상품 하나를 그 상태대로 쇼핑몰에 보낸다. 성공하면 true. */
	public abstract boolean modifyProductStatusDto(ShopProductDto shopProductDto, ShopProductAdditionDto dtllist,
			ShoppingMallDetailDto shoppingMallDetailDto, String status, ShopProductSendDto shopProductSendDto,
			Map<String, String> loginCookies) throws Exception;

	/** 쇼핑몰에서 상품을 지운다. */
	public abstract boolean deleteProduct(ShopProductDto shopProductDto) throws Exception;

	/** 상품의 쇼핑몰 상품번호가 그 쇼핑몰에 아직 있는지 */
	public abstract boolean isExistProdNo(ShopProductDto dto, ShoppingMallDetailDto shoppingMallDetailDto,
			Map<String, String> loginCookie) throws Exception;

	/** 지우고 다시 등록한 결과 (쇼핑몰이 하지 않으면 null) */
	public abstract RegResultDTO deleteAfterRegister(ShopProductSendDto sendInfo, ShopProductDto prodInfo) throws Exception;

	/**
	 * 상품의 옵션들 (상품을 받을 때 저장한 옵션 목록에서): 이름 "옵션1[:옵션2]", 값 "값1[:값2]", 재고, 추가금액, 준수가.
	 * 단품이거나 읽지 못하면 빈 목록.
	 */
	public List<ShopOptionDto> getProductOptions(ShopProductDto dto) {
		List<ShopOptionDto> options = new ArrayList<>();
		try {
			for (ShopProductOptionDto o : new ShopOptionProductInfoDao().getShopOptProdInfoListByProdseq(dto.getProdseq())) {
				ShopOptionDto opt = new ShopOptionDto();
				opt.setSkuseq(String.valueOf(o.getSkuseq()));
				opt.setName(o.getOptprodnm());
				opt.setOptspecdes(o.getOptspecdes());
				opt.setCnt(o.getOptvertstock());
				opt.setAmt(String.valueOf(o.getOptaddamt()));
				opt.setOptcompanycd(o.getOptprodcd());
				opt.setLimit_price(o.getLimit_price());
				options.add(opt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options;
	}
}
