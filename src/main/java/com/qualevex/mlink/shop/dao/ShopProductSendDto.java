package com.qualevex.mlink.shop.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 작업 대기열의 한 블록: 한 쇼핑몰 계정에 보낼 상품들, 그 계정의 부가정보와 계정 정보, 작업 그룹.
 */
public class ShopProductSendDto {

	private final List<ShopProductDto> products;
	private final ShopProductAdditionDto productAdditionDto;
	private final ShoppingMallDetailDto shopInfo;
	private final ShopWorkMngDto workMngDto = new ShopWorkMngDto();
	private String workgrp = "";
	/** 사용자가 작업관리에서 직접 실행한 작업인지 (대기열이 스스로 꺼내 실행하지 않는다) */
	private boolean manual;
	/** 이 블록을 나누어 보낼 동시 작업 수 */
	private int multicnt = 1;

	public ShopProductSendDto(List<ShopProductDto> products, ShopProductAdditionDto productAdditionDto,
			ShoppingMallDetailDto shopInfo) {
		this.products = products == null ? new ArrayList<>() : products;
		this.productAdditionDto = productAdditionDto;
		this.shopInfo = shopInfo;
		if (shopInfo != null) {
			workMngDto.setShopcd(shopInfo.getShopcd());
			workMngDto.setShopseq(shopInfo.getShopseq());
		}
		workMngDto.setProdcnt(this.products.size());
	}

	public List<ShopProductDto> getProducts() {
		return products;
	}

	public ShopProductAdditionDto getProductAdditionDto() {
		return productAdditionDto;
	}

	public ShoppingMallDetailDto getShopInfo() {
		return shopInfo;
	}

	public ShopWorkMngDto getWorkMngDto() {
		return workMngDto;
	}

	public String getWorkgrp() {
		return workgrp;
	}

	public void setWorkgrp(String workgrp) {
		this.workgrp = workgrp;
	}

	public boolean isManual() {
		return manual;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public int getMulticnt() {
		return multicnt;
	}

	public void setMulticnt(int multicnt) {
		this.multicnt = multicnt;
	}
}
