/*
 * Uploads product spreadsheets through the upload dialog opened from the product-receive screen,
 * then checks the rows and job-log entries written to the shared database. Before the button that
 * opens the file chooser is clicked, answerFileChooser starts a background thread. That thread
 * spots the new window with xdotool, types the path into it and accepts. ownForm and eSellersForm
 * write the two layouts used here with Apache POI, and the SQL helpers read results back one
 * statement at a time.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.jobLog.JobLogDAO;
import com.qualevex.mlink.shop.mlink.ProductExcelForm;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * 도매상품 업로드 from the receive screen: the file chooser is answered by typing into it (xdotool),
 * the products land in the database with a job-log row each.
 */
class ProductManagementUploadTest {

	@Test
	void singleUploadOfTheOwnFormStoresItsProducts() throws Exception {
		// A fresh temporary folder holds the workbook, which is written before the harness starts.
		Path dir = Files.createTempDirectory("upload");
		Path file = dir.resolve("own.xlsx");
		ownForm(file, "U60001", "U60002");
		try (ScreenHarness h = new ScreenHarness()) {
			// Old U6000 products are removed, so the count of 2 comes only from this upload.
			execute("DELETE FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD LIKE 'U6000%'");
			// Taken before the upload, so only its job-log rows are counted.
			String since = YDMATimeUtil.getCurrentTimeByYDFormat();
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			ProductManagementUpload dialog = new ProductManagementUpload(h.shell, screen, "");
			// Without blocking, open returns at once and the test can go on pressing the dialog's
			// controls.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// Selects btnRadioButton_1, the choice this single-file upload of the own form uses.
			click(ScreenHarness.field(dialog, "btnRadioButton_1"));
			// Started before the search button opens the chooser, so the thread's snapshot holds
			// only the windows that existed beforehand.
			answerFileChooser(file.toString(), false);
			// The upload runs from this click, and the assertions follow directly without polling.
			click(ScreenHarness.field(dialog, "btn_search"));

			// Two codes were written, so two products are stored.
			assertEquals(2, count("U6000%"));
			// The name, site code and delivery cost come from the form's iname, search and
			// delivery_amount columns.
			assertEquals("업로드 상품 U60001|shop0120|3000", one("SELECT CONCAT(GOODS_NM,'|',DOMECD,'|',DELV_COST) FROM PRODUCT_INFO"
					+ " WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD = 'U60001'"));
			// Both job-log rows must carry EXCEL as their detail, which sets them apart from rows
			// written by a site search.
			assertEquals(2, JobLogDAO.get().selectJobLog("PRODCD", "U6000", "PROD", "RECV", "", "", since, "9999-12-31 23:59:59", "성공", "F")
					.stream().filter(r -> r.getJobDetail().equals("EXCEL")).count());
			// An open without blocking leaves the shell reachable, so closing is checked through
			// getShell.
			assertTrue(dialog.getShell() == null || dialog.getShell().isDisposed(), "the dialog closes after the upload");
		}
	}

	@Test
	void multiUploadOfESellersFormsStoresEveryFileWithNaverCategories() throws Exception {
		Path dir = Files.createTempDirectory("multi");
		// Two files, a.xls with two products and b.xls with one, give 3 products from 2 files.
		eSellersForm(dir.resolve("a.xls"), "U70001", "U70002");
		eSellersForm(dir.resolve("b.xls"), "U70003");
		try (ScreenHarness h = new ScreenHarness()) {
			execute("DELETE FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD LIKE 'U7000%'");
			// The harness's answer is set to 0 before the upload asks to confirm the number of
			// files.
			h.answer = 0;
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			ProductManagementUpload dialog = new ProductManagementUpload(h.shell, screen, "MULTI");
			dialog.setBlockOnOpen(false);
			dialog.open();
			((ShopCombo) ScreenHarness.field(dialog, "scb_shoplist")).selectValue("shop9992");
			click(ScreenHarness.field(dialog, "btnRadioButton"));
			// Ticked so that each product's category is taken from Naver by its name.
			click(ScreenHarness.field(dialog, "btnUseNaverCategory"));
			// The trailing slash makes the typed path a folder; select-all then picks every file
			// in it.
			answerFileChooser(dir.toString() + "/", true);
			click(ScreenHarness.field(dialog, "btn_search"));

			// The confirmation counts files, here 2.
			assertTrue(h.messages.toString().contains("총 2개의 파일을 업로드 하시겠습니까?"), h.messages.toString());
			// 2 + 1 products from the two files.
			assertEquals(3, count("U7000%"));
			// the category of the top Naver Shopping result for the name (the company's Naver API key)
			assertEquals("shop9992|20000|생활/건강 > 생활용품 > 기타생활용품", one("SELECT CONCAT(DOMECD,'|',GOODS_COST,'|',GMCATEGNM)"
					+ " FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD = 'U70003'"));
		}
	}

