/*
 * Carries one order as plain string fields, plus a row number once it is saved.
 * ShopOrderDao.SaveOrUpdate writes the fields named in its column tables, fills an empty company
 * with the session's company and an empty clmyn with "N", and stores the generated row number back
 * through setSeq. The account fields (shopnm, shopPw, keys, vendorId, nickname) are not order
 * columns; getOrderList and getOrderShopAccounts fill them from the account tables. clone(String)
 * turns an order into a claim copy that saves as its own row.
 */
package com.qualevex.mlink.shop.dao;

/** An order collected from a shop. */
public class ShopOrderMstDto implements Cloneable {

	/**
	 * Together with mall_order_id, mall_product_id, p_sku_value, shopid, shop_userid and clmyn,
	 * this forms the text ShopOrderDao.orderKey hashes with SHA-1; a null part hashes the same as
	 * "", and changing any part on a saved order makes the next save insert a new row rather than
	 * update the old one.
	 */
	private String order_id;
	/**
	 * getOrderList treats C01, C02, R01, R02, E01 and E02 as claim states: with status "CLAIM" it
	 * lists rows in those states by claim date, and getOrderStatistics counts distinct order
	 * numbers in them.
	 */
	private String order_status;
	private String ds_order_status;
	private String dosinOrder_code;
	private String shopid;
	/**
	 * getOrderList replaces a null or empty value with the matching account's SHOPSEQ, so a listed
	 * order carries an account number even when none was saved, as long as the account row exists.
	 */
	private String shopseq;
	private String shop_userid;
	private String mall_product_id;
	/**
	 * Saving null or "" here keeps the code already stored, so a claim copy or a recollected order
	 * without a code does not wipe it.
	 */
	private String compayny_goods_cd;
	private String product_name;
	private String p_product_name;
	private String p_sku_value;
	/**
	 * Quantities and amounts are kept as strings and may contain commas; for sale_cnt, total_cost
	 * and pay_cost getOrderStatistics strips the commas and casts, so "12,000" sums as 12000 and
	 * an empty value is left out of the sum.
	 */
	private String sale_cnt;
	private String sale_cost;
	private String won_cost;
	private String total_cost;
	private String receive_name;
	/**
	 * Like delivery_id and deliveryName, a null or empty invoice number on save keeps the stored
	 * one, so recollecting an order does not erase an invoice already entered.
	 */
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
	/**
	 * Filled by the account-table queries through IFNULL, so a blank account column, or in
	 * getOrderList a missing account row, gives "" rather than null; SaveOrUpdate does not write
	 * these fields.
	 */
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

	/* ---- 계정의 두 번째 키와 업체 아이디 읽기 (상품번호 찾기, 쿠팡 API) ---- */

	public String getAuthKey2() {
		return authKey2;
	}

	public String getVendorId() {
		return vendorId;
	}

	/* ---- 주문연동: 수집 요청의 계정·기간, 주문의 나머지 칸, 도매 발주 칸, 클레임 사본 ---- */

	private String compno;
	/**
	 * startDt, endDt, domemall, partner_id, ordimg, the ds* fields, dosinoption and the two
	 * order_etc fields are not in ShopOrderDao's column tables, so SaveOrUpdate does not store
	 * them and getOrderList returns them as null.
	 */
	private String startDt;
	private String endDt;
	private String domemall;
	private String label;
	private String order_date;
	private String reg_date;
	private String result_code;
	private String result_text;
	private String mall_exp_cd;
	/**
	 * Part of the order key: two orders that share order_id but differ here save as separate rows.
	 */
	private String mall_order_id;
	private String product_id;
	private String p_sku_value2;
	private String sku_value;
	private String copy_idx;
	private String delv_msg;
	private String delivery_id;
	private String deliveryName;
	private String delivery_method_str2;
	private String delv_cost;
	private String mall_won_cost;
	private String pay_cost;
	private String box_ea;
	private String user_id;
	private String user_name;
	private String user_tel;
	private String user_cel;
	private String user_email;
	private String receive_tel;
	private String receive_cel;
	private String receive_email;
	private String receive_zipcode;
	private String receive_addr;
	private String partner_id;
	private String dosinstatus;
	private String ordimg;
	private String dsGoods_cost;
	private String dsdelv_type;
	private String dsdelv_cost;
	private String dsdelv_qty;
	private String dosinoption;
	private String order_etc_9;
	private String order_etc_14;
	/** "Y": 클레임 사본 행 ({@link #clone(String)}), "N": 주문 행 */
	private String clmyn = "N";
	/** 저장된 행의 번호 (ORDERMST.SEQ); 아직 저장되지 않았으면 0 */
	private long seq;

	public String getCompno() {
		return compno;
	}

