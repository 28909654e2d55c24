package com.qualevex.mlink.shop.dao;

/** 상품을 보낼 쇼핑몰 계정과, 그 계정에 쓸 부가정보 순번 ("" = 고르지 않음). */
public class MallDTO {

	private final String shopCd;
	private final String shopSeq;
	private final String additionSeq;

	public MallDTO(String shopCd, String shopSeq, String additionSeq) {
		this.shopCd = shopCd == null ? "" : shopCd;
		this.shopSeq = shopSeq == null ? "" : shopSeq;
		this.additionSeq = additionSeq == null ? "" : additionSeq;
	}

	public String getShopCd() {
		return shopCd;
	}

	public String getShopSeq() {
		return shopSeq;
	}

	public String getAdditionSeq() {
		return additionSeq;
	}
}
