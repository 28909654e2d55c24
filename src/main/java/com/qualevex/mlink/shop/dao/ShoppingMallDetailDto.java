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

	// ---- the account's registration limit (ShopCommonDao.getShopDtlRegCount)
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

	// the account's sign-in data and the shop's name (ShopCommonDao lists, ShoppingMallDetail dialog)
	private String password;
	private String nicknm1;
	private String shopUrl;
	private String authkey1;
	private String apikey;
	private String shopnm;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNicknm1() {
		return nicknm1;
	}

	public void setNicknm1(String nicknm1) {
		this.nicknm1 = nicknm1;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public String getAuthkey1() {
		return authkey1;
	}

	public void setAuthkey1(String authkey1) {
		this.authkey1 = authkey1;
	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public String getShopnm() {
		return shopnm;
	}

	public void setShopnm(String shopnm) {
		this.shopnm = shopnm;
	}

	// the second key and the vendor id of the shops that need them
	private String authkey2;
	private String vendorId;

	public String getAuthkey2() {
		return authkey2;
	}

	public void setAuthkey2(String authkey2) {
		this.authkey2 = authkey2;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	// ---- the forbidden keywords a product sent to this account must not contain (작업관리 sets them
	// from the settings' 금지 키워드 when it is in use)
	private String forbiddenKeywords = "";

	/** 콤마로 구분한 금지 키워드 (없으면 "") */
	public String getForbiddenKeywords() {
		return forbiddenKeywords;
	}

	public void setForbiddenKeywords(String forbiddenKeywords) {
		this.forbiddenKeywords = forbiddenKeywords == null ? "" : forbiddenKeywords;
	}
}