	/**
	 * SaveOrUpdate sets a null or empty company to the logged-in company before writing, so
	 * callers may leave it unset; the order list, account and statistics queries filter by the
	 * session's company.
	 */
	public void setCompno(String compno) {
		this.compno = compno;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public String getEndDt() {
		return endDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	public String getDomemall() {
		return domemall;
	}

	public void setDomemall(String domemall) {
		this.domemall = domemall;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_text() {
		return result_text;
	}

	public void setResult_text(String result_text) {
		this.result_text = result_text;
	}

	public String getMall_exp_cd() {
		return mall_exp_cd;
	}

	public void setMall_exp_cd(String mall_exp_cd) {
		this.mall_exp_cd = mall_exp_cd;
	}

	public String getMall_order_id() {
		return mall_order_id;
	}

	public void setMall_order_id(String mall_order_id) {
		this.mall_order_id = mall_order_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getP_sku_value2() {
		return p_sku_value2;
	}

	public void setP_sku_value2(String p_sku_value2) {
		this.p_sku_value2 = p_sku_value2;
	}

	public String getSku_value() {
		return sku_value;
	}

	public void setSku_value(String sku_value) {
		this.sku_value = sku_value;
	}

	public String getCopy_idx() {
		return copy_idx;
	}

	public void setCopy_idx(String copy_idx) {
		this.copy_idx = copy_idx;
	}

	public String getDelv_msg() {
		return delv_msg;
	}

	public void setDelv_msg(String delv_msg) {
		this.delv_msg = delv_msg;
	}

	public String getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDelivery_method_str2() {
		return delivery_method_str2;
	}

	public void setDelivery_method_str2(String delivery_method_str2) {
		this.delivery_method_str2 = delivery_method_str2;
	}

	public String getDelv_cost() {
		return delv_cost;
	}

	public void setDelv_cost(String delv_cost) {
		this.delv_cost = delv_cost;
	}

	public String getMall_won_cost() {
		return mall_won_cost;
	}

	public void setMall_won_cost(String mall_won_cost) {
		this.mall_won_cost = mall_won_cost;
	}

	public String getPay_cost() {
		return pay_cost;
	}

	public void setPay_cost(String pay_cost) {
		this.pay_cost = pay_cost;
	}

	public String getBox_ea() {
		return box_ea;
	}

	public void setBox_ea(String box_ea) {
		this.box_ea = box_ea;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}

	public String getUser_cel() {
		return user_cel;
	}

	public void setUser_cel(String user_cel) {
		this.user_cel = user_cel;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getReceive_tel() {
		return receive_tel;
	}

	public void setReceive_tel(String receive_tel) {
		this.receive_tel = receive_tel;
	}

	public String getReceive_cel() {
		return receive_cel;
	}

	public void setReceive_cel(String receive_cel) {
		this.receive_cel = receive_cel;
	}

	public String getReceive_email() {
		return receive_email;
	}

	public void setReceive_email(String receive_email) {
		this.receive_email = receive_email;
	}

	public String getReceive_zipcode() {
		return receive_zipcode;
	}

	public void setReceive_zipcode(String receive_zipcode) {
		this.receive_zipcode = receive_zipcode;
	}

	public String getReceive_addr() {
		return receive_addr;
	}

	public void setReceive_addr(String receive_addr) {
		this.receive_addr = receive_addr;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getDosinstatus() {
		return dosinstatus;
	}

	public void setDosinstatus(String dosinstatus) {
		this.dosinstatus = dosinstatus;
	}

	public String getOrdimg() {
		return ordimg;
	}

	public void setOrdimg(String ordimg) {
		this.ordimg = ordimg;
	}

	public String getDsGoods_cost() {
		return dsGoods_cost;
	}

	public void setDsGoods_cost(String dsGoods_cost) {
		this.dsGoods_cost = dsGoods_cost;
	}

	public String getDsdelv_type() {
		return dsdelv_type;
	}

	public void setDsdelv_type(String dsdelv_type) {
		this.dsdelv_type = dsdelv_type;
	}

	public String getDsdelv_cost() {
		return dsdelv_cost;
	}

	public void setDsdelv_cost(String dsdelv_cost) {
		this.dsdelv_cost = dsdelv_cost;
	}

	public String getDsdelv_qty() {
		return dsdelv_qty;
	}

	public void setDsdelv_qty(String dsdelv_qty) {
		this.dsdelv_qty = dsdelv_qty;
	}

	public String getDosinoption() {
		return dosinoption;
	}

	public void setDosinoption(String dosinoption) {
		this.dosinoption = dosinoption;
	}

	public String getOrder_etc_9() {
		return order_etc_9;
	}

	public void setOrder_etc_9(String order_etc_9) {
		this.order_etc_9 = order_etc_9;
	}

	public String getOrder_etc_14() {
		return order_etc_14;
	}

	public void setOrder_etc_14(String order_etc_14) {
		this.order_etc_14 = order_etc_14;
	}

	public String getClmyn() {
		return clmyn;
	}

	/**
	 * SaveOrUpdate turns null or "" into "N" before hashing, so a blank value and "N" give the
	 * same order key; the plain order list and the statistics keep only rows whose value is
	 * exactly "N", while the claim list selects by status alone.
	 */
	public void setClmyn(String clmyn) {
		this.clmyn = clmyn;
	}

	public long getSeq() {
		return seq;
	}

	/**
	 * SaveOrUpdate stores the generated key here; its update branch sets SEQ =
	 * LAST_INSERT_ID(SEQ), so saving an order already in the table reports that row's existing
	 * number instead of a new one.
	 */
	public void setSeq(long seq) {
		this.seq = seq;
	}

	/**
	 * 클레임 행으로 쓸 사본: 모든 칸이 같고 주문상태가 {@code status}, 클레임 사본 표시(clmyn "Y")가 붙는다. 저장하면
	 * 원래 주문 행과 따로 한 행이 된다.
	 */
	public ShopOrderMstDto clone(String status) throws CloneNotSupportedException {
		// Object.clone copies every field by value and keeps the runtime class, so cloning a
		// ShopOrderMstNewDto also carries its own fields such as the claim reason; all fields
		// declared here are immutable strings or a long, so copy and original change
		// independently.
		ShopOrderMstDto copy = (ShopOrderMstDto) super.clone();
		copy.order_status = status;
		// The "Y" mark changes the order key, so the copy hashes differently from its order:
		// saving both yields two rows, and the plain order list skips the copy.
		copy.clmyn = "Y";
		// Reset because the copy is not saved yet; without it the copy would report the original
		// row's number until SaveOrUpdate sets its own.
		copy.seq = 0;
		return copy;
	}
}
