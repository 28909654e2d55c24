package com.qualevex.mlink.tot.data.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads an Excel workbook (.xlsx or .xls) into text: numbers without a trailing ".0" or thousands
 * separators ("12000", "8801234567890", "0.5"), date cells as {@code yyyy-MM-dd} (with
 * {@code HH:mm:ss} when they have a time), formulas as their last computed value, empty cells as "".
 * Rows whose cells are all blank are left out.
 */
public class MyExcelManager {

	private final String path;
	private Workbook wkbook;

	public MyExcelManager(String path) {
		this.path = path;
	}

	/** Reads the whole file into memory (the file is not kept open). */
	public void loadData() throws Exception {
		try (InputStream in = new FileInputStream(new File(path))) {
			wkbook = WorkbookFactory.create(in);
		}
	}

	/** The workbook read by {@link #loadData()}; null before it (or when it failed). */
	public Workbook getWkbook() {
		return wkbook;
	}

	/**
	 * The rows of sheet {@code sheet} (0-based) from row index {@code firstRow} (0-based) on. Every row
	 * has as many cells as the widest row of the sheet, so a column index is safe on every row.
	 */
	public List<List<String>> getSheetContents(int sheet, int firstRow) {
		Sheet s = sheet(sheet);
		int width = width(s);
		List<List<String>> rows = new ArrayList<>();
		for (int r = Math.max(firstRow, 0); r <= s.getLastRowNum(); r++) {
			List<String> cells = rowCells(s.getRow(r), width);
			if (cells != null)
				rows.add(cells);
		}
		return rows;
	}

	/**
	 * The rows under the header row {@code headerRow} (0-based) of sheet {@code sheet}, each as header →
	 * value (every header present, "" when empty), keyed by the row's 0-based index in the sheet, in
	 * sheet order. Headers are trimmed; columns without a header are left out, and of two columns with
	 * the same header the first counts.
	 */
	public Map<Integer, HashMap<String, String>> getSheetMapContents_E(int sheet, int headerRow) {
		Sheet s = sheet(sheet);
		int width = width(s);
		List<String> headers = rowCells(s.getRow(headerRow), width);
		Map<Integer, HashMap<String, String>> rows = new LinkedHashMap<>();
		if (headers == null)
			return rows;
		for (int r = headerRow + 1; r <= s.getLastRowNum(); r++) {
			List<String> cells = rowCells(s.getRow(r), width);
			if (cells == null)
				continue;
			HashMap<String, String> row = new HashMap<>();
			for (int c = 0; c < width; c++) {
				String h = headers.get(c).trim();
				if (!h.isEmpty() && !row.containsKey(h))
					row.put(h, cells.get(c));
			}
			rows.put(r, row);
		}
		return rows;
	}

	private Sheet sheet(int index) {
		if (wkbook == null)
			throw new IllegalStateException("엑셀 파일을 먼저 읽어야 합니다: " + path);
		return wkbook.getSheetAt(index);
	}

	private static int width(Sheet s) {
		int width = 0;
		for (Row row : s)
			width = Math.max(width, row.getLastCellNum());
		return width;
	}

	/** The row's cells as text, padded to {@code width}; null when the row is missing or all blank. */
	private static List<String> rowCells(Row row, int width) {
		if (row == null)
			return null;
		List<String> cells = new ArrayList<>(width);
		boolean blank = true;
		for (int c = 0; c < width; c++) {
			String v = text(row.getCell(c));
			if (!v.trim().isEmpty())
				blank = false;
			cells.add(v);
		}
		return blank ? null : cells;
	}

	private static String text(Cell cell) {
		if (cell == null)
			return "";
		CellType type = cell.getCellTypeEnum();
		if (type == CellType.FORMULA)
			type = cell.getCachedFormulaResultTypeEnum();
		switch (type) {
		case STRING:
			return cell.getStringCellValue();
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				double d = cell.getNumericCellValue();
				String pattern = d == Math.floor(d) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
				return new SimpleDateFormat(pattern).format(cell.getDateCellValue());
			}
			return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
		case BOOLEAN:
			return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
		default:
			return "";
		}
	}
}
