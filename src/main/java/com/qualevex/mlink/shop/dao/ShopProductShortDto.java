package com.qualevex.mlink.shop.dao;

/** A product in short form. */
public class ShopProductShortDto {

	private String compayny_goods_cd;

	public String getCompayny_goods_cd() {
		return compayny_goods_cd;
	}

	public void setCompayny_goods_cd(String compayny_goods_cd) {
		this.compayny_goods_cd = compayny_goods_cd;
	}
}
