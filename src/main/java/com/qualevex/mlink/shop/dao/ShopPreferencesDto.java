package com.qualevex.mlink.shop.dao;

/** The company's settings (table SYSTEMCONF). Only the settings the product send reads. */
public class ShopPreferencesDto {

	private String suggprocnt = "";
	private String outofprodinfo = "";
	private String excepkeywdyn = "";
	private String excepkeywd = "";
	private String prodnm_lenmngyn = "";
	private String enddate = "";

	public String getSuggprocnt() {
		return suggprocnt;
	}

	public void setSuggprocnt(String suggprocnt) {
		this.suggprocnt = suggprocnt;
	}

	public String getOutofprodinfo() {
		return outofprodinfo;
	}

	public void setOutofprodinfo(String outofprodinfo) {
		this.outofprodinfo = outofprodinfo;
	}

	public String getExcepkeywdyn() {
		return excepkeywdyn;
	}

	public void setExcepkeywdyn(String excepkeywdyn) {
		this.excepkeywdyn = excepkeywdyn;
	}

	public String getExcepkeywd() {
		return excepkeywd;
	}

	public void setExcepkeywd(String excepkeywd) {
		this.excepkeywd = excepkeywd;
	}

	public String getProdnm_lenmngyn() {
		return prodnm_lenmngyn;
	}

	public void setProdnm_lenmngyn(String prodnm_lenmngyn) {
		this.prodnm_lenmngyn = prodnm_lenmngyn;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
