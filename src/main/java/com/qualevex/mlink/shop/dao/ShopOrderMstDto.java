package com.qualevex.mlink.shop.dao;

/** An order collected from a shop. */
public class ShopOrderMstDto {

	private String order_id;
	private String order_status;
	private String ds_order_status;
	private String dosinOrder_code;
	private String shopid;
	private String shopseq;
	private String shop_userid;
	private String mall_product_id;
	private String compayny_goods_cd;
	private String product_name;
	private String p_product_name;
	private String p_sku_value;
	private String sale_cnt;
	private String sale_cost;
	private String won_cost;
	private String total_cost;
	private String receive_name;
	private String invoice_no;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getDs_order_status() {
		return ds_order_status;
	}

	public void setDs_order_status(String ds_order_status) {
		this.ds_order_status = ds_order_status;
	}

	public String getDosinOrder_code() {
		return dosinOrder_code;
	}

	public void setDosinOrder_code(String dosinOrder_code) {
		this.dosinOrder_code = dosinOrder_code;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getShop_userid() {
		return shop_userid;
	}

	public void setShop_userid(String shop_userid) {
		this.shop_userid = shop_userid;
	}

	public String getMall_product_id() {
		return mall_product_id;
	}

	public void setMall_product_id(String mall_product_id) {
		this.mall_product_id = mall_product_id;
	}

	public String getCompayny_goods_cd() {
		return compayny_goods_cd;
	}

	public void setCompayny_goods_cd(String compayny_goods_cd) {
		this.compayny_goods_cd = compayny_goods_cd;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getP_product_name() {
		return p_product_name;
	}

	public void setP_product_name(String p_product_name) {
		this.p_product_name = p_product_name;
	}

	public String getP_sku_value() {
		return p_sku_value;
	}

	public void setP_sku_value(String p_sku_value) {
		this.p_sku_value = p_sku_value;
	}

	public String getSale_cnt() {
		return sale_cnt;
	}

	public void setSale_cnt(String sale_cnt) {
		this.sale_cnt = sale_cnt;
	}

	public String getSale_cost() {
		return sale_cost;
	}

	public void setSale_cost(String sale_cost) {
		this.sale_cost = sale_cost;
	}

	public String getWon_cost() {
		return won_cost;
	}

	public void setWon_cost(String won_cost) {
		this.won_cost = won_cost;
	}

	public String getTotal_cost() {
		return total_cost;
	}

	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}

	public String getReceive_name() {
		return receive_name;
	}

	public void setReceive_name(String receive_name) {
		this.receive_name = receive_name;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	// 부가정보 대화상자에 넘기는 쇼핑몰 계정 정보 (쇼핑몰명, 비밀번호, API 키, 인증키, 업체 ID, 별칭)
	private String shopnm;
	private String shopPw;
	private String apikey;
	private String authkey1;
	private String authKey2;
	private String vendorId;
	private String nickname;

	public String getShopnm() {
		return shopnm;
	}

	public void setShopnm(String shopnm) {
		this.shopnm = shopnm;
	}

	public String getShopPw() {
		return shopPw;
	}

	public void setShopPw(String shopPw) {
		this.shopPw = shopPw;
	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public String getAuthkey1() {
		return authkey1;
	}

	public void setAuthkey1(String authkey1) {
		this.authkey1 = authkey1;
	}

	public void setAuthKey2(String authKey2) {
		this.authKey2 = authKey2;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/* ---- 계정의 두 번째 키와 업체 아이디 읽기 (step 7: 상품번호 찾기, 쿠팡 API) ---- */

	public String getAuthKey2() {
		return authKey2;
	}

	public String getVendorId() {
		return vendorId;
	}
}
