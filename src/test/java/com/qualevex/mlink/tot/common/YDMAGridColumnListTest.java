package com.qualevex.mlink.tot.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class YDMAGridColumnListTest {

	static class Row {
		private final String seq = "7";
		private final String title = "set A";
		private String insertdt = "2024-05-01";

		public String getSeq() {
			return seq + "(getter)";
		}
	}

	@Test
	void readsFieldsIgnoringCase() {
		YDMAGridColumnList cols = new YDMAGridColumnList();
		cols.add(0, "SEQ", "순번", 40);
		cols.add(1, "TITLE", "제목", 200);
		cols.add(2, "INSERTDT", "등록일", 80);
		Row row = new Row();
		assertEquals("7(getter)", cols.getFieldValue(row, cols.getFieldName(0))); // getter first
		assertEquals("set A", cols.getFieldValue(row, cols.getFieldName(1)));     // private field
		row.insertdt = null;
		assertEquals("", cols.getFieldValue(row, cols.getFieldName(2)));
		assertEquals("", cols.getFieldValue(row, "NOSUCH"));
	}
}
