package com.qualevex.mlink.shop.common;

/**
 * 쇼핑몰 판매가 계산: 원가(배송비 포함)에 마진을 붙이고, 쇼핑몰 수수료를 떼고도 그 마진이 남는 판매가를 구한다.
 * 준수가(최저 판매가)보다 낮으면 준수가로 올린다. 판매자 할인을 쓰면(Y) 할인 뒤에 그 판매가가 되도록 정가를
 * 올려 잡는다. 금액은 10원 단위로 올린다. 쓸 때마다 {@link #get()} 으로 새 계산기를 받는다.
 */
public class MarketPriceCalc {

	private int compliancePrice;
	private long testPrice;
	private boolean sellerDc;
	private double dcRate;
	private double flatDc;
	private double margin;
	private double commission;

	public static MarketPriceCalc get() {
		return new MarketPriceCalc();
	}

	/** 준수가 (0 = 없음) */
	public MarketPriceCalc setCompliancePrice(int price) {
		this.compliancePrice = price;
		return this;
	}

	/** 원가 (배송비를 더한 값일 수 있다) */
	public MarketPriceCalc setTestPrice(Long price) {
		this.testPrice = price == null ? 0 : price;
		return this;
	}

	/** 판매자 할인 사용 ("Y"/"N", 또는 1/0) */
	public MarketPriceCalc setSellerDc(String yn) {
		this.sellerDc = "Y".equalsIgnoreCase(yn == null ? "" : yn.trim()) || "1".equals(yn);
		return this;
	}

	public MarketPriceCalc setSellerDc(double yn) {
		this.sellerDc = yn != 0;
		return this;
	}

	/** 판매자 할인율 (%) */
	public MarketPriceCalc setDc(String rate) {
		return setDc(num(rate));
	}

	public MarketPriceCalc setDc(double rate) {
		this.dcRate = rate;
		return this;
	}

	/** 판매자 정액 할인 (원) */
	public MarketPriceCalc setFlatDc(String amount) {
		return setFlatDc(num(amount));
	}

	public MarketPriceCalc setFlatDc(double amount) {
		this.flatDc = amount;
		return this;
	}

	/** 마진율 (% of 원가) */
	public MarketPriceCalc setMargin(String rate) {
		return setMargin(num(rate));
	}

	public MarketPriceCalc setMargin(double rate) {
		this.margin = rate;
		return this;
	}

	/** 쇼핑몰 수수료율 (% of 판매가) */
	public MarketPriceCalc setCommission(String rate) {
		return setCommission(num(rate));
	}

	public MarketPriceCalc setCommission(double rate) {
		this.commission = rate;
		return this;
	}

	public ResultMarketPrice calculate() {
		if (commission >= 100 || dcRate >= 100)
			throw new IllegalArgumentException("수수료율과 할인율은 100% 미만이어야 합니다.");
		double wanted = testPrice * (1 + margin / 100.0);
		long sale = ceil10(wanted / (1 - commission / 100.0));
		if (compliancePrice > 0 && sale < compliancePrice)
			sale = compliancePrice;
		long list = sale;
		if (sellerDc && (dcRate > 0 || flatDc > 0))
			list = ceil10((sale + flatDc) / (1 - dcRate / 100.0));

		ResultMarketPrice r = new ResultMarketPrice();
		r.setSale_price(String.valueOf(list));
		r.setConsumer_if_sale_price(String.valueOf(sale));
		r.setDiscount_price(String.valueOf(list - sale));
		r.setCommission_price(String.valueOf(Math.round(sale * commission / 100.0)));
		r.setMargin_price(String.valueOf(Math.round(sale - sale * commission / 100.0 - testPrice)));
		return r;
	}

	private static long ceil10(double v) {
		return (long) Math.ceil(Math.round(v * 100) / 1000.0) * 10;
	}

	private static double num(String s) {
		try {
			return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
