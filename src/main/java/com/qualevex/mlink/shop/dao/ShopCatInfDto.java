/*
 * Plain holder for one SHOPCATEMAP row linking a product category code to one mall category;
 * getters and setters store values unchanged.
 */
package com.qualevex.mlink.shop.dao;

/** 상품 분류와 쇼핑몰 카테고리의 연결 한 행 (테이블 SHOPCATEMAP). */
public class ShopCatInfDto {

	/**
	 * All four fields start as "", so an unfilled row returns empty strings, not null.
	 */
	private String catecd = "";
	private String shopcd = "";
	private String shopcatecd = "";
	private String shopcatenm = "";

	public String getCatecd() {
		return catecd;
	}

	public void setCatecd(String catecd) {
		this.catecd = catecd;
	}

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShopcatecd() {
		return shopcatecd;
	}

	public void setShopcatecd(String shopcatecd) {
		this.shopcatecd = shopcatecd;
	}

	public String getShopcatenm() {
		return shopcatenm;
	}

	public void setShopcatenm(String shopcatenm) {
		this.shopcatenm = shopcatenm;
	}
}
