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

	// ---- step 7: the account's registration limit (ShopCommonDao.getShopDtlRegCount)
	private String regcnt = "0";
	private String excessyn = "N";
	private String excesscnt = "0";

	/** Products the account may register; "0" = no limit. */
	public String getRegcnt() {
		return regcnt;
	}

	public void setRegcnt(String regcnt) {
		this.regcnt = regcnt;
	}

	/** "Y" when the allowance is reduced by {@link #getExcesscnt()}. */
	public String getExcessyn() {
		return excessyn;
	}

	public void setExcessyn(String excessyn) {
		this.excessyn = excessyn;
	}

	public String getExcesscnt() {
		return excesscnt;
	}

	public void setExcesscnt(String excesscnt) {
		this.excesscnt = excesscnt;
	}
}
