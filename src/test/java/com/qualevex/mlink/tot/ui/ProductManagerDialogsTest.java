/*
 * Exercises the dialogs the product-management screen opens: fetching changed products from
 * wholesale sites, saving and scheduling a search condition, managing sets, and sending a product
 * with one. Each test gets freshly seeded data and an open Product11stManager from the harness,
 * which is closed and cleaned after the test. Swing dialogs are found through their static get and
 * driven on the event dispatch thread. SWT dialogs are answered by handlers passed to onDialog
 * before the call that opens them, listed in the order the dialogs appear. Results are read back
 * from the screen's product list, the work queue and the database.
 */
package com.qualevex.mlink.tot.ui;

import static com.qualevex.mlink.tot.ui.ProductScreenHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

/** The dialogs the 상품관리 screen opens: change fetching, the scheduler, the set dialogs. */
class ProductManagerDialogsTest {

	/**
	 * Harness for the current test, replaced in open before each test.
	 */
	ProductScreenHarness h;
	/**
	 * The screen under test, opened by the harness.
	 */
	Product11stManager m;

	@BeforeEach
	void open() throws Exception {
		// Seeding runs before the harness is created, so the screen opens on the seeded data.
		ProductScreenHarness.seed();
		h = new ProductScreenHarness();
		m = h.openProductManager();
	}

	@AfterEach
	void close() throws Exception {
		// Closes the screen and cleans up after every test, failed ones included.
		h.closeAndClean();
	}

