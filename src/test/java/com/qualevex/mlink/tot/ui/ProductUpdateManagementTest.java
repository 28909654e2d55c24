/*
 * Exercises the product-modify screen against the harness seed. Each test builds the screen in the
 * harness shell and drives it through its own controls or by reflection on private fields and
 * methods. It then checks the page map totalList, the grid rows, the message-box texts the harness
 * records, and the database rows. search sets the column combo and text and fires the search tool
 * item's Selection listeners, and the next assertion reads totalList right away. Most tests call
 * seed first. The summary-label and image-text tests build their own input instead.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** The 상품수정 screen's jobs on the test company's seeded products (ProductScreenHarness). */
class ProductUpdateManagementTest {

	/** The harness seed plus what the modify screen reads: per-market categories, 고시 code, images. */
	private static void seed() throws Exception {
		// The harness seed clears and reinserts the company's rows, so this update has to run
		// after it or it would be wiped.
		ProductScreenHarness.seed();
		// Every seeded product gets the same 고시 code, an image URL built from its own product
		// code, one category entry for shop0075, a return delivery cost and DOMECD. Later asserts
		// read the cid 56137 back through getEs_coupang, DOMECD through getSearch, and the URL as
		// the first image.
		ProductScreenHarness.sql("UPDATE PRODUCT_INFO SET PROP1_CD = '35', IMG_PATH = CONCAT('http://img.domesin.com/goods/', COMPAYNY_GOODS_CD, '.jpg'),"
				+ " SHOP_CID_INFO = '[{\"cid\":\"56137\",\"shopcd\":\"shop0075\",\"esm_auction\":\"\",\"esm_gmarket\":\"\"}]', DELV_R_COST = '3000',"
				+ " DOMECD = 'shop0283'"
				+ " WHERE COMPNO = ?", ProductScreenHarness.COMPNO);
	}

	/** Runs the screen's own search (the 검색 tool item) for a column code and text. */
	private static void search(ProductUpdateManagement screen, String column, String text) throws Exception {
		((ShopCombo) ProductScreenHarness.field(screen, "scb_searchstats")).selectValue(column);
		((Text) ProductScreenHarness.field(screen, "txt_search")).setText(text);
		((ToolItem) ProductScreenHarness.field(screen, "tltmNewItem_5")).notifyListeners(SWT.Selection, new Event());
	}

	/** The product codes of every page, sorted. */
	private static List<String> codes(ProductUpdateManagement screen) {
		// Products are gathered from every page, so paging never changes the comparison, and
		// sorting makes it independent of grid order.
		List<String> codes = new ArrayList<>();
		// After a delete with scope A, totalList is null, and this guard then yields an empty list
		// instead of a NullPointerException.
		if (screen.totalList != null)
			screen.totalList.values().forEach(page -> page.forEach(p -> codes.add(p.getIcode())));
		Collections.sort(codes);
		return codes;
	}

	/**
	 * Scans all pages for the first product with the code; a missing code fails the test with the
	 * code as its message.
	 */
	private static ProductItemDto item(ProductUpdateManagement screen, String code) {
		for (List<ProductItemDto> page : screen.totalList.values())
			for (ProductItemDto p : page)
				if (p.getIcode().equals(code))
					return p;
		throw new AssertionError(code);
	}

	/** The product codes of the grid's rows, in order. */
	private static List<String> shownCodes(ProductUpdateManagement screen) {
		List<String> codes = new ArrayList<>();
		// Reads each row's data object, so unlike codes() this keeps the grid's display order and
		// only the rows actually shown.
		for (org.eclipse.nebula.widgets.grid.GridItem row : screen.grid.getItems())
			codes.add(((ProductItemDto) row.getData()).getIcode());
		return codes;
	}

	/**
	 * The tab label carries the total count, e.g. "전체 상품 (5)".
	 */
	private static String tab(ProductUpdateManagement screen) throws Exception {
		return ((TabItem) ProductScreenHarness.field(screen, "tabItem_1")).getText();
	}

