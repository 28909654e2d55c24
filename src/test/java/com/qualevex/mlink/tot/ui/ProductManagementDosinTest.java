/*
 * Drives the product-receive screen against the configured wholesale sites and the shared
 * database. Searches run through the Domesin and wholesale-mall dialogs, and their results are
 * handed back to the screen's grid and condition summary; saving, Excel export and browser preview
 * are then checked. Each test builds the screen inside a ScreenHarness closed by
 * try-with-resources. Tests poll with until because results reach the screen after the call that
 * starts them. The SQL helpers at the end open a pooled connection per statement, so each check
 * reads what earlier steps wrote.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.IShopDosinDataListener;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.domesin.DomesinProductGetDao;
import com.qualevex.mlink.shop.domesin.DomesinShopDao;
import com.qualevex.mlink.shop.jobLog.JobLogDAO;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The 상품수신 screen's jobs against the stand-in wholesale sites and the database. */
class ProductManagementDosinTest {

	/** Domesin's seed products on sale and changed in the last 7 days (the dialog's defaults). */
	private static Map<String, ProductResultDto> domesinSearch(ScreenHarness h, IShopDosinDataListener bind,
			Map<String, String> params) throws Exception {
		// The form is built without showing the dialog, so its default search parameters exist
		// without any user input.
		ProductDomesinDialog dialog = new ProductDomesinDialog(h.shell, bind);
		dialog.buildForm();
		// Copies the dialog's defaults into the caller's map, so the caller keeps the dates and
		// flags actually used for the search.
		params.putAll(dialog.getParameters());
		// Runs the whole search synchronously through the static searchAll and gets the products
		// back keyed in a map.
		Map<String, ProductResultDto> result = ProductDomesinDialog.searchAll(params);
		// Hands the result and the parameters to the given listener, which is how the screen's
		// grid gets filled.
		dialog.deliver(result, params);
		return result;
	}

	@Test
	void domesinSearchFromTheToolbarFillsTheGridWithCategoryPathsAndTheConditionSummary() throws Exception {
		try (ScreenHarness h = new ScreenHarness()) {
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			// Only this test opens the shell: it goes through the toolbar button and the shown
			// dialog, while the others call the search and bind methods directly.
			h.shell.open();
			((ShopCombo) ScreenHarness.field(screen, "scb_shoplist")).selectValue("shop0283");
			((ToolItem) ScreenHarness.field(screen, "tltmNewItem_1")).notifyListeners(SWT.Selection, new Event());
			// The toolbar opens the Swing dialog on its own schedule, so the test polls until the
			// singleton returned by get is showing.
			h.until(() -> ProductDomesinDialog.get() != null && ProductDomesinDialog.get().isShowing());
			ProductDomesinDialog dialog = ProductDomesinDialog.get();
			// The parameters are read before searching, so the summary's start date can be
			// compared with the one the dialog used.
			Map<String, String> params = dialog.getParameters();
			JButton search = ScreenHarness.field(dialog, "btnSearch");
			// The Swing button is clicked on the event dispatch thread; invokeAndWait returns only
			// after the click handler has run there.
			SwingUtilities.invokeAndWait(search::doClick);
			// The grid is filled on the SWT side after the search, so its row count is polled
			// instead of read right away.
			h.until(() -> screen.grid.getItemCount() > 0);

			// seed: 10 of Domesin's 12 products are on sale and changed in the last 7 days
			assertEquals(10, screen.grid.getItemCount());
			// The status message must report the same count as the grid; on failure, all collected
			// messages are shown.
			assertTrue(h.lastMessage().contains("10개의 상품을 수신 완료"), h.messages.toString());
			// After delivering, the dialog disposes of itself and clears the singleton, so get
			// returns null and the window is no longer displayable.
			h.until(() -> ProductDomesinDialog.get() == null && !dialog.isDisplayable());
			ProductItemDto first = (ProductItemDto) screen.grid.getItem(0).getData();
			// The category path is the names from the top level down, joined with " > ".
			assertEquals("패션의류 > 여성의류 > 원피스", first.getCateg_nm());
			String summary = ((Text) ScreenHarness.field(screen, "text")).getText();
			// Only the start date is tied to the parameters; the middle of the summary is not
			// checked, and its tail must be the status and exclusive-product labels.
			assertTrue(summary.startsWith("시작일 : " + params.get("start_date") + " , 종료일자 : "), summary);
			assertTrue(summary.endsWith("상품상태 : 판매중 , 전용상품여부 : 일반상품"), summary);
		}
	}

