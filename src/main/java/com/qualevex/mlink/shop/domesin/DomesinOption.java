package com.qualevex.mlink.shop.domesin;

/** One choice of a product's option list ({@link DomesinCommon#getOptionList}). */
public class DomesinOption {

	private String optionName1 = "";
	private String optionName2 = "";
	private int optionPrice;
	private int soldOut;

	/** The value of the first option axis (e.g. "빨강"). */
	public String getOptionName1() {
		return optionName1;
	}

	public void setOptionName1(String optionName1) {
		this.optionName1 = optionName1;
	}

	/** The value of the second option axis; "" for a one-axis option. */
	public String getOptionName2() {
		return optionName2;
	}

	public void setOptionName2(String optionName2) {
		this.optionName2 = optionName2;
	}

	/** The amount this choice adds to the price. */
	public int getOptionPrice() {
		return optionPrice;
	}

	public void setOptionPrice(int optionPrice) {
		this.optionPrice = optionPrice;
	}

	/** 1 = sold out, 0 = on sale. */
	public int getSoldOut() {
		return soldOut;
	}

	public void setSoldOut(int soldOut) {
		this.soldOut = soldOut;
	}
}