	/**
	 * setSelection comes first because notifyListeners only sends the event and does not change
	 * the button's state.
	 */
	private static void click(Button b) {
		b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Answers the next file chooser from another thread: types the path into it (a folder path
	 * followed by select-all for a multiple choice) and accepts.
	 */
	private static void answerFileChooser(String path, boolean selectAll) {
		Thread t = new Thread(() -> {
			try {
				Set<String> before = windows();
				String chooser = null;
				// Polls every 100 ms up to 100 times, about 10 seconds, and takes the first window
				// id that was not there at the start.
				for (int i = 0; i < 100 && chooser == null; i++) {
					Thread.sleep(100);
					Set<String> now = windows();
					now.removeAll(before);
					if (!now.isEmpty())
						chooser = now.iterator().next();
				}
				// If no new window shows up, the thread gives up silently and the upload's
				// assertions fail instead.
				if (chooser == null)
					return;
				// The pause lets the chooser finish appearing before it is focused and typed into.
				Thread.sleep(500);
				xdotool("windowfocus", "--sync", chooser);
				// ctrl+l opens the chooser's typed-path field; the path is typed with 20 ms
				// between keys, then Return accepts it.
				xdotool("key", "ctrl+l");
				xdotool("type", "--delay", "20", path);
				Thread.sleep(300);
				xdotool("key", "Return");
				// For a folder, the first Return opens it; ctrl+a then selects every listed file,
				// and a second Return accepts the selection.
				if (selectAll) {
					Thread.sleep(1000);
					xdotool("key", "ctrl+a");
					Thread.sleep(200);
					xdotool("key", "Return");
				}
			} catch (Exception e) {
				// Errors are only printed, because nothing on this thread can fail the test.
				e.printStackTrace();
			}
		});
		// As a daemon, a thread still waiting does not keep the JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
	}

	private static Set<String> windows() throws Exception {
		Process p = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", ".*").start();
		// xdotool prints one window id per line; trimming and splitting on whitespace yield the
		// ids, and empty output gives the single string "", removed below.
		Set<String> ids = new HashSet<>(List.of(new String(p.getInputStream().readAllBytes()).trim().split("\\s+")));
		p.waitFor();
		ids.remove("");
		return ids;
	}

	private static void xdotool(String... args) throws Exception {
		// Builds the command with xdotool first and the arguments after, so ("key", "Return")
		// becomes xdotool key Return.
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		// Waiting for each call keeps focus, typing and key presses in order.
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	/** The own form: an empty row, the header row, then the products in the export's column order. */
	private static void ownForm(Path file, String... codes) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file.toFile())) {
			Sheet s = wb.createSheet("상품관리");
			s.createRow(0);
			Row header = s.createRow(1);
			// Headers and values follow OWN_COLUMNS, so each value lands in the column its name
			// maps to; names missing from the map get "", and delivery_amount 3000 becomes the
			// stored delivery cost 3000.
			List<String> cols = ProductExcelForm.OWN_COLUMNS;
			for (int c = 0; c < cols.size(); c++)
				header.createCell(c).setCellValue(cols.get(c));
			int r = 2;
			for (String code : codes) {
				Row row = s.createRow(r++);
				Map<String, String> v = Map.of("search", "shop0120", "icode", code, "iname", "업로드 상품 " + code, "price", "12000",
						"delivery_amount", "3000", "img", "[http://image.ownerclan.com/goods/" + code + ".jpg]");
				for (int c = 0; c < cols.size(); c++)
					row.createCell(c).setCellValue(v.getOrDefault(cols.get(c), ""));
			}
			wb.write(out);
		}
	}

	/** An eSellers form (.xls): the header row (the export's header names), then the products. */
	private static void eSellersForm(Path file, String... codes) throws Exception {
		// HSSFWorkbook writes the older binary .xls format.
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
				FileOutputStream out = new FileOutputStream(file.toFile())) {
			Sheet s = wb.createSheet("상품");
			String[] headers = { "상품코드", "상품명", "원가", "배송정책\n0:기본배송,1:무료배송", "상품이미지" };
			Row header = s.createRow(0);
			for (int c = 0; c < headers.length; c++)
				header.createCell(c).setCellValue(headers[c]);
			int r = 1;
			for (String code : codes) {
				Row row = s.createRow(r++);
				row.createCell(0).setCellValue(code);
				row.createCell(1).setCellValue("이셀러스 상품 " + code);
				// The cost is written as the number 20000, which is stored as the goods cost
				// checked after the multi upload.
				row.createCell(2).setCellValue(20000);
				row.createCell(3).setCellValue("1");
				row.createCell(4).setCellValue("http://img.w-trading.co.kr/goods/" + code + ".jpg");
			}
			wb.write(out);
		}
	}

	private static void execute(String sql) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.executeUpdate();
		}
	}

	private static String one(String sql) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql);
				ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static int count(String like) throws Exception {
		// The pattern is placed into the SQL text itself, so only fixed test patterns such as
		// "U6000%" are passed here.
		return Integer.parseInt(one("SELECT COUNT(*) FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD LIKE '" + like + "'"));
	}
}
