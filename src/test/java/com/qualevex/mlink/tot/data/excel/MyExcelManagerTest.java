package com.qualevex.mlink.tot.data.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MyExcelManagerTest {

	@Test
	void readsBackWhatPoiWrote(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("in.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file.toFile())) {
			Sheet s = wb.createSheet("s");
			s.createRow(0).createCell(0).setCellValue("title line");
			Row h = s.createRow(1);
			h.createCell(0).setCellValue("code");
			h.createCell(1).setCellValue("price");
			h.createCell(3).setCellValue("memo");
			Row r = s.createRow(2);
			r.createCell(0).setCellValue("A-01");
			r.createCell(1).setCellValue(12000d);
			s.createRow(3).createCell(2).setCellValue(" "); // blank row: left out
			Row r2 = s.createRow(4);
			r2.createCell(0).setCellValue("B-02");
			r2.createCell(1).setCellValue(0.5d);
			r2.createCell(3).setCellValue("last");
			wb.write(out);
		}

		MyExcelManager m = MyDataManagerFactory.createExcelManager(file.toString());
		m.loadData();
		List<List<String>> rows = m.getSheetContents(0, 2);
		assertEquals(Arrays.asList(Arrays.asList("A-01", "12000", "", ""), Arrays.asList("B-02", "0.5", "", "last")), rows);

		Map<Integer, HashMap<String, String>> byHeader = m.getSheetMapContents_E(0, 1);
		assertEquals(2, byHeader.size());
		assertEquals("12000", byHeader.get(2).get("price"));
		assertEquals("", byHeader.get(2).get("memo"));
		assertEquals("last", byHeader.get(4).get("memo"));
	}
}