	@Test
	void wholesaleMallSearchSummaryLabelsEachConditionOnce() throws Exception {
		try (ScreenHarness h = new ScreenHarness()) {
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			((ShopCombo) ScreenHarness.field(screen, "scb_shoplist")).selectValue("shop0120");
			// The screen's listener for wholesale-mall results is taken by field name, so results
			// can be bound without opening the dialog.
			IShopDomeMallAllDataListener bind = ScreenHarness.field(screen, "IDataBindDomeAll");
			Map<String, String> params = new LinkedHashMap<>();
			params.put("V_DOME", "ownerclan");
			// A seven-day window ending today, written as ISO yyyy-MM-dd text.
			params.put("V_SDATE", java.time.LocalDate.now().minusDays(7).toString());
			params.put("V_EDATE", java.time.LocalDate.now().toString());
			// An empty category code still produces its label: the expected summary shows "카테고리명
			// :" followed by an empty value, hence the double space.
			params.put("V_ES_CODE", "");
			params.put("V_IS_OVERSEAS", "0");
			params.put("V_IS_RETURN", "0");
			// With the health-food flag at "1", the summary below labels it 제외 for shop0120.
			params.put("V_IS_H_FOOD", "1");
			params.put("V_STATUS", "1");
			// Searches directly for shop0120 with the same map later given to onDataBind, so the
			// summary reflects exactly these values.
			Map<String, ProductResultDto> result = ProductDomeMallAllDialog.searchAll("shop0120", params);
			bind.onDataBind(result, null, params, "");
			h.until(() -> screen.grid.getItemCount() > 0);

			// 5 Ownerclan products, one of them a health food, 2 a page
			assertEquals(4, screen.grid.getItemCount());
			// Each row records the shop code the search was made for.
			assertEquals("shop0120", ((ProductItemDto) screen.grid.getItem(0).getData()).getSearch());
			assertEquals("시작일 : " + params.get("V_SDATE") + " , 종료일자 : " + params.get("V_EDATE") + " , 카테고리명 :  , 해외직배송 : 국내배송상품"
					+ " , 반품가능여부 : 반품가능 , 건강기능식품 : 제외 , 상품상태 : 판매중",
					((Text) ScreenHarness.field(screen, "text")).getText());

			// another wholesale mall: the health-food flag has no label and adds nothing
			ShopCombo shops = ScreenHarness.field(screen, "scb_shoplist");
			// Switching the combo changes only the labels the summary uses; the result and
			// parameters bound next are the same as before.
			shops.selectValue("shop0283");
			assertEquals("shop0283", shops.getSelectionValue());
			bind.onDataBind(result, null, params, "");
			Text summary = ScreenHarness.field(screen, "text");
			// The summary is rebuilt after binding, so the test waits for the health-food label to
			// disappear before comparing the whole text.
			h.until(() -> !summary.getText().contains("건강기능식품"));
			assertEquals("시작일 : " + params.get("V_SDATE") + " , 종료일자 : " + params.get("V_EDATE") + " , 카테고리명 :  , 해외직배송 : 국내배송상품"
					+ " , 반품가능여부 : 반품가능 , 상품상태 : 판매중", summary.getText());
		}
	}

