/*
 * Writes a one-sheet xlsx to a temp file, loads it through MyExcelManager and checks the
 * ProductItemDto that OnChannelCommon maps from it. The sheet has a header row and one product
 * row. The expected values trace the conversions: search becomes shop9996, and 판매가준수 "Y" and 배송방법
 * "무료" both become "1". Each "name:amount" line of the option cell becomes "name==amount=0=0=0=0"
 * under the bracketed 옵션명.
 */
package com.qualevex.mlink.shop.onchannel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;

/** The OnChannel download is read by its header names, in any column order. */
class OnChannelCommonTest {

	@Test
	void readsTheColumnsByHeader() throws Exception {
		Path file = Files.createTempFile("onch", ".xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file.toFile())) {
			Sheet s = wb.createSheet();
			// Row 0 holds the headers and row 1 the data, one string cell per column; the option
			// cell holds two lines separated by \n.
			String[][] rows = { { "상품명", "상품코드", "공급가", "판매가준수", "준수가격", "배송방법", "옵션명", "옵션" },
					{ "텀블러", "ON1", "11900", "Y", "15000", "무료", "용량", "350ml:0\n500ml:1000" } };
			for (int r = 0; r < rows.length; r++) {
				Row row = s.createRow(r);
				for (int c = 0; c < rows[r].length; c++)
					row.createCell(c).setCellValue(rows[r][c]);
			}
			wb.write(out);
		}
		// The workbook is already written and closed here, because its try-with-resources ended at
		// the previous brace.
		MyExcelManager excel = new MyExcelManager(file.toString());
		excel.loadData();
		ProductItemDto p = OnChannelCommon.get().getProductUploadMapping(excel).items.get(0);
		assertEquals("shop9996|ON1|텀블러|11900|1|15000|1", String.join("|", p.getSearch(), p.getIcode(), p.getIname(), p.getPrice(),
				p.getIslimit(), p.getLimit_price(), p.getDelivery_type()));
		assertEquals("[용량]\n350ml==0=0=0=0\n500ml==1000=0=0=0\n", p.getSelect_option());
		Files.delete(file);
	}
}
