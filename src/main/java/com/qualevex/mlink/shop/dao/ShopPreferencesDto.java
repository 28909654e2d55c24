package com.qualevex.mlink.shop.dao;

/** The company's program settings (table SYSTEM_CONF, one row per company). */
public class ShopPreferencesDto {

	// ---- step 5 (product receive): 셀러우선 items kept on re-receive ("1:3:A"), the default return
	// delivery cost, the product-code copy switch and the base URL of the product-receive server

	private String selfmod_no = "";
	private String deliverycost = "";
	private String prodcpyyn = "N";
	private String url_prodrecv = "";

	public String getSelfmod_no() {
		return selfmod_no;
	}

	public void setSelfmod_no(String selfmod_no) {
		this.selfmod_no = selfmod_no;
	}

	public String getDeliverycost() {
		return deliverycost;
	}

	public void setDeliverycost(String deliverycost) {
		this.deliverycost = deliverycost;
	}

	public String getProdcpyyn() {
		return prodcpyyn;
	}

	public void setProdcpyyn(String prodcpyyn) {
		this.prodcpyyn = prodcpyyn;
	}

	public String getUrl_prodrecv() {
		return url_prodrecv;
	}

	public void setUrl_prodrecv(String url_prodrecv) {
		this.url_prodrecv = url_prodrecv;
	}

}
