/*
 * Plain holder for one SHOPCATEINFO category row with getters and setters and no logic.
 */
package com.qualevex.mlink.shop.dao;

/** 상품 분류(카테고리) 한 행 (테이블 SHOPCATEINFO): 코드, 상위 코드, 이름, 단계. */
public class ShopCateInfoDto {

	private String catecd = "";
	/**
	 * Parent code and level are strings, so nothing here checks that the parent exists or the
	 * level is numeric; both start as "" like the other fields.
	 */
	private String pcatecd = "";
	private String catenm = "";
	private String lvl = "";

	public String getCatecd() {
		return catecd;
	}

	public void setCatecd(String catecd) {
		this.catecd = catecd;
	}

	public String getPcatecd() {
		return pcatecd;
	}

	public void setPcatecd(String pcatecd) {
		this.pcatecd = pcatecd;
	}

	public String getCatenm() {
		return catenm;
	}

	public void setCatenm(String catenm) {
		this.catenm = catenm;
	}

	public String getLvl() {
		return lvl;
	}

	public void setLvl(String lvl) {
		this.lvl = lvl;
	}
}
