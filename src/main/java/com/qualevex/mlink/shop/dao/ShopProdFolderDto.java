package com.qualevex.mlink.shop.dao;

/** One folder row of the folder-to-product mapping (table SHOPPRODFOLDER): a folder name and an own goods code. */
public class ShopProdFolderDto {

	private String compno;
	private String folder;
	private String company_goods_cd;

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getCompany_goods_cd() {
		return company_goods_cd;
	}

	public void setCompany_goods_cd(String company_goods_cd) {
		this.company_goods_cd = company_goods_cd;
	}
}
