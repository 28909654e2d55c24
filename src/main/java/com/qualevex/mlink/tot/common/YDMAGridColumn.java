package com.qualevex.mlink.tot.common;

/** One column of a grid: the DTO field it shows, its header text and its width. */
public class YDMAGridColumn {

	private final String fieldName;
	private final String text;
	private final int width;

	public YDMAGridColumn(String fieldName, String text, int width) {
		this.fieldName = fieldName;
		this.text = text;
		this.width = width;
	}

	public String getFieldName() {
		return fieldName;
	}

	/** The header text. */
	public String getText() {
		return text;
	}

	public int getWidth() {
		return width;
	}
}
