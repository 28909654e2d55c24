/*
 * Holds one Domesin price-margin rule as plain string properties. Every field starts as "", so a
 * getter returns null only after a setter was given null.
 */
package com.qualevex.mlink.shop.domesin;

/** A Domesin price-margin rule as the set dialogs list it (number, title, market selling price, dates). */
public class DomesinMarginDto {

	/**
	 * The rule's number is kept as text, not parsed.
	 */
	private String marginseq = "";
	private String title = "";
	private String marketselprice = "";
	/**
	 * Insert and modify times are stored as whatever text the caller sets.
	 */
	private String insertdt = "";
	private String modifydt = "";

	public String getMarginseq() {
		return marginseq;
	}

	public void setMarginseq(String marginseq) {
		this.marginseq = marginseq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMarketselprice() {
		return marketselprice;
	}

	public void setMarketselprice(String marketselprice) {
		this.marketselprice = marketselprice;
	}

	public String getInsertdt() {
		return insertdt;
	}

	public void setInsertdt(String insertdt) {
		this.insertdt = insertdt;
	}

	public String getModifydt() {
		return modifydt;
	}

	public void setModifydt(String modifydt) {
		this.modifydt = modifydt;
	}

}
