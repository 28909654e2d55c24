/*
 * Holds one shop category row as a shop code plus four code-and-name pairs, with plain getters and
 * setters and no logic of its own.
 */
package com.qualevex.mlink.shop.dao;

/** 쇼핑몰 카테고리 한 행 (대/중/소/세 분류 코드와 이름). */
public class ShopCategoryDto {

	/**
	 * Every field starts as "", so a newly built row reads "" instead of null until a setter runs.
	 */
	private String shopcd = "";
	/**
	 * Each level stores a code field followed by the name field that goes with it.
	 */
	private String catlrgcd = "";
	private String catlrgnm = "";
	private String catmidcd = "";
	private String catmidnm = "";
	private String catsmacd = "";
	private String catsmanm = "";
	private String catdtlcd = "";
	private String catdtlnm = "";

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getCatlrgcd() {
		return catlrgcd;
	}

	public void setCatlrgcd(String catlrgcd) {
		this.catlrgcd = catlrgcd;
	}

	public String getCatlrgnm() {
		return catlrgnm;
	}

	public void setCatlrgnm(String catlrgnm) {
		this.catlrgnm = catlrgnm;
	}

	public String getCatmidcd() {
		return catmidcd;
	}

	public void setCatmidcd(String catmidcd) {
		this.catmidcd = catmidcd;
	}

	public String getCatmidnm() {
		return catmidnm;
	}

	public void setCatmidnm(String catmidnm) {
		this.catmidnm = catmidnm;
	}

	public String getCatsmacd() {
		return catsmacd;
	}

	public void setCatsmacd(String catsmacd) {
		this.catsmacd = catsmacd;
	}

	public String getCatsmanm() {
		return catsmanm;
	}

	public void setCatsmanm(String catsmanm) {
		this.catsmanm = catsmanm;
	}

	public String getCatdtlcd() {
		return catdtlcd;
	}

	public void setCatdtlcd(String catdtlcd) {
		this.catdtlcd = catdtlcd;
	}

	public String getCatdtlnm() {
		return catdtlnm;
	}

	/**
	 * Like every setter here, it stores the value unchanged, so passing null replaces the ""
	 * default with null.
	 */
	public void setCatdtlnm(String catdtlnm) {
		this.catdtlnm = catdtlnm;
	}
}
