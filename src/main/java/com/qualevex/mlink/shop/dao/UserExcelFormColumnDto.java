package com.qualevex.mlink.shop.dao;

/**
 * 주문 엑셀 양식의 한 열: 머리글, 그 열에 쓰는 주문 항목들(여러 개면 '+' 로 이어 적고 양식의 구분자로 잇는다), 항목이 없을
 * 때 쓰는 고정값.
 */
public class UserExcelFormColumnDto {

	private String header = "";
	private String fields = "";
	private String fixValue = "";

	public UserExcelFormColumnDto() {
	}

	public UserExcelFormColumnDto(String header, String fields, String fixValue) {
		this.header = header;
		this.fields = fields;
		this.fixValue = fixValue;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getFixValue() {
		return fixValue;
	}

	public void setFixValue(String fixValue) {
		this.fixValue = fixValue;
	}
}
