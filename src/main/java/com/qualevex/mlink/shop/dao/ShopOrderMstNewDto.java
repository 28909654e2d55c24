/*
 * Holds one order row of the status-based light collection and also serves as the request that
 * starts it. It takes the base order and account fields from ShopOrderMstDto and adds eighteen
 * string fields, each with a plain getter and setter. Amounts, rates and dates therefore arrive as
 * text, and any parsing is left to callers. setBasicInfo is the one piece of logic here: it
 * carries the account identity from a request onto a result record.
 */
package com.qualevex.mlink.shop.dao;

/**
 * 상태별 수집(라이트)의 주문: 주문의 칸들에 결제일, 수수료·공급가·할인 셈, 클레임 사유·일자 같은 칸이 더 있다. 수집
 * 요청으로 쓸 때는 계정·기간과 {@code specificStatus} (신규주문, 발주후주문, 배송중, 배송완료, 구매확정, 취소, 반품,
 * 교환, 통합)를 담는다.
 */
public class ShopOrderMstNewDto extends ShopOrderMstDto {

	/**
	 * No field has an initializer, so every value here is null until set. Code that concatenates
	 * or compares these values must allow for null, unlike ShopOrderStatDto, whose strings start
	 * as empty.
	 */
	private String specificStatus;
	private String pay_date;
	private String p_sku_id;
	private String esm_payment_id;
	private String product_url;
	/**
	 * The money values from mall_fee through discount_cost, and the two rates below, are kept as
	 * unparsed strings; this class never checks that they are numeric.
	 */
	private String mall_fee;
	private String supply_cost;
	private String opt_add_cost;
	private String discount_cost;
	private String rate;
	private String real_rate;
	private String pay_cost_add_delv;
	private String expected_add_delv;
	private String claim_reason;
	private String claim_reg_date;
	private String express_deadline;
	private String delivery_method;
	private String pay_method;

	public String getSpecificStatus() {
		return specificStatus;
	}

	public void setSpecificStatus(String specificStatus) {
		this.specificStatus = specificStatus;
	}

	public String getPay_date() {
		return pay_date;
	}

	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}

	public String getP_sku_id() {
		return p_sku_id;
	}

	public void setP_sku_id(String p_sku_id) {
		this.p_sku_id = p_sku_id;
	}

	public String getEsm_payment_id() {
		return esm_payment_id;
	}

	public void setEsm_payment_id(String esm_payment_id) {
		this.esm_payment_id = esm_payment_id;
	}

	public String getProduct_url() {
		return product_url;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public String getMall_fee() {
		return mall_fee;
	}

	public void setMall_fee(String mall_fee) {
		this.mall_fee = mall_fee;
	}

	public String getSupply_cost() {
		return supply_cost;
	}

	public void setSupply_cost(String supply_cost) {
		this.supply_cost = supply_cost;
	}

	public String getOpt_add_cost() {
		return opt_add_cost;
	}

	public void setOpt_add_cost(String opt_add_cost) {
		this.opt_add_cost = opt_add_cost;
	}

	public String getDiscount_cost() {
		return discount_cost;
	}

	public void setDiscount_cost(String discount_cost) {
		this.discount_cost = discount_cost;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getReal_rate() {
		return real_rate;
	}

	public void setReal_rate(String real_rate) {
		this.real_rate = real_rate;
	}

	public String getPay_cost_add_delv() {
		return pay_cost_add_delv;
	}

	public void setPay_cost_add_delv(String pay_cost_add_delv) {
		this.pay_cost_add_delv = pay_cost_add_delv;
	}

	public String getExpected_add_delv() {
		return expected_add_delv;
	}

	public void setExpected_add_delv(String expected_add_delv) {
		this.expected_add_delv = expected_add_delv;
	}

	public String getClaim_reason() {
		return claim_reason;
	}

	public void setClaim_reason(String claim_reason) {
		this.claim_reason = claim_reason;
	}

	public String getClaim_reg_date() {
		return claim_reg_date;
	}

	public void setClaim_reg_date(String claim_reg_date) {
		this.claim_reg_date = claim_reg_date;
	}

	public String getExpress_deadline() {
		return express_deadline;
	}

	public void setExpress_deadline(String express_deadline) {
		this.express_deadline = express_deadline;
	}

	public String getDelivery_method() {
		return delivery_method;
	}

	public void setDelivery_method(String delivery_method) {
		this.delivery_method = delivery_method;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	/** 수집 요청의 계정 정보(회사, 쇼핑몰, 계정 순번·아이디·이름·별명, 인증키)를 옮겨 적는다. */
	public void setBasicInfo(ShopOrderMstNewDto src) {
		// Copies seven account values one by one through the inherited accessors; src must be
		// non-null, or the first getter throws NullPointerException. specificStatus and all
		// eighteen fields of this class are not copied, so the target keeps its own values for
		// those.
		setCompno(src.getCompno());
		setShopid(src.getShopid());
		setShopseq(src.getShopseq());
		setShop_userid(src.getShop_userid());
		setShopnm(src.getShopnm());
		setNickname(src.getNickname());
		setAuthkey1(src.getAuthkey1());
	}
}