	@Test
	void saveIsRefusedUnpaidAndBehindTheGateStoresTheProductsAndTheirJobLog() throws Exception {
		try (ScreenHarness h = new ScreenHarness()) {
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			// The screen's Domesin listener is passed so that delivery fills its grid; the empty
			// map lets the dialog defaults supply every parameter.
			domesinSearch(h, ScreenHarness.field(screen, "IDataBind"), new LinkedHashMap<>());
			h.until(() -> screen.grid.getItemCount() == 10);
			// Removes D100 products left by earlier runs, so the zero count after the refused save
			// and the 10 stored rows come only from this test.
			execute("DELETE FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD LIKE 'D100%'");
			// Captured before saving, so the job-log query below counts only rows written from now
			// on.
			String since = com.qualevex.mlink.tot.common.YDMATimeUtil.getCurrentTimeByYDFormat();

			// the stand-in's billing answers unpaid: the button only tells so
			((Button) ScreenHarness.field(screen, "btn_sendshopok")).notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
			// The button answers with a message only; the test waits for that message before
			// checking that nothing was stored.
			h.until(() -> h.lastMessage().contains("유료 결제 후"));
			assertEquals(0, count("SELECT COUNT(*) FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD LIKE 'D100%'"));

			// behind the gate: all pages are stored and the list is emptied
			((ShopCombo) ScreenHarness.field(screen, "scb_listall")).selectValue("A");
			// save is called directly rather than through the button, so the billing check made by
			// the button does not stop it.
			screen.save();
			// The message gives the received, registered and failed counts: 10 of 10 registered, 0
			// failed.
			assertTrue(h.lastMessage().contains("10개의 상품 중 10개의 해당 상품을 등록했습니다. 실패건수 [ 0 ]건"), h.messages.toString());
			// A successful save empties the grid.
			assertEquals(0, screen.grid.getItemCount());
			// Four stored columns of one product are joined with "|", so a single assertion covers
			// them all.
			assertEquals("010101|01|1|플라워 롱 원피스", one("SELECT CONCAT(CLASS_CD3,'|',CLASS_CD1,'|',TAX_YN,'|',GOODS_NM) FROM PRODUCT_INFO"
					+ " WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD = 'D10001'"));
			// One successful job-log row per stored product, 10 in all, for codes starting D100
			// written since the save began; the far-future upper bound cuts off no recent row.
			assertEquals(10, JobLogDAO.get().selectJobLog("PRODCD", "D100", "PROD", "RECV", "", "", since, "9999-12-31 23:59:59", "성공", "F").size());

			// the change check of the modify dialogs: only a product whose site time differs is listed
			String stored = one("SELECT MODIFYID FROM PRODUCT_INFO WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD = 'D10001'");
			ProductItemDto d1 = new ProductItemDto();
			d1.setIcode("D10001");
			String cte = "WITH CTE_PRODLIST AS( SELECT 'D10001' AS ICODE,'%s' AS MODIFYID )";
			// The CTE supplies the site's code and change time as a one-row table; when that time
			// equals the stored MODIFYID, the product is not listed.
			assertEquals(0, DomesinProductGetDao.get().getModifyProduct(List.of(d1), String.format(cte, stored), 0).size());
			// With an older time that differs from the stored one, the same product is listed
			// once.
			assertEquals(1, DomesinProductGetDao.get().getModifyProduct(List.of(d1), String.format(cte, "2000-01-01 00:00:00"), 0).size());

			// received again with 셀러우선 "2" (상품명): the stored name stays, the price follows the site
			execute("UPDATE PRODUCT_INFO SET GOODS_NM = '내 상품명', GOODS_COST = '1' WHERE COMPNO = '1002' AND COMPAYNY_GOODS_CD = 'D10001'");
			ProductItemDto again = new ProductItemDto();
			again.setIcode("D10001");
			again.setIname("사이트 상품명");
			again.setPrice("15900");
			// A one-element array serves as an out parameter through which saveOrdInfo reports how
			// many products it saved.
			int[] saved = new int[1];
			// Must return true and count the single product in saved[0].
			assertTrue(DomesinShopDao.get().saveOrdInfo("2", List.of(again), saved, null, "SEARCH"));
			assertEquals(1, saved[0]);
			assertEquals("내 상품명|15900", one("SELECT CONCAT(GOODS_NM,'|',GOODS_COST) FROM PRODUCT_INFO WHERE COMPNO = '1002'"
					+ " AND COMPAYNY_GOODS_CD = 'D10001'"));
		}
	}

