package com.qualevex.mlink.shop.dao;

/** A product of the company and its registration on one shop account. */
public class ShopProductDto {

	private String compayny_goods_cd;
	private String shopcd;
	private String shopprodno;
	private String shopseq;
	private String shopuserid;

	public String getCompayny_goods_cd() {
		return compayny_goods_cd;
	}

	public void setCompayny_goods_cd(String compayny_goods_cd) {
		this.compayny_goods_cd = compayny_goods_cd;
	}

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShopprodno() {
		return shopprodno;
	}

	public void setShopprodno(String shopprodno) {
		this.shopprodno = shopprodno;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getShopuserid() {
		return shopuserid;
	}

	public void setShopuserid(String shopuserid) {
		this.shopuserid = shopuserid;
	}
}
