/*
 * Holds a product code together with the shop-side fields of one product row in short form, each
 * with a plain getter and setter.
 */
package com.qualevex.mlink.shop.dao;

/** A product in short form. */
public class ShopProductShortDto {

	/**
	 * Unlike the five fields below, which start as "", this field has no initialiser and stays
	 * null until set. Every setter here stores null as given.
	 */
	private String compayny_goods_cd;

	public String getCompayny_goods_cd() {
		return compayny_goods_cd;
	}

	public void setCompayny_goods_cd(String compayny_goods_cd) {
		this.compayny_goods_cd = compayny_goods_cd;
	}

	/* ---- 동기화용 쇼핑몰 상품 행 ---- */

	private String shopcd = "", shopseq = "", sendseq = "", shopprodno = "", shopsendstatus = "";

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getSendseq() {
		return sendseq;
	}

	public void setSendseq(String sendseq) {
		this.sendseq = sendseq;
	}

	public String getShopprodno() {
		return shopprodno;
	}

	public void setShopprodno(String shopprodno) {
		this.shopprodno = shopprodno;
	}

	public String getShopsendstatus() {
		return shopsendstatus;
	}

	public void setShopsendstatus(String shopsendstatus) {
		this.shopsendstatus = shopsendstatus;
	}
}
