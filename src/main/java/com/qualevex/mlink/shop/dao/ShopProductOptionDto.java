/*
 * Holds one option row of a product as plain fields: every string starts as "", optaddamt starts
 * at 0, and each setter stores exactly what it is given, null included.
 */
package com.qualevex.mlink.shop.dao;

/** 상품 옵션(단품) 한 행 (테이블 SHOPPRODOPT). */
public class ShopProductOptionDto {

	private String prodseq = "";
	private String skuseq = "";
	private String optprodcd = "";
	private String optprodnm = "";
	private String optspecdes = "";
	private String optsafestock = "";
	private String optvertstock = "";
	private String limit_price = "";
	/**
	 * The only numeric field, an int that defaults to 0, while limit_price beside it is kept as
	 * text.
	 */
	private int optaddamt;

	public String getProdseq() {
		return prodseq;
	}

	public void setProdseq(String prodseq) {
		// Unlike ShopProductDto's setters, these do not turn null into "", so a getter can return
		// null after a null was set.
		this.prodseq = prodseq;
	}

	public String getSkuseq() {
		return skuseq;
	}

	public void setSkuseq(String skuseq) {
		this.skuseq = skuseq;
	}

	public String getOptprodcd() {
		return optprodcd;
	}

	public void setOptprodcd(String optprodcd) {
		this.optprodcd = optprodcd;
	}

	public String getOptprodnm() {
		return optprodnm;
	}

	public void setOptprodnm(String optprodnm) {
		this.optprodnm = optprodnm;
	}

	public String getOptspecdes() {
		return optspecdes;
	}

	public void setOptspecdes(String optspecdes) {
		this.optspecdes = optspecdes;
	}

	public String getOptsafestock() {
		return optsafestock;
	}

	public void setOptsafestock(String optsafestock) {
		this.optsafestock = optsafestock;
	}

	public String getOptvertstock() {
		return optvertstock;
	}

	public void setOptvertstock(String optvertstock) {
		this.optvertstock = optvertstock;
	}

	public String getLimit_price() {
		return limit_price;
	}

	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}

	public int getOptaddamt() {
		return optaddamt;
	}

	public void setOptaddamt(int optaddamt) {
		this.optaddamt = optaddamt;
	}
}
