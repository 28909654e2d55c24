/*
 * Carries one order Excel form for UserExcelFormDao. seq is the table key: the DAO fills it on
 * insert and matches on it for update. rowNo is only the 1-based list position the DAO assigns
 * when listing. The order of columns becomes each column's COLNO.
 */
package com.qualevex.mlink.shop.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 주문 엑셀 양식 (엑셀양식설정): 이름, 사용여부, 상단에 비워 둘 행 수, 구분자 1~4, 등록·수정 일시와 사람, 열들. 일시는
 * 없으면 "" 이다 (목록은 빈 칸으로 보인다).
 */
public class UserExcelFormMasterDto {

	private int seq;
	private int rowNo;
	private String excelFormName = "";
	/**
	 * A new form defaults to in use ("Y").
	 */
	private String useYN = "Y";
	/**
	 * Stays 0 until it is set; the DAO binds it to TOP_INSERT_ROW.
	 */
	private int topInsertRow;
	private String gubun1 = "";
	private String gubun2 = "";
	private String gubun3 = "";
	private String gubun4 = "";
	private String registrationDt = "";
	private String registrant = "";
	private String modificationDt = "";
	private String modifier = "";
	/**
	 * Starts as an empty list, and setColumns replaces null with a new empty list, so the DAO can
	 * iterate it without a null check.
	 */
	private List<UserExcelFormColumnDto> columns = new ArrayList<>();

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getRowNo() {
		return rowNo;
	}

	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	public String getExcelFormName() {
		return excelFormName;
	}

	public void setExcelFormName(String excelFormName) {
		this.excelFormName = excelFormName;
	}

	public String getUseYN() {
		return useYN;
	}

	public void setUseYN(String useYN) {
		this.useYN = useYN;
	}

	public int getTopInsertRow() {
		return topInsertRow;
	}

	public void setTopInsertRow(int topInsertRow) {
		this.topInsertRow = topInsertRow;
	}

	public String getGubun1() {
		return gubun1;
	}

	public void setGubun1(String gubun1) {
		this.gubun1 = gubun1;
	}

	public String getGubun2() {
		return gubun2;
	}

	public void setGubun2(String gubun2) {
		this.gubun2 = gubun2;
	}

	public String getGubun3() {
		return gubun3;
	}

	public void setGubun3(String gubun3) {
		this.gubun3 = gubun3;
	}

	public String getGubun4() {
		return gubun4;
	}

	public void setGubun4(String gubun4) {
		this.gubun4 = gubun4;
	}

	public String getRegistrationDt() {
		return registrationDt;
	}

	public void setRegistrationDt(String registrationDt) {
		// Only the two date setters and setColumns turn null into a default; the name, user and
		// gubun setters store null as given.
		this.registrationDt = registrationDt == null ? "" : registrationDt;
	}

	public String getRegistrant() {
		return registrant;
	}

	public void setRegistrant(String registrant) {
		this.registrant = registrant;
	}

	public String getModificationDt() {
		return modificationDt;
	}

	public void setModificationDt(String modificationDt) {
		this.modificationDt = modificationDt == null ? "" : modificationDt;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	/**
	 * Returns the list itself, so adding to it changes what the DAO will save.
	 */
	public List<UserExcelFormColumnDto> getColumns() {
		return columns;
	}

	public void setColumns(List<UserExcelFormColumnDto> columns) {
		this.columns = columns == null ? new ArrayList<>() : columns;
	}
}
