package com.qualevex.mlink.shop.dao;

/** A product of a wholesale site. */
public class ProductItemDto {

	private String icode;

	public String getIcode() {
		return icode;
	}

	public void setIcode(String icode) {
		this.icode = icode;
	}
}
