package com.qualevex.mlink.shop.dao;

/** One account of the company on a shop (table SHOPPINGMALL_DETAIL). */
public class ShoppingMallDetailDto {

	private String shopcd;
	private String shopseq;
	private String shoppingid;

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

	public String getShoppingid() {
		return shoppingid;
	}

	public void setShoppingid(String shoppingid) {
		this.shoppingid = shoppingid;
	}

	// ---- step 5 (job log shop filter): the account's nickname

	private String nicknm1;

	public String getNicknm1() {
		return nicknm1;
	}

	public void setNicknm1(String nicknm1) {
		this.nicknm1 = nicknm1;
	}
}