	@Test
	void excelExportWritesTheHeaderAndOneRowPerProduct() throws Exception {
		try (ScreenHarness h = new ScreenHarness()) {
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			List<ProductItemDto> items = new ArrayList<>();
			// Three products, each with a code, a name, one image and an SSG category, are built
			// in memory so the export does not depend on a search.
			for (int i = 1; i <= 3; i++) {
				ProductItemDto p = new ProductItemDto();
				p.setSearch("shop0283");
				p.setIcode("X" + i);
				p.setIname("상품 " + i);
				p.setImg(new String[] { "http://img.domesin.com/goods/X" + i + ".jpg" });
				p.setEs_ssg("SSG" + i);
				items.add(p);
			}
			// The file sits in a fresh temporary directory, so a leftover file from another run
			// cannot be read by mistake.
			Path file = Files.createTempDirectory("export").resolve("수신.xlsx");
			// The export method is invoked by name with its exact parameter types: a file path and
			// a product list.
			ScreenHarness.call(screen, "printExpPickupList", new Class<?>[] { String.class, List.class }, file.toString(), items);
			assertTrue(h.lastMessage().contains("엑셀로 저장하였습니다"));
			try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(file.toFile()))) {
				// Rows are zero-based: row 1 holds the headers and rows 2 to 4 the three products,
				// with the code in column 2, images in column 5 and the SSG category in column 71.
				Sheet sheet = wb.getSheet("상품관리");
				assertEquals("상품코드", sheet.getRow(1).getCell(2).getStringCellValue());
				assertEquals("X1", sheet.getRow(2).getCell(2).getStringCellValue());
				// The image array is written into one cell as text in bracketed list form.
				assertEquals("[http://img.domesin.com/goods/X1.jpg]", sheet.getRow(2).getCell(5).getStringCellValue());
				assertEquals("카테고리-SSG", sheet.getRow(1).getCell(71).getStringCellValue());
				assertEquals("SSG3", sheet.getRow(4).getCell(71).getStringCellValue());
				// The last row index is 4: headers at index 1 plus three products from index 2, so
				// no extra rows were written.
				assertEquals(4, sheet.getLastRowNum());
			}
			// Only the workbook file is deleted; the boolean result is ignored.
			new File(file.toString()).delete();
		}
	}

	@Test
	void previewDrivesChromiumToTheProductPages() throws Exception {
		// Set before the screen is created and cleared in finally, so these properties apply to
		// this test only.
		System.setProperty("chrome.headless", "true");
		System.setProperty("chrome.viewSeconds", "0");
		try (ScreenHarness h = new ScreenHarness()) {
			ProductManagementDosin screen = new ProductManagementDosin(h.shell, SWT.NONE);
			// For shop9992, the product code is opened through the site's search page, with the
			// code as the keyword.
			screen.setChromeDriver("shop9992", "WT30001");
			assertTrue(com.qualevex.mlink.shop.common.ChromeScript.get().getLastUrl().endsWith("/goods/search.php?keyword=WT30001"),
					com.qualevex.mlink.shop.common.ChromeScript.get().getLastUrl() + " " + h.messages);
			// For shop9996, the code is opened as the num parameter of a view page, so each site
			// gets its own URL shape.
			screen.setChromeDriver("shop9996", "ON50001");
			assertTrue(com.qualevex.mlink.shop.common.ChromeScript.get().getLastUrl().endsWith("/dbcenter_renewal/dbcenter_view.php?num=ON50001"),
					com.qualevex.mlink.shop.common.ChromeScript.get().getLastUrl() + " " + h.messages);
		} finally {
			System.clearProperty("chrome.headless");
			System.clearProperty("chrome.viewSeconds");
		}
	}

	/**
	 * Runs one update statement on a fresh pooled connection, which is closed right after.
	 */
	private static void execute(String sql) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.executeUpdate();
		}
	}

	private static String one(String sql) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql);
				ResultSet rs = ps.executeQuery()) {
			// Returns the first column of the first row as text, or null when the query returns no
			// rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static int count(String sql) throws Exception {
		// Parses the single value of a COUNT query; a null result would fail the parse with
		// NumberFormatException.
		return Integer.parseInt(one(sql));
	}
}
