/*
 * Holds one option row as plain strings for sending to a shop; every field starts as an empty
 * string, so a getter returns null only after its setter was given null.
 */
package com.qualevex.mlink.shop.dao;

/** 쇼핑몰에 보낼 옵션 한 행: 옵션명("옵션1" 또는 "옵션1:옵션2"), 옵션값, 재고, 추가금액. */
public class ShopOptionDto {

	/**
	 * All nine values are kept as strings, counts and amounts included (cnt, amt, limit_price), so
	 * whoever reads them must parse them; nothing here checks their format.
	 */
	private String skuseq = "";
	private String name = "";
	private String optspecdes = "";
	private String cnt = "";
	private String amt = "";
	private String optcompanycd = "";
	private String limit_price = "";
	private String sellerProductItemId = "";
	private String vendorItemId = "";

	public String getSkuseq() {
		return skuseq;
	}

	public void setSkuseq(String skuseq) {
		this.skuseq = skuseq;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOptspecdes() {
		return optspecdes;
	}

	public void setOptspecdes(String optspecdes) {
		this.optspecdes = optspecdes;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getOptcompanycd() {
		return optcompanycd;
	}

	public void setOptcompanycd(String optcompanycd) {
		this.optcompanycd = optcompanycd;
	}

	public String getLimit_price() {
		return limit_price;
	}

	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}

	public String getSellerProductItemId() {
		return sellerProductItemId;
	}

	public void setSellerProductItemId(String sellerProductItemId) {
		this.sellerProductItemId = sellerProductItemId;
	}

	public String getVendorItemId() {
		return vendorItemId;
	}

	public void setVendorItemId(String vendorItemId) {
		this.vendorItemId = vendorItemId;
	}
}
