package com.qualevex.mlink.shop.common;

/**
 * 콤보 항목: 코드(값)와 이름(표시 문자열), 필요하면 항목이 속한 필드(예: 쇼핑몰 코드)를 함께 보관한다.
 */
public class CodeItem {

	private final String code;
	private final String name;
	private final String fieldName;

	public CodeItem(String code, String name) {
		this(code, name, "");
	}

	public CodeItem(String code, String name, String fieldName) {
		this.code = code == null ? "" : code;
		this.name = name == null ? "" : name;
		this.fieldName = fieldName == null ? "" : fieldName;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getFieldName() {
		return fieldName;
	}
}
