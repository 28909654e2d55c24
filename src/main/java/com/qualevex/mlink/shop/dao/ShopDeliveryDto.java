package com.qualevex.mlink.shop.dao;

/** One courier of a shop (table SHOPDELIVERY): the shop's courier code and the courier's name. */
public class ShopDeliveryDto {

	private String shopcd;
	private String dlvID;
	private String divNM;
	private String useyn;
	private int expseq;

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getDlvID() {
		return dlvID;
	}

	public void setDlvID(String dlvID) {
		this.dlvID = dlvID;
	}

	public String getDivNM() {
		return divNM;
	}

	public void setDivNM(String divNM) {
		this.divNM = divNM;
	}

	public String getUseyn() {
		return useyn;
	}

	public void setUseyn(String useyn) {
		this.useyn = useyn;
	}

	public int getExpseq() {
		return expseq;
	}

	public void setExpseq(int expseq) {
		this.expseq = expseq;
	}

	// ---- 주문연동: 쇼핑몰 쪽 택배사 코드 (올웨이즈 발송의 택배사 _id)

	private String ds_code;

	public String getDs_code() {
		return ds_code;
	}

	public void setDs_code(String ds_code) {
		this.ds_code = ds_code;
	}
}