	@Test
	void searchByColumnConditionsWithAtLeastAndRefusals() throws Exception {
		seed();
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			// The name term 여름 matches the three summer products P8-1 to P8-3 and none of the
			// others.
			search(screen, "GOODS_NM", "여름");
			assertEquals(List.of("P8-1", "P8-2", "P8-3"), codes(screen));
			assertTrue(h.lastMessage().contains("3개의 상품을 수신 완료"), h.messages.toString());
			assertEquals("56137", item(screen, "P8-1").getEs_coupang());
			assertEquals("shop0283", item(screen, "P8-1").getSearch()); // the wholesale site, as 미리보기 reads it

			// 원가 "8000<" = 8,000원 이상 (seed costs 9000, 7000, 15000, 5000, 4000, 6000)
			search(screen, "GOODS_COST", "8000<");
			// Only the costs 9000 and 15000 reach 8000, so P8-1 and P8-3 remain.
			assertEquals(List.of("P8-1", "P8-3"), codes(screen));
			// A comma-separated code list selects each listed product, here two of the six.
			search(screen, "COMPAYNY_GOODS_CD", "P8-4,P8-6");
			assertEquals(List.of("P8-4", "P8-6"), codes(screen));

			// refused by the screen: more than 5000 terms; the list stays as it was
			search(screen, "COMPAYNY_GOODS_CD", String.join(",", Collections.nCopies(5001, "P8-1")));
			assertTrue(h.lastMessage().contains("검색어를 5000개 이하로"), h.lastMessage());
			// The list still holds the previous search's two products, so a refused search leaves
			// totalList untouched.
			assertEquals(List.of("P8-4", "P8-6"), codes(screen));
			// refused by the DAO: a column code that is not on its list never reaches the SQL text
			assertThrows(IllegalArgumentException.class, () -> ShopProductDao.get().getNewCountShopProdInfoForUpdate("", "",
					"GOODS_NM = GOODS_NM OR 1", "x", "", ""));
		}
	}

	@Test
	void changeSearchSummaryLabelsEachConditionByItsKey() throws Exception {
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			// The screen's private data-bind listener is taken out so results can be fed to it
			// directly, without the dialog.
			IShopDomeMallAllDataListener bind = ProductScreenHarness.field(screen, "IDataBindDomeAll");
			Map<String, String> p = new LinkedHashMap<>();
			p.put("dome", MLinkCommon.get().getTableNm("shop0120"));
			p.put("start_date", LocalDate.now().minusDays(7).toString());
			p.put("end_date", LocalDate.now().toString());
			p.put("cid_arr", "");
			p.put("is_overseas", "0");
			p.put("isreturn", "0");
			p.put("status", "1");
			// Both searchAll calls must return items from the last seven days, so this test
			// depends on those sources having recent data.
			Map<String, ProductResultDto> result = ProductUpdateDomeMallAllDialog.searchAll("shop0120", p);
			int n = result.values().stream().mapToInt(r -> r.items.size()).sum();
			assertTrue(n > 0);
			Map<String, String> domesin = new LinkedHashMap<>(p);
			domesin.put("dome", MLinkCommon.get().getTableNm("shop0283"));
			assertTrue(ProductUpdateDomeMallAllDialog.searchAll("shop0283", domesin).values().stream().mapToInt(r -> r.items.size()).sum() > 0);
			// The grid may fill after onDataBind returns, so the test polls with until instead of
			// asserting at once.
			bind.onDataBind(result, null, p, "");
			h.until(() -> screen.grid.getItemCount() == n);

			// dome is left out, an empty category and the unlabelled 해외직배송 add nothing
			Text text = ProductScreenHarness.field(screen, "text");
			// isreturn "0" has to read 반품가능 and status "1" 판매중, with the labelled parts joined by
			// " , ".
			assertEquals("시작일 : " + p.get("start_date") + " , 종료일자 : " + p.get("end_date") + " , 반품가능여부 : 반품가능 , 상품상태 : 판매중",
					text.getText());
			// a category code shows the dialog's category name
			bind.onDataBind(result, null, new LinkedHashMap<>(Map.of("cid_arr", "010101")), "패션의류>여성의류");
			h.until(() -> text.getText().equals("카테고리명 : 패션의류>여성의류"));
		}
	}

	@Test
	void saveWritesTheTickedProductsBackOnlyForAWholesaleLogin() throws Exception {
		seed();
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			search(screen, "GOODS_NM", "여름");
			ProductItemDto p1 = item(screen, "P8-1");
			// The edits and the tick go on the DTO, which is what save reads, not on the grid row.
			p1.setIname("여름 린넨 셔츠 (개정)");
			p1.setDelivery_amount("2500");
			p1.setSelect_checkBox(true);
			String name = "SELECT CONCAT(GOODS_NM,'|',DELV_COST) FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?";

			screen.save(); // login type 1: nothing is written
			assertEquals("여름 린넨 셔츠|3000", ProductScreenHarness.value(name, ProductScreenHarness.COMPNO, "P8-1"));
			// Login type 2 is the case in which save writes; the same unsaved edits are saved this
			// time.
			YDMASessonUtil.setLoginType(2);
			List<String> shown = shownCodes(screen);
			// P8-2 is only selected in the grid and its DTO is not ticked, so save must leave it
			// alone.
			screen.grid.select(shown.indexOf("P8-2")); // highlighted, not ticked
			screen.save();
			assertTrue(h.lastMessage().contains("해당 상품을 수정했습니다."), h.messages.toString());
			assertEquals("여름 린넨 셔츠 (개정)|2500", ProductScreenHarness.value(name, ProductScreenHarness.COMPNO, "P8-1"));
			// P8-2 keeps its seeded name and delivery cost 3000.
			assertEquals("여름 반바지|3000", ProductScreenHarness.value(name, ProductScreenHarness.COMPNO, "P8-2"));
			// the saved row leaves the list, the highlighted one stays
			shown.remove("P8-1");
			assertEquals(shown, shownCodes(screen));
		}
	}

	@Test
	void excelExportIsReadBackByTheUpload() throws Exception {
		seed();
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			search(screen, "GOODS_NM", "여름");
			List<ProductItemDto> items = new ArrayList<>();
			screen.totalList.values().forEach(items::addAll);
			Path file = Files.createTempDirectory("update").resolve("update.xlsx");
			// The queued answer 1 goes to the message box that follows the export; boxes without a
			// queued answer get 0.
			h.answers.add(1); // "파일을 여시겠습니까?" → no
			ProductScreenHarness.call(screen, "printExpPickupList", new Class<?>[] { String.class, List.class }, file.toString(), items);
			assertTrue(h.lastMessage().contains("상품정보를 엑셀로 저장하였습니다"), h.lastMessage());

			// the seller edits a name in the file
			try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(file.toFile()))) {
				Sheet sheet = wb.getSheetAt(0);
				// Row 0 is the header with 상품코드 in column 1, so a last row index of 3 means the
				// three searched products.
				assertEquals("상품코드", sheet.getRow(0).getCell(1).getStringCellValue());
				assertEquals(3, sheet.getLastRowNum());
				// Only the name cell of P8-2 is changed, giving one known difference to look for
				// after the upload.
				for (Row row : sheet)
					if (row.getCell(1).getStringCellValue().equals("P8-2"))
						row.getCell(2).setCellValue("여름 반바지 (엑셀)");
				try (FileOutputStream out = new FileOutputStream(file.toFile())) {
					wb.write(out);
				}
			}
			// Passing the current count makes the chooser answer start watching for new windows at
			// once, then type the file path and accept.
			h.answerFileChooser(file.toString(), h.seenMessages.get());
			screen.upload();
			// The receive message comes only after the chooser is answered, so the test polls for
			// it.
			h.until(() -> h.lastMessage().contains("3개의 상품을 수신 완료"));
			assertEquals(List.of("P8-1", "P8-2", "P8-3"), codes(screen));
			// The name comes from the edited file, while the category and the image URL of the
			// other products still match the database seed.
			assertEquals("여름 반바지 (엑셀)", item(screen, "P8-2").getIname());
			assertEquals("56137", item(screen, "P8-1").getEs_coupang());
			assertEquals("http://img.domesin.com/goods/P8-3.jpg", item(screen, "P8-3").getImg()[0]);
			// nothing is stored before 저장
			assertEquals("여름 반바지", ProductScreenHarness.value("SELECT GOODS_NM FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = 'P8-2'",
					ProductScreenHarness.COMPNO));
			Files.deleteIfExists(file);
		}
	}

	@Test
	void deleteBySelectionPageAndAll() throws Exception {
		seed();
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			ShopCombo scope = ProductScreenHarness.field(screen, "scb_listall");
			// An empty name term returns all six seeded products.
			search(screen, "GOODS_NM", "");
			assertEquals(6, codes(screen).size());

			String first = ((ProductItemDto) screen.grid.getItem(0).getData()).getIcode();
			// With scope S only the selected row 0 is removed, so six become five and the tab
			// count follows.
			screen.grid.setSelection(0);
			scope.selectValue("S");
			screen.delete();
			assertEquals(5, codes(screen).size());
			assertTrue(!codes(screen).contains(first));
			assertEquals("전체 상품 (5)", tab(screen));

			// Scope P removes the current page; all five remaining products were on it, so none
			// are left.
			scope.selectValue("P");
			screen.delete();
			assertTrue(h.lastMessage().contains("현재 페이지 상품을 삭제했습니다."), h.lastMessage());
			assertEquals(0, codes(screen).size());

			// A new search refills the list so that delete-all with scope A has something to
			// remove.
			search(screen, "GOODS_NM", "");
			scope.selectValue("A");
			screen.delete();
			// Scope A drops totalList altogether, leaving null, no grid rows and a zero count in
			// the tab.
			assertNull(screen.totalList);
			assertEquals(0, screen.grid.getItemCount());
			assertEquals("전체 상품 (0)", tab(screen));
		}
	}

	/** The grid's rows follow their products: check marks on each new input, 대표이미지 after 이미지 텍스트 제거. */
	@Test
	void gridRowsFollowTheirProducts() throws Exception {
		seed();
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			search(screen, "GOODS_NM", "여름");
			// Ticking both the row box and the DTO flag reproduces what a click on the box does.
			screen.grid.getItem(0).setChecked(true); // ticked, as a click on the box does
			((ProductItemDto) screen.grid.getItem(0).getData()).setSelect_checkBox(true);
			// The repeated search brings new DTOs with the flag off, and row 0 must show
			// unchecked, so check marks come from the DTO and not the old row.
			search(screen, "GOODS_NM", "여름"); // new products, none ticked
			assertTrue(!screen.grid.getItem(0).getChecked());
			((ProductItemDto) screen.grid.getItem(1).getData()).setSelect_checkBox(true);
			((org.eclipse.jface.viewers.Viewer) ProductScreenHarness.field(screen, "gridTableViewer")).refresh();
			assertTrue(screen.grid.getItem(1).getChecked());

			// row 0's first image had no text (still its URL), row 1's was cleaned into a local file
			ProductItemDto cleaned = (ProductItemDto) screen.grid.getItem(1).getData();
			// A small local PNG is written to play the cleaned image file for row 1.
			Path out = Files.createTempFile("out_", ".png");
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out.toFile());
			cleaned.getImg()[0] = out.toString();
			cleaned.setIname("텍스트 제거됨");
			// updateGridTable receives row 0's unchanged item together with the changed one.
			ProductScreenHarness.call(screen, "updateGridTable", new Class<?>[] { List.class },
					List.of((ProductItemDto) screen.grid.getItem(0).getData(), cleaned));
			assertNull(screen.grid.getItem(1).getImage(0));
			// Column 0 of row 1 has no image, while column 1 shows the 20-pixel file at 80 pixels
			// wide, and the name cell shows the new name.
			assertEquals(80, screen.grid.getItem(1).getImage(1).getBounds().width);
			assertTrue(screen.grid.getItem(1).getText(2).contains("텍스트 제거됨")); // refreshed
		}
	}

	/** 이미지 텍스트 검색/제거: the screen's own detect and remove runs of the outside program on local images. */
	@Test
	void imageTextDetectAndRemove() throws Exception {
		Path dir = Files.createTempDirectory("imgtext");
		java.awt.image.BufferedImage plain = new java.awt.image.BufferedImage(240, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = plain.createGraphics();
		g.setPaint(new java.awt.GradientPaint(0, 0, java.awt.Color.WHITE, 240, 160, java.awt.Color.LIGHT_GRAY));
		g.fillRect(0, 0, 240, 160);
		// plain.jpg is written before the text is drawn, so the two files differ only by the drawn
		// text.
		javax.imageio.ImageIO.write(plain, "jpg", dir.resolve("plain.jpg").toFile());
		g.setColor(java.awt.Color.BLACK);
		g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 22));
		g.drawString("SALE 50% OFF", 30, 90);
		javax.imageio.ImageIO.write(plain, "jpg", dir.resolve("text.jpg").toFile());
		try (ProductScreenHarness h = new ProductScreenHarness()) {
			ProductUpdateManagement screen = new ProductUpdateManagement(h.shell, SWT.NONE);
			List<ProductItemDto> items = new ArrayList<>();
			for (String name : List.of("plain", "text")) {
				ProductItemDto p = new ProductItemDto();
				p.setIcode("IT-" + name);
				p.setSearch("");
				p.setImg(new String[] { dir.resolve(name + ".jpg").toString() });
				items.add(p);
			}
			Class<?>[] types = { List.class, org.eclipse.core.runtime.IProgressMonitor.class };
			// Only the item whose image has text comes back from detection.
			List<ProductItemDto> hits = (List<ProductItemDto>) ProductScreenHarness.call(screen, "detectTextInImage", types, items,
					new org.eclipse.core.runtime.NullProgressMonitor());
			assertEquals(List.of("IT-text"), hits.stream().map(ProductItemDto::getIcode).toList());

			// Removal returns the item with its first image replaced by a new file named from
			// out_, the product code and the image index 0.
			List<ProductItemDto> cleaned = (List<ProductItemDto>) ProductScreenHarness.call(screen, "removeImageText", types,
					List.of(items.get(1)), new org.eclipse.core.runtime.NullProgressMonitor());
			String out = cleaned.get(0).getImg()[0];
			assertTrue(out.endsWith("out_IT-text0.jpg"), out);
			// Running the cleaned file through detection again finds no text, which confirms the
			// removal.
			ProductItemDto again = new ProductItemDto();
			again.setIcode("IT-again");
			again.setSearch("");
			again.setImg(new String[] { out });
			assertEquals(List.of(), ProductScreenHarness.call(screen, "detectTextInImage", types, List.of(again),
					new org.eclipse.core.runtime.NullProgressMonitor()));
		}
	}
}