	@Test
	void wholesaleChangesAreFetchedAndTheirDatesHandedBack() throws Exception {
		// W트레이딩 (data set wtrading on the product-receive server): WT30001 was stored before its last
		// change there, WT30002 is not stored
		stored("WT30001", "shop9992");
		// WT30001 is stored with an old change time, so the site's later change lists it; WT30002
		// is not stored and is skipped.
		ProductDomeMallAllModifyDialog d = fetchWeekOfChanges("shop9992");
		// the fetch hands the range back: the dialog closes and the screen searches that range
		h.until(() -> ProductDomeMallAllModifyDialog.get() == null && !d.isDisplayable());
		// The screen then searches the fetched range, and the stored product appears in its list.
		h.until(() -> products().contains("WT30001"));
		AtomicReference<String> log = new AtomicReference<>();
		javax.swing.JTextArea area = field(d, "txtLog");
		// The log text is read on the event dispatch thread and carried out through the
		// AtomicReference.
		SwingUtilities.invokeAndWait(() -> log.set(area.getText()));
		assertTrue(log.get().contains("[WT30001] ") && log.get().contains("상품의 변경사항이 있습니다."), log.get());
		assertTrue(!log.get().contains("WT30002"), log.get());

		// 셀러몰: the same from its own change list
		stored("SM40001", "shop7777");
		((ShopCombo) field(m, "scb_domemall")).selectValue("shop7777");
		((ToolItem) field(m, "tltmNewItem_7")).notifyListeners(SWT.Selection, new Event());
		// Sellmall gets its own modify dialog from the same toolbar button.
		h.until(() -> ProductSellmallModifyDialog.get() != null && ProductSellmallModifyDialog.get().isShowing());
		ProductSellmallModifyDialog s = ProductSellmallModifyDialog.get();
		// The start date is typed seven days back instead of using a seven-day button.
		SwingUtilities.invokeAndWait(() -> {
			s.txtFrom.setText(java.time.LocalDate.now().minusDays(7).toString());
			s.btnSearch.doClick();
		});
		h.until(() -> ProductSellmallModifyDialog.get() == null && !s.isDisplayable());
		h.until(() -> products().contains("SM40001"));
		SwingUtilities.invokeAndWait(() -> log.set(s.txtLog.getText()));
		assertTrue(log.get().contains("[SM40001] ") && !log.get().contains("SM40002"), log.get());

		// 도매의신 (a wholesale seller, login type 2, signed in to Domesin by the search)
		com.qualevex.mlink.tot.common.YDMASessonUtil.setLoginType(2);
		ProductScreenHarness.sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0283', 1,"
				+ " 'demo-dosin', 'dosin1234')", ProductScreenHarness.COMPNO);
		stored("D10001", "shop0283");
		((ShopCombo) field(m, "scb_domemall")).selectValue("shop0283");
		// PageRefresh is invoked by name with no parameters.
		call("PageRefresh");
		((ToolItem) field(m, "tltmNewItem_7")).notifyListeners(SWT.Selection, new Event());
		h.until(() -> ProductDomesinModifyDialog.get() != null && ProductDomesinModifyDialog.get().isShowing());
		ProductDomesinModifyDialog ds = ProductDomesinModifyDialog.get();
		SwingUtilities.invokeAndWait(() -> {
			ds.btn7Day.doClick();
			ds.btnSearch.doClick();
		});
		h.until(() -> ProductDomesinModifyDialog.get() == null && !ds.isDisplayable());
		// Here the whole list must be exactly D10001, not merely contain it.
		h.until(() -> products().equals(List.of("D10001")));
		javax.swing.JTextArea dlog = field(ds, "txtLog");
		SwingUtilities.invokeAndWait(() -> log.set(dlog.getText()));
		assertTrue(log.get().contains("[D10001] ") && log.get().contains("상품의 변경사항이 있습니다."), log.get());
	}

	@Test
	void aChangeFetchThatCannotReachTheServerSaysSo() throws Exception {
		// Pointing the receive server at an unreachable host makes the fetch fail.
		ProductScreenHarness.sql("UPDATE SYSTEMCONF SET URL_PRODRECV = 'https://prodrecv.unreachable.example' WHERE COMPNO = ?",
				ProductScreenHarness.COMPNO);
		ProductDomeMallAllModifyDialog d = fetchWeekOfChanges("shop9992");
		// The log field is read by name inside the poll, so the checked exception from field is
		// rewrapped as unchecked.
		h.until(() -> {
			try {
				javax.swing.JTextArea area = field(d, "txtLog");
				return area != null && area.getText().contains("상품 가져오기에 실패했습니다. : ");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// On failure the dialog stays open, so the test closes it through the static close.
		ProductDomeMallAllModifyDialog.close();
	}

	/** Opens the change fetch of the wholesale mall from the screen and starts it for the last week. */
	ProductDomeMallAllModifyDialog fetchWeekOfChanges(String dome) throws Exception {
		((ShopCombo) field(m, "scb_domemall")).selectValue(dome);
		((ToolItem) field(m, "tltmNewItem_7")).notifyListeners(SWT.Selection, new Event());
		// The dialog opens after the toolbar event, so the singleton is polled until it is
		// showing.
		h.until(() -> ProductDomeMallAllModifyDialog.get() != null && ProductDomeMallAllModifyDialog.get().isShowing());
		ProductDomeMallAllModifyDialog d = ProductDomeMallAllModifyDialog.get();
		SwingUtilities.invokeAndWait(() -> {
			// The seven-day button sets the range and the search button starts the fetch, both on
			// the event dispatch thread.
			d.btn7Day.doClick();
			d.btnSearch.doClick();
		});
		// Returned while the fetch may still be running; callers poll for its outcome.
		return d;
	}

	/** A product of the wholesale site stored before its last change there (registered today). */
	static void stored(String code, String dome) throws Exception {
		// MODIFYID is fixed in the past while INSERTDT is now, so a later change time listed by
		// the site marks the product as changed.
		ProductScreenHarness.sql("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, GOODS_NM, DOMECD, GOODS_PRICE, GOODS_COST, STATUS,"
				+ " MODIFYID, INSERTDT) VALUES (?, ?, ?, ?, '5000', '3000', '0', '2020-01-01 00:00:00', ?)", ProductScreenHarness.COMPNO,
				code, code + " 상품", dome, YDMATimeUtil.getCurrentTimeByYDFormat());
	}

	/**
	 * Calls a no-argument method of the screen by name.
	 */
	void call(String method) throws Exception {
		ProductScreenHarness.call(m, method, new Class<?>[0]);
	}

	@Test
	void searchConditionSavedAndScheduledForAnAccount() throws Exception {
		// 검색조건 저장 from the account's unsent products (전송대기), searching names with 여름
		org.eclipse.swt.widgets.Tree tree = field(m, "tree");
		// The tree selection and the command handler are both set to naver-a, so the saved
		// condition belongs to that account.
		tree.setSelection(Product11stManagerTest.find(tree, "naver-a"));
		ProductScreenHarness.call(m, "treeCommand_shopMall", new Class<?>[] { org.eclipse.swt.widgets.TreeItem.class },
				Product11stManagerTest.find(tree, "naver-a"));
		((ShopCombo) field(m, "scb_searchstats")).selectValue("GOODS_NM");
		((org.eclipse.swt.widgets.Text) field(m, "txt_search")).setText("여름");
		// Answers the condition-name dialog: it must carry the selected account, then it saves
		// under 여름 상품.
		h.onDialog(w -> {
			ProductSchedulerShopSearchOptionDialog d = (ProductSchedulerShopSearchOptionDialog) w;
			assertEquals("naver-a", d.option.getShopid());
			assertEquals(9000, d.option.getShopsendstatus());
			d.txtName.setText("여름 상품");
			d.okPressed();
		});
		Product11stManagerTest.click(field(m, "btn_save_search_option"));
		assertEquals("검색조건 [여름 상품] 을(를) 저장하였습니다.", h.lastMessage());

		// 스케쥴러 > 추가: site 네이버스토어, account naver-a, that condition, 5 products with the set 네이버 기본
		List<String> rows = new ArrayList<>();
		h.onDialog(w -> {
			ProductSchedulerDialog d = (ProductSchedulerDialog) w;
			// add opens the site, account and set dialogs, which the handlers below answer; the
			// table is read after they close.
			d.add();
			// Columns 1, 2 and 6 to 9 are joined with "|", so a whole row compares as one string.
			for (org.eclipse.swt.widgets.TableItem i : d.table.getItems())
				rows.add(i.getText(1) + "|" + i.getText(2) + "|" + i.getText(6) + "|" + i.getText(7) + "|" + i.getText(8) + "|" + i.getText(9));
			ProductScreenHarness.close(w, 1);
		});
		h.onDialog(w -> {
			ProductSchedulerShopSelectDialog d = (ProductSchedulerShopSelectDialog) w;
			// The list index is the position of shop0055 among the dialog's site codes.
			d.list.select(d.sites.stream().map(c -> c.getCode()).collect(java.util.stream.Collectors.toList()).indexOf("shop0055"));
			d.okPressed();
		});
		h.onDialog(w -> {
			try {
				ShopCombo id = field(w, "scb_id");
				// The ShopCombo value is set, then cb_id is notified so that its selection
				// listener runs.
				id.selectValue("1");
				((org.eclipse.swt.widgets.Combo) field(w, "cb_id")).notifyListeners(SWT.Selection, new Event());
				((ShopCombo) field(w, "scb_addition")).select(0);
				((org.eclipse.swt.widgets.Text) field(w, "txt_regQty")).setText("5");
				((org.eclipse.swt.widgets.Button) field(w, "btn_searchOption")).notifyListeners(SWT.Selection, new Event());
				// okPressed is called by name on this dialog.
				ProductScreenHarness.call(w, "okPressed", new Class<?>[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		h.onDialog(w -> {
			ProductSchedulerShopSearchOptionSetDialog d = (ProductSchedulerShopSearchOptionSetDialog) w;
			// The first set in the table is chosen.
			d.table.setSelection(0);
			d.okPressed();
		});
		// The dialog chain starts here; the handlers above run as each dialog opens.
		ProductScreenHarness.call(m, "openProductSchedulerDialog", new Class<?>[0]);
		assertTrue(h.messages.contains("정상적으로 저장이 완료되었습니다."), h.messages.toString());
		// One scheduled row: site, account, condition name, set, quantity 5 and 사용.
		assertEquals(List.of("네이버스토어|naver-a|여름 상품|네이버 기본|5|사용"), rows);
	}

	@Test
	void setDialogBrowsesEditsAndDeletesSets() throws Exception {
		List<String> seen = new ArrayList<>();
		h.onDialog(w -> {
			try {
				org.eclipse.swt.widgets.Tree tree = field(w, "tree");
				org.eclipse.swt.widgets.TreeItem naver = Product11stManagerTest.find(tree, "naver-a");
				// processCommand with the naver-a item lists that account's sets, here one titled
				// 네이버 기본.
				ProductScreenHarness.call(w, "processCommand", new Class<?>[] { org.eclipse.swt.widgets.TreeItem.class }, naver);
				seen.add("account " + titles(w));
				((org.eclipse.swt.widgets.Text) field(w, "txt_setName")).setText("없는");
				// A title filter that matches nothing empties the list.
				ProductScreenHarness.call(w, "listSearch", new Class<?>[0]);
				seen.add("search " + titles(w));
				// Listing the account again restores the set before it is selected.
				ProductScreenHarness.call(w, "processCommand", new Class<?>[] { org.eclipse.swt.widgets.TreeItem.class }, naver);
				org.eclipse.nebula.jface.gridviewer.GridTableViewer grid = field(w, "gridTableViewer");
				grid.getGrid().setSelection(0);
				// 수정 (the set's title), then 더블클릭 (the set itself, after the 스마트스토어 sign-in)
				ProductScreenHarness.call(w, "modifyProductSetInfo", new Class<?>[] { org.eclipse.nebula.widgets.grid.GridItem[].class,
						String.class, String.class }, grid.getGrid().getSelection(), "modify", "");
				// modifyProductSetInfo opened the rename dialog, which the second handler answered
				// with the title 네이버 여름.
				seen.add("renamed " + titles(w));
				grid.getGrid().setSelection(0);
				// Opens the store's own set dialog, which the third handler records and closes.
				ProductScreenHarness.call(w, "modifyAdditionInforManagement", new Class<?>[] {
						org.eclipse.nebula.widgets.grid.GridItem[].class, String.class, String.class }, grid.getGrid().getSelection(),
						"modify", "");
				grid.getGrid().setSelection(0);
				// The (Object) cast passes the GridItem array as one argument instead of spreading
				// it into the argument list.
				ProductScreenHarness.call(w, "deleteAdditionInforManagement", new Class<?>[] { org.eclipse.nebula.widgets.grid.GridItem[].class },
						(Object) grid.getGrid().getSelection());
				seen.add("deleted " + titles(w));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			ProductScreenHarness.close(w, 1);
		});
		h.onDialog(w -> {
			ProductSetModifyDialog d = (ProductSetModifyDialog) w;
			d.txtTitle.setText("네이버 여름");
			d.okPressed();
		});
		h.onDialog(w -> {
			seen.add("opened " + w.getClass().getSimpleName());
			ProductScreenHarness.close(w, 1);
		});
		ProductScreenHarness.call(m, "openSetManager", new Class<?>[0]);
		assertEquals(List.of("account [네이버 기본]", "search []", "renamed [네이버 여름]", "opened ShopNaverStoreAdditionalDialog",
				"deleted []"), seen);
		// Deleting the set also removed its detail rows.
		assertEquals("0", ProductScreenHarness.value("SELECT COUNT(*) FROM shopaddrnaverstoredtl WHERE COMPNO = ?", ProductScreenHarness.COMPNO));
	}

	/** The titles in the set dialog's grid. */
	static List<String> titles(Object dialog) throws Exception {
		org.eclipse.nebula.jface.gridviewer.GridTableViewer grid = field(dialog, "gridTableViewer");
		List<String> list = new ArrayList<>();
		// The grid's input is the list of sets, and each title is read in order.
		for (Object o : (List<?>) grid.getInput())
			list.add(((com.qualevex.mlink.shop.dao.ShopAddrMstDto) o).getTitle());
		return list;
	}

	@Test
	void sendDialogManagesSetsAndQueuesRegistration() throws Exception {
		// P8-6 is on no account yet: the send dialog lists 11번가, 스마트스토어 and 쿠팡 (behind the payment gate)
		Product11stManagerTest.selectProduct(m, "P8-6");
		List<String> seen = new ArrayList<>();
		// Queue length before sending, so the added work item is found at the end.
		int queued = com.qualevex.mlink.shop.common.ShopWorkDataQueue.get().getList().size();
		h.onDialog(w -> {
			try {
				// Rows are keyed by position: 0 is 11번가, 1 네이버스토어, 2 쿠팡, as asserted below.
				java.util.Map<Integer, Object> rows = field(w, "list_shopAddr");
				for (Object r : rows.values())
					seen.add(((org.eclipse.swt.widgets.Label) field(r, "lblShopNm")).getText());
				Object eleven = rows.get(0), naver = rows.get(1), coupang = rows.get(2);
				// 수정 of the checked 쿠팡 row's set opens the 쿠팡 set dialog
				check(coupang, true);
				((ShopCombo) field(coupang, "cb")).select(0);
				// 수정 acts on the checked 쿠팡 row with its first set selected.
				press(w, "수정");
				// 부가정보추가 for 11번가 opens the 11번가 set dialog
				check(coupang, false);
				// Only one row is checked for each action, so each button acts on a single site.
				check(eleven, true);
				press(w, "부가정보추가");
				// 삭제 of the 쿠팡 set
				check(eleven, false);
				check(coupang, true);
				((ShopCombo) field(coupang, "cb")).select(0);
				press(w, "삭제");
				// 즉시송신 with 네이버 기본 for 스마트스토어: the product is queued for registration there
				check(coupang, false);
				((ShopCombo) field(naver, "cb")).select(0);
				// okPressed sends the product with the set chosen for 스마트스토어.
				ProductScreenHarness.call(w, "okPressed", new Class<?>[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			ProductScreenHarness.close(w, 1);
		});
		h.onDialog(w -> {
			seen.add("opened " + w.getClass().getSimpleName());
			ProductScreenHarness.close(w, 1);
		});
		h.onDialog(w -> {
			seen.add("opened " + w.getClass().getSimpleName());
			ProductScreenHarness.close(w, 1);
		});
		ProductScreenHarness.call(m, "openSendShopAdditionalInfo", new Class<?>[] { boolean.class }, false);
		// The row labels come first, then the dialogs in the order 수정 and 부가정보추가 opened them.
		assertEquals(List.of("11번가", "네이버스토어", "쿠팡", "opened ShopCoupangAdditionalDialog", "opened shop11stAdditionalDialog"), seen);
		assertTrue(h.messages.contains("부가정보를 삭제하였습니다."), h.messages.toString());
		// 삭제 removed every Coupang set detail row of the company.
		assertEquals("0", ProductScreenHarness.value("SELECT COUNT(*) FROM shopcoupangaddidtl WHERE COMPNO = ?", ProductScreenHarness.COMPNO));
		assertEquals("상품전송이 완료 되었습니다. 작업관리에서 확인하여 주시기 바랍니다.", h.lastMessage());
		List<com.qualevex.mlink.shop.dao.ShopProductSendDto> list = com.qualevex.mlink.shop.common.ShopWorkDataQueue.get().getList();
		assertEquals(queued + 1, list.size());
		com.qualevex.mlink.shop.dao.ShopProductSendDto work = list.get(list.size() - 1);
		// The new work item holds P8-6 for shop0055.
		assertEquals("shop0055:P8-6", work.getProducts().get(0).getShopcd() + ":" + work.getProducts().get(0).getCompayny_goods_cd());
		// Marks the work group finished, so the test's item does not stay queued.
		com.qualevex.mlink.shop.common.ShopWorkDataQueue.get().finish(work.getWorkgrp());
	}

	static void check(Object row, boolean on) throws Exception {
		org.eclipse.swt.widgets.Button b = field(row, "btnCheckButton");
		// notifyListeners does not change the check state, hence setSelection first.
		b.setSelection(on);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Presses the dialog's button with that text. */
	static void press(org.eclipse.jface.window.Window w, String text) {
		org.eclipse.swt.widgets.Button b = findButton(w.getShell(), text);
		// A missing button fails the test, naming its text.
		if (b == null)
			throw new AssertionError("no button " + text);
		b.notifyListeners(SWT.Selection, new Event());
	}

	static org.eclipse.swt.widgets.Button findButton(org.eclipse.swt.widgets.Control c, String text) {
		// Depth-first search of the control tree: the first button whose text matches exactly
		// wins, and null means none was found.
		if (c instanceof org.eclipse.swt.widgets.Button && text.equals(((org.eclipse.swt.widgets.Button) c).getText()))
			return (org.eclipse.swt.widgets.Button) c;
		if (c instanceof org.eclipse.swt.widgets.Composite)
			for (org.eclipse.swt.widgets.Control child : ((org.eclipse.swt.widgets.Composite) c).getChildren()) {
				org.eclipse.swt.widgets.Button b = findButton(child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	List<String> products() {
		try {
			// Checked exceptions are wrapped so the list can be read inside until conditions.
			return Product11stManagerTest.products(m);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
