package com.qualevex.mlink.tot.ui;

import static com.qualevex.mlink.tot.ui.ProductScreenHarness.call;
import static com.qualevex.mlink.tot.ui.ProductScreenHarness.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDto;

/** The 상품관리 screen on the seed of {@link ProductScreenHarness}, driven through its own widgets and handlers. */
class Product11stManagerTest {

	ProductScreenHarness h;
	Product11stManager m;

	@BeforeEach
	void open() throws Exception {
		ProductScreenHarness.seed();
		h = new ProductScreenHarness();
		m = h.openProductManager();
	}

	@AfterEach
	void close() throws Exception {
		h.closeAndClean();
	}

	@Test
	void searchTreesTabsAndAccountLists() throws Exception {
		// the first search: every product, the tabs counted, under each product its row per account (9000 where not yet sent)
		assertEquals(List.of("P8-6", "P8-5", "P8-4", "P8-3", "P8-2", "P8-1"), products());
		assertEquals("전체(6) 전체상품(4)", tabs("tabFolder_top"));
		assertEquals(List.of("shop0003:9000", "shop0055:8000", "shop0075:9000"), children("P8-1"));
		// the shop tree counts each account's shop rows
		Tree tree = field(m, "tree");
		assertEquals("3", find(tree, "naver-a").getText(5));

		// 쪽: two per page, then the next page
		((Combo) field(m, "cb_choicepage")).setText("2");
		call(m, "PageRefresh", new Class<?>[0]);
		assertEquals(List.of("P8-6", "P8-5"), products());
		click(field(m, "btn_next"));
		assertEquals(List.of("P8-4", "P8-3"), products());
		click(field(m, "btn_next")); // the last page, "-1" in the page combo, and back
		assertEquals(List.of("P8-2", "P8-1"), products());
		click(field(m, "btn_back"));
		assertEquals(List.of("P8-4", "P8-3"), products());
		((Combo) field(m, "cb_choicepage")).setText("25");
		click(field(m, "btn_back")); // the search button keeps the page it is on

		// 검색: 상품명칭 "여름"
		((ShopCombo) field(m, "scb_searchstats")).selectValue("GOODS_NM");
		((Text) field(m, "txt_search")).setText("여름");
		select(field(m, "tltmNewItem_5"));
		assertEquals(List.of("P8-3", "P8-2", "P8-1"), products());
		assertEquals("전체(3) 전체상품(3)", tabs("tabFolder_top"));
		((Text) field(m, "txt_search")).setText("");

		// 상품수 표시 OFF: the top tabs show no count as (0)
		((boolean[]) field(m, "isOn"))[0] = false;
		select(field(m, "tltmNewItem_5"));
		assertEquals("전체(0) 전체상품(0)", tabs("tabFolder_top"));
		((boolean[]) field(m, "isOn"))[0] = true;

		// 더보기: one product code per line
		((ShopCombo) field(m, "scb_searchstats")).selectValue("COMPAYNY_GOODS_CD");
		org.eclipse.swt.widgets.Shell popup = morePopup();
		((Text) popup.getChildren()[0]).setText("P8-1\nP8-3");
		click((org.eclipse.swt.widgets.Button) popup.getChildren()[1]);
		select(field(m, "tltmNewItem_5"));
		assertEquals(List.of("P8-3", "P8-1"), products());
		((Text) field(m, "txt_search")).setText("");

		// 분류 트리: 잡화
		Tree categ = field(m, "tree_2");
		categ.setSelection(find(categ, "잡화"));
		call(m, "treeCommand_categ", new Class<?>[] { TreeItem.class }, find(categ, "잡화"));
		assertEquals(List.of("P8-6", "P8-5", "P8-4", "P8-3"), products());
		categ.setSelection(categ.getItem(0));

		// 폴더 트리: 여름
		Tree folder = field(m, "tree_1");
		folder.setSelection(find(folder, "여름"));
		call(m, "treeCommand_folder", new Class<?>[] { TreeItem.class }, find(folder, "여름"));
		assertEquals(List.of("P8-3", "P8-2", "P8-1"), products());
		folder.setSelection(folder.getItem(0));

		// 탭: 전체상품 (쇼핑몰에 올린 적 있는 상품)
		TabFolder top = field(m, "tabFolder_top");
		top.setSelection(1);
		top.notifyListeners(SWT.MouseDown, new Event());
		assertEquals(List.of("P8-4", "P8-3", "P8-2", "P8-1"), products());

		// 계정 naver-a: 위는 판매중, 아래는 아직 올리지 않은 상품 (전송대기)
		TreeItem naver = find(tree, "naver-a");
		tree.setSelection(naver);
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, naver);
		assertEquals("판매중(1) 수정대기(1) 자체수정(0) 종료대기(0)", tabs("tabFolder_top"));
		assertEquals(List.of("P8-1:8000"), grid("gridTableViewer_top"));
		assertEquals("전송대기(3) 자체변경(0) 송신대기(1) 판매종료(0) 품절(0) 삭제(0)", tabs("tabFolder_bottom"));
		assertEquals(List.of("P8-6:9000", "P8-5:9000", "P8-3:9000"), grid("gridTableViewer_bottom"));
		// 위 탭 수정대기, 아래 탭 송신대기
		top.setSelection(1);
		top.notifyListeners(SWT.MouseDown, new Event());
		assertEquals(List.of("P8-2:7000"), grid("gridTableViewer_top"));
		TabFolder bottom = field(m, "tabFolder_bottom");
		bottom.setSelection(2);
		bottom.notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of("P8-4:9100"), grid("gridTableViewer_bottom"));
		assertEquals(List.of(), h.messages);

		// from all shops to one shop: a new top bar with the one-shop buttons, laid out
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, tree.getItem(0));
		TreeItem naverShop = find(tree, "naver-a").getParentItem();
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, naverShop);
		org.eclipse.swt.widgets.Control[] bar = ((org.eclipse.swt.widgets.Composite) field(m, "composite_4")).getChildren();
		assertEquals("상품송신", ((org.eclipse.swt.widgets.Button) bar[0]).getText());
		assertEquals(bar[3], field(m, "btn_sync"));
		assertTrue(bar[3].getBounds().width > 0);

		// and back to all shops, from the tree and from the 검색 button: the all-shops bar alone, laid out
		tree.setSelection(tree.getItem(0));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, tree.getItem(0));
		assertAllShopsPage();
		tree.setSelection(naverShop);
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, naverShop);
		select(field(m, "tltmNewItem_5"));
		assertAllShopsPage();
	}

	void assertAllShopsPage() throws Exception {
		assertEquals("전체(6) 전체상품(4)", tabs("tabFolder_top"));
		List<String> bar = new java.util.ArrayList<>();
		for (org.eclipse.swt.widgets.Control c : ((org.eclipse.swt.widgets.Composite) field(m, "composite_4")).getChildren())
			if (c instanceof org.eclipse.swt.widgets.Button && c.getVisible() && !((org.eclipse.swt.widgets.Button) c).getText().isEmpty())
				bar.add(((org.eclipse.swt.widgets.Button) c).getText());
		assertEquals(List.of("상품송신", "엑셀저장", "검색조건 삭제", "수정상태로 변경"), bar);
		assertTrue(((org.eclipse.swt.widgets.Button) field(m, "btn_totdelete")).getBounds().width > 0);
	}

	/** Opens the 더보기 popup beside the search text (its children: the text and the 저장 button). */
	org.eclipse.swt.widgets.Shell morePopup() throws Exception {
		click((org.eclipse.swt.widgets.Button) ((Text) field(m, "txt_search")).getParent().getChildren()[1]);
		h.pump(100);
		for (org.eclipse.swt.widgets.Shell s : h.shell.getShells())
			if ("검색항목 더보기".equals(s.getText()))
				return s;
		throw new AssertionError("no popup");
	}


	/** The product tree of an unsent row: the delivery cost in its column, the edit label in the next. */
	@Test
	void anUnsentRowShowsItsDeliveryCost() throws Exception {
		TreeViewer viewer = field(m, "gridTableViewer");
		ShopProductDto row = (ShopProductDto) viewer.getTree().getItem(0).getData();
		row.setSendstats("");
		row.setPack_code_str("선결제=3000");
		org.eclipse.jface.viewers.ITableLabelProvider labels = (org.eclipse.jface.viewers.ITableLabelProvider) viewer.getLabelProvider();
		assertEquals("3000", labels.getColumnText(row, 17));
		assertEquals("수정", labels.getColumnText(row, 18));
	}

	@Test
	void pageComboShowsTheSectorAroundThePage() throws Exception {
		Combo combo = new Combo(h.shell, SWT.READ_ONLY);
		ShopCombo pages = new ShopCombo(combo);
		// page 50 of 100: first page, 20 back and 20 forward, last page (value -1)
		m.setbindComboPageSector(pages, combo, 100, "50");
		assertEquals("1,31-69,100", sector(combo));
		assertEquals("50", pages.getSelectionValue());
		// page 5: the pages not used going back are given to the forward walk
		m.setbindComboPageSector(pages, combo, 100, "5");
		assertEquals("1,2-40,100", sector(combo));
		// the last page (-1) of 100
		m.setbindComboPageSector(pages, combo, 100, "-1");
		assertEquals("1,81-99,100", sector(combo));
		assertEquals("-1", pages.getSelectionValue());
	}

	@Test
	void excelExportWritesEveryMatchingProduct() throws Exception {
		java.nio.file.Path file = java.nio.file.Files.createTempDirectory("p8excel").resolve("products.xlsx");
		((Combo) field(m, "cb_listall_top")).select(2);
		h.answers.add(0); // 6건을 저장하시겠습니까? 예
		h.answers.add(1); // 파일을 여시겠습니까? 아니오
		h.answerFileChooser(file.toString(), 1);
		click(field(m, "btn_excel_top"));
		assertTrue(h.messages.get(0).contains("6건의 데이터를 엑셀로 저장하시겠습니까?"), h.messages.toString());
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(file.toFile())) {
			org.apache.poi.ss.usermodel.Sheet sheet = wb.getSheet("상품관리");
			assertEquals("자체상품코드", sheet.getRow(0).getCell(2).getStringCellValue());
			assertEquals(7, sheet.getPhysicalNumberOfRows());
			List<String> codes = new ArrayList<>();
			for (int r = 1; r <= 6; r++)
				codes.add(sheet.getRow(r).getCell(2).getStringCellValue());
			assertEquals(List.of("P8-6", "P8-5", "P8-4", "P8-3", "P8-2", "P8-1"), codes);
		}
	}

	@Test
	void bulkMoveAndDeleteAskForThePassword() throws Exception {
		((ShopCombo) field(m, "scb_searchstats")).selectValue("GOODS_NM");
		((Text) field(m, "txt_search")).setText("여름");
		// 수정상태로 변경: the wrong password first, then the right one
		h.onDialog(w -> login(w, "wrong"));
		call(m, "moveConditionProduct", new Class<?>[0]);
		assertTrue(h.lastMessage().contains("작업이 취소되었습니다") || h.lastMessage().contains("로그인"), h.messages.toString());
		assertEquals("8000", status("P8-1", "shop0055"));
		h.onDialog(w -> login(w, "demo1234"));
		call(m, "moveConditionProduct", new Class<?>[0]);
		assertEquals("판매중인 2건의 상품내역이 수정대기로 이동되었습니다.", last());
		assertEquals("7000", status("P8-1", "shop0055"));
		assertEquals("7000", status("P8-3", "shop0075"));
		assertEquals(ProductScreenHarness.COMPNO, com.qualevex.mlink.tot.common.YDMASessonUtil.getCompnoInfo().getCompno());

		// 검색조건 삭제: the products named 여름 and their shop rows
		h.onDialog(w -> login(w, "demo1234"));
		call(m, "deleteConditionProduct", new Class<?>[0]);
		assertTrue(h.messages.stream().anyMatch(t -> t.contains("상품 마스터 정보 3개와") && t.contains("3개의 상품")), h.messages.toString());
		assertEquals("3", ProductScreenHarness.value("SELECT COUNT(*) FROM PRODUCT_INFO WHERE COMPNO = ?", ProductScreenHarness.COMPNO));
		assertEquals("1", ProductScreenHarness.value("SELECT COUNT(*) FROM PRODUCT_SHOP WHERE COMPNO = ?", ProductScreenHarness.COMPNO));
		assertEquals(List.of(), products()); // the same search again: nothing named 여름 is left
	}

	@Test
	void folderDeleteAndHeaderSort() throws Exception {
		call(m, "directDeleteFolder", new Class<?>[] { List.class }, List.of("여름"));
		assertTrue(last().contains("[1]개의 폴더가 강제삭제되었습니다."), h.messages.toString());
		assertEquals("0", ProductScreenHarness.value("SELECT COUNT(*) FROM SHOPPRODFOLDER WHERE COMPNO = ?", ProductScreenHarness.COMPNO));

		// the account's unsent products, sorted by name by a click on its header (and back)
		Tree tree = field(m, "tree");
		tree.setSelection(find(tree, "naver-a"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "naver-a"));
		assertEquals(List.of("P8-6:9000", "P8-5:9000", "P8-3:9000"), grid("gridTableViewer_bottom"));
		clickHeader(field(m, "gridTableViewer_bottom"), "상품명");
		assertEquals(List.of("P8-6:9000", "P8-5:9000", "P8-3:9000"), grid("gridTableViewer_bottom"));
		clickHeader(field(m, "gridTableViewer_bottom"), "상품명");
		assertEquals(List.of("P8-3:9000", "P8-5:9000", "P8-6:9000"), grid("gridTableViewer_bottom"));
	}


	@Test
	void contextMenuActions() throws Exception {
		// 보기 on a product not yet on any shop: the local preview
		selectProduct("P8-5");
		h.onDialog(w -> {
			assertTrue(((ProductDetailPreview) w).html.contains("겨울 장갑") && ((ProductDetailPreview) w).html.contains("8,000원"));
			ProductScreenHarness.close(w, 1);
		});
		menu("보기");

		// 수정: the price of P8-1; its on-sale shop row moves to 수정대기 with what was changed
		selectProduct("P8-1");
		h.onDialog(w -> {
			ShopProductDialog d = (ShopProductDialog) w;
			d.form.texts.get("GOODS_PRICE").setText("16,000");
			d.okPressed();
		});
		menu("수정");
		assertEquals("상품 정보를 저장하였습니다. (판매가)", last());
		assertEquals("16000", ProductScreenHarness.value("SELECT GOODS_PRICE FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = 'P8-1'",
				ProductScreenHarness.COMPNO));
		assertEquals("7000", status("P8-1", "shop0055"));

		// 추가: a new product, listed first after the refresh
		h.onDialog(w -> {
			ShopProductAddDialog d = (ShopProductAddDialog) w;
			d.txtCode.setText("P8-9");
			d.form.texts.get("GOODS_NM").setText("봄 가디건");
			d.form.texts.get("GOODS_PRICE").setText("21000");
			d.okPressed();
		});
		menu("추가");
		assertEquals("P8-9", products().get(0));

		// 삭제: only products not registered on a shop are deleted, each written to the job log
		selectProduct("P8-9");
		menu("삭제");
		assertEquals(List.of("P8-6", "P8-5", "P8-4", "P8-3", "P8-2", "P8-1"), products());
		assertEquals("1", ProductScreenHarness.value("SELECT COUNT(*) FROM JOBLOG WHERE PRODCD = 'P8-9' AND JOBTYPE = 'PROD_DEL'"));

		// U mode, naver-a, 판매중 tab: 상태변경 > 품절 of a registered row goes to the send dialog
		Tree tree = field(m, "tree");
		tree.setSelection(find(tree, "naver-a"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "naver-a"));
		TabFolder top = field(m, "tabFolder_top");
		top.setSelection(1); // 수정대기: P8-2 and the edited P8-1
		top.notifyListeners(SWT.MouseDown, new Event());
		assertEquals(List.of("P8-2:7000", "P8-1:7000"), grid("gridTableViewer_top"));
		selectGridRow("gridTableViewer_top", 1, 1);
		List<String> sent = new ArrayList<>();
		h.onDialog(w -> {
			for (ShopProductDto d : ((ShopAdditionalSendDialog) w).data_list)
				sent.add(d.getCompayny_goods_cd() + ":" + d.getSendstats());
			ProductScreenHarness.close(w, 1);
		});
		menu("상태변경", "품절");
		assertEquals(List.of("P8-1:4000"), sent);
		assertEquals("총  [1]건중 1건의 상품상태를 변경요청 되었습니다.", last());

		// 상태변경 > 판매중 in the 수정대기 tab is written at once
		selectGridRow("gridTableViewer_top", 0, 1);
		menu("상태변경", "판매중");
		assertEquals("8000", status("P8-2", "shop0055"));

		// 부가정보 of the registered row opens the shop's set dialog with the row's set
		selectGridRow("gridTableViewer_top", 0, 1);
		h.onDialog(w -> {
			assertTrue(w instanceof ShopNaverStoreAdditionalDialog, w.getClass().getName());
			ProductScreenHarness.close(w, 1);
		});
		menu("부가정보");

		// 부가정보 of a registered row with no set yet (SEQ ''): the shop's dialog opens empty
		ProductScreenHarness.sql("UPDATE PRODUCT_SHOP SET SEQ = '' WHERE COMPNO = ? AND SHOPCD = 'shop0075'", ProductScreenHarness.COMPNO);
		tree.setSelection(find(tree, "coupang-a"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "coupang-a"));
		top.setSelection(0); // 판매중
		top.notifyListeners(SWT.MouseDown, new Event());
		selectGridRow("gridTableViewer_top", 0, 1);
		h.onDialog(w -> {
			assertTrue(w instanceof ShopCoupangAdditionalDialog, w.getClass().getName());
			ProductScreenHarness.close(w, 1);
		});
		menu("부가정보");
	}

	@Test
	void sendIsBehindThePaymentGateAndQueuesWork() throws Exception {
		// the stand-in's billing answers unpaid: the button shows the free-version notice
		selectProduct("P8-6");
		click(field(m, "btn_sendshopok"));
		assertEquals("유료 결제 후 사용하실 수 있는 기능입니다.", last());

		// behind the gate, A mode: a product becomes its account rows, the on-sale one is left out
		selectProduct("P8-1");
		List<String> rows = new ArrayList<>();
		h.onDialog(w -> {
			for (ShopProductDto d : ((ShopAdditionalSendDialog) w).data_list)
				rows.add(d.getShopcd() + ":" + d.getSendstats());
			ProductScreenHarness.close(w, 1);
		});
		call(m, "openSendShopAdditionalInfo", new Class<?>[] { boolean.class }, false);
		assertTrue(last().contains("판매중인 상품 1건이 포함되어 있습니다."), h.messages.toString());
		assertEquals(List.of("shop0003:9000", "shop0075:9000"), rows);

		// U mode, 수정대기: the row is read again through the CTE with its set, then queued as modify work
		Tree tree = field(m, "tree");
		tree.setSelection(find(tree, "naver-a"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "naver-a"));
		TabFolder top = field(m, "tabFolder_top");
		top.setSelection(1);
		top.notifyListeners(SWT.MouseDown, new Event());
		selectGridRow("gridTableViewer_top", 0, 1);
		int queued = com.qualevex.mlink.shop.common.ShopWorkDataQueue.get().getList().size();
		h.onDialog(w -> {
			ShopAdditionalSendDialog d = (ShopAdditionalSendDialog) w;
			rows.clear();
			for (ShopProductDto p : d.data_list)
				rows.add(p.getCompayny_goods_cd() + ":" + p.getSendstats() + ":" + p.getShopprodno() + ":" + !p.getSeq().isEmpty());
			d.okPressed();
			ProductScreenHarness.close(w, 1);
		});
		call(m, "openSendShopAdditionalInfo", new Class<?>[] { boolean.class }, true);
		assertEquals(List.of("P8-2:7000:N1002:true"), rows);
		assertEquals("상품전송이 완료 되었습니다. 작업관리에서 확인하여 주시기 바랍니다.", last());
		List<com.qualevex.mlink.shop.dao.ShopProductSendDto> list = com.qualevex.mlink.shop.common.ShopWorkDataQueue.get().getList();
		assertEquals(queued + 1, list.size());
		com.qualevex.mlink.shop.dao.ShopProductSendDto work = list.get(list.size() - 1);
		assertEquals("P8-2", work.getProducts().get(0).getCompayny_goods_cd());
		assertEquals("W01", work.getWorkMngDto().getWork_status());
		com.qualevex.mlink.shop.common.ShopWorkDataQueue.get().finish(work.getWorkgrp());
	}


	@Test
	void syncFindsShopProductNumbersThroughTheSellerCentre() throws Exception {
		// a product the stand-in's 스마트스토어 knows (seller code MLK-1001 = product 9100234501), sent to naver-a
		// but without its number here
		ProductScreenHarness.sql("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, GOODS_NM, GOODS_PRICE, GOODS_COST, STATUS, INSERTDT)"
				+ " VALUES (?, 'MLK-1001', '무선 충전 거치대', '19000', '9000', '0', '2025-03-09 10:00:00')", ProductScreenHarness.COMPNO);
		ProductScreenHarness.shopRow("MLK-1001", "shop0055", 1, "", 9100);
		Tree tree = field(m, "tree");
		tree.setSelection(find(tree, "네이버스토어"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "네이버스토어"));
		((ShopCombo) field(m, "scb_searchstats")).selectValue("COMPAYNY_GOODS_CD");
		((Text) field(m, "txt_search")).setText("MLK-1001");

		// a refused sign-in stops the sync
		ProductScreenHarness.sql("UPDATE SHOPPINGMALL_DETAIL SET PASSWORD = 'wrong' WHERE COMPNO = ? AND SHOPCD = 'shop0055'",
				ProductScreenHarness.COMPNO);
		click(field(m, "btn_sync"));
		assertEquals("해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요", last());

		ProductScreenHarness.sql("UPDATE SHOPPINGMALL_DETAIL SET PASSWORD = 'pw-naver' WHERE COMPNO = ? AND SHOPCD = 'shop0055'",
				ProductScreenHarness.COMPNO);
		click(field(m, "btn_sync"));
		assertEquals("총  [1]건의 상품내역이 동기화되었습니다. / 오류건수 [0]건이 발생하였습니다.", last());
		assertEquals("9100234501", ProductScreenHarness.value("SELECT S.SHOPPRODNO FROM PRODUCT_SHOP S JOIN PRODUCT_INFO P ON"
				+ " P.PRODSEQ = S.PRODSEQ WHERE P.COMPNO = ? AND P.COMPAYNY_GOODS_CD = 'MLK-1001'", ProductScreenHarness.COMPNO));

		// 보기 of a 스마트스토어 row: its page address, looked up in the seller centre
		ShopProductDto row = new ShopProductDto();
		row.setShopcd("shop0055");
		row.setShopseq("1");
		row.setCompayny_goods_cd("MLK-1001");
		assertEquals("https://smartstore.naver.com/main/products/9100234501",
				call(m, "getNaverUrl", new Class<?>[] { ShopProductDto.class }, row));
	}


	@Test
	void editorChangeDrivesTheSellerCentreInChromium() throws Exception {
		// 쿠팡 in C mode offers 에디터변경 (signed in in Chromium); P8-3 is on coupang-a as C3003
		Tree tree = field(m, "tree");
		tree.setSelection(find(tree, "쿠팡"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "쿠팡"));
		selectProduct("P8-3");
		click(field(m, "btn_editer"));
		assertEquals("총  [1]건의 상품의 에디터변경이 완료 되었습니다.", last());
		assertEquals("NEW", wingEditor("C3003"));

		// 마켓수정 of coupang-a's on-sale P8-3: a signed-in browser left on its Wing edit page for the user
		tree.setSelection(find(tree, "coupang-a"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "coupang-a"));
		assertEquals(List.of("P8-3:8000"), grid("gridTableViewer_top"));
		selectGridRow("gridTableViewer_top", 0, 1);
		menu("마켓수정");
		assertEquals("https://wing.coupang.com/tenants/seller-web/vendor-inventory/modify?vendorInventoryId=C3003",
				com.qualevex.mlink.shop.common.ChromeScript.get().getLastUrl());
		((org.openqa.selenium.chrome.ChromeDriver) field(com.qualevex.mlink.shop.common.ChromeScript.get(), "driver")).quit();

		// 스마트스토어: the edit page's editor link opens the launcher window, then the product is saved
		tree.setSelection(find(tree, "네이버스토어"));
		call(m, "treeCommand_shopMall", new Class<?>[] { TreeItem.class }, find(tree, "네이버스토어"));
		selectProduct("P8-1");
		click(field(m, "btn_editer"));
		assertEquals("총  [1]건의 상품의 에디터변경이 완료 되었습니다.", last());
		java.util.Map<String, String> cookies = new com.qualevex.mlink.shop.common.IShopCommonLogin() {
		}.loginCookie("naver-a", "pw-naver", "shop0055", true, "");
		assertEquals("NEW", com.google.gson.JsonParser.parseString(org.jsoup.Jsoup.connect(
				"https://sell.smartstore.naver.com/api/products/editor/N1001").cookies(cookies).ignoreContentType(true).execute().body())
				.getAsJsonObject().get("editor").getAsString());
	}

	// ---- helpers

	/** The goods codes of the product tree (A/C mode), in order. */
	List<String> products() throws Exception {
		return products(m);
	}

	/** The product codes in the screen's product tree (A/C mode). */
	static List<String> products(Product11stManager m) throws Exception {
		List<String> list = new ArrayList<>();
		for (ShopProductDto p : roots(m))
			list.add(p.getCompayny_goods_cd());
		return list;
	}

	List<ShopProductDto> roots() throws Exception {
		return roots(m);
	}

	static List<ShopProductDto> roots(Product11stManager m) throws Exception {
		TreeViewer tv = field(m, "gridTableViewer");
		Object input = tv.getInput();
		return input == null ? List.of() : ((ShopProductDto) input).getChild();
	}

	/** The shop rows under a product of the tree (shop code : status). */
	List<String> children(String code) throws Exception {
		List<String> list = new ArrayList<>();
		for (ShopProductDto p : roots())
			if (p.getCompayny_goods_cd().equals(code))
				for (ShopProductDto c : p.getChild())
					list.add(c.getShopcd() + ":" + c.getSendstats());
		return list;
	}

	/** The rows of a U-mode grid (goods code : status). */
	List<String> grid(String name) throws Exception {
		GridTableViewer g = field(m, name);
		List<String> list = new ArrayList<>();
		if (g.getInput() instanceof List)
			for (Object o : (List<?>) g.getInput())
				list.add(((ShopProductDto) o).getCompayny_goods_cd() + ":" + ((ShopProductDto) o).getSendstats());
		return list;
	}

	String tabs(String name) throws Exception {
		List<String> list = new ArrayList<>();
		for (org.eclipse.swt.widgets.TabItem t : ((TabFolder) field(m, name)).getItems())
			list.add(t.getText());
		return String.join(" ", list);
	}

	/** The combo's page entries, runs of consecutive numbers written "a-b". */
	static String sector(Combo combo) {
		List<String> parts = new ArrayList<>();
		String[] items = combo.getItems();
		for (int i = 0; i < items.length; i++) {
			int j = i;
			while (j + 1 < items.length && Integer.parseInt(items[j + 1]) == Integer.parseInt(items[j]) + 1 && j + 1 < items.length - 1 && i > 0)
				j++;
			parts.add(j > i ? items[i] + "-" + items[j] : items[i]);
			i = j;
		}
		return String.join(",", parts);
	}

	/** Selects the product's row in the product tree (A/C mode). */
	void selectProduct(String code) throws Exception {
		selectProduct(m, code);
	}

	static void selectProduct(Product11stManager m, String code) throws Exception {
		TreeViewer tv = field(m, "gridTableViewer");
		for (TreeItem i : tv.getTree().getItems())
			if (((ShopProductDto) i.getData()).getCompayny_goods_cd().equals(code)) {
				tv.getTree().setSelection(i);
				return;
			}
		throw new AssertionError("no product " + code);
	}

	/** Selects a row of a U-mode grid; which = 1 top, 2 bottom (the grid the menu acts on). */
	void selectGridRow(String name, int row, int which) throws Exception {
		GridTableViewer g = field(m, name);
		g.getGrid().setSelection(row);
		java.lang.reflect.Field f = Product11stManager.class.getDeclaredField("checkcount");
		f.setAccessible(true);
		f.setInt(m, which);
	}

	/** Builds the screen's context menu and runs the action at the path (a submenu, then its item). */
	void menu(String... path) throws Exception {
		org.eclipse.jface.action.MenuManager mm = new org.eclipse.jface.action.MenuManager();
		call(m, "fillContextMenu", new Class<?>[] { org.eclipse.jface.action.IMenuManager.class }, mm);
		org.eclipse.jface.action.IContributionManager current = mm;
		for (int i = 0; i < path.length; i++) {
			boolean found = false;
			for (org.eclipse.jface.action.IContributionItem item : current.getItems()) {
				if (i < path.length - 1 && item instanceof org.eclipse.jface.action.MenuManager
						&& path[i].equals(((org.eclipse.jface.action.MenuManager) item).getMenuText())) {
					current = (org.eclipse.jface.action.MenuManager) item;
					found = true;
					break;
				}
				if (i == path.length - 1 && item instanceof org.eclipse.jface.action.ActionContributionItem
						&& path[i].equals(((org.eclipse.jface.action.ActionContributionItem) item).getAction().getText())) {
					((org.eclipse.jface.action.ActionContributionItem) item).getAction().run();
					return;
				}
			}
			if (!found)
				throw new AssertionError("no menu item " + String.join(" > ", path));
		}
	}

	/** The detail editor of a product on the stand-in's Wing (after a sign-in of coupang-a). */
	static String wingEditor(String productNo) throws Exception {
		java.util.Map<String, String> cookies = new com.qualevex.mlink.shop.common.IShopCommonLogin() {
		}.loginCookie("coupang-a", "pw-wing", "shop0075", true, "");
		return com.google.gson.JsonParser.parseString(org.jsoup.Jsoup.connect("https://wing.coupang.com/tenants/seller-web/vendor-inventory/editor?vendorInventoryId="
				+ productNo).cookies(cookies).ignoreContentType(true).execute().body()).getAsJsonObject().get("editor").getAsString();
	}

	String last() {
		return h.lastMessage();
	}

	static String status(String code, String shopcd) throws Exception {
		return ProductScreenHarness.value("SELECT S.SHOPSENDSTATUS FROM PRODUCT_SHOP S JOIN PRODUCT_INFO P ON P.PRODSEQ = S.PRODSEQ"
				+ " WHERE P.COMPNO = ? AND P.COMPAYNY_GOODS_CD = ? AND S.SHOPCD = ?", ProductScreenHarness.COMPNO, code, shopcd);
	}

	/** Types the password into the re-login dialog and presses 확인. */
	static void login(org.eclipse.jface.window.Window w, String password) {
		Product11stManagerLogin d = (Product11stManagerLogin) w;
		d.txtPassword.setText(password);
		d.okPressed();
		if (d.getShell() != null && !d.getShell().isDisposed())
			ProductScreenHarness.close(d, org.eclipse.jface.window.Window.CANCEL);
	}

	static void click(org.eclipse.swt.widgets.Button b) {
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** A mouse-down on the header of the grid's column with that text. */
	static void clickHeader(GridTableViewer viewer, String header) {
		org.eclipse.nebula.widgets.grid.Grid g = viewer.getGrid();
		int x = 0;
		for (org.eclipse.nebula.widgets.grid.GridColumn c : g.getColumns()) {
			if (c.getText().equals(header))
				break;
			x += c.getWidth();
		}
		Event e = new Event();
		e.x = x + 3;
		e.y = -1; // above the rows (the header band)
		e.button = 1;
		g.notifyListeners(SWT.MouseDown, e);
	}

	static void select(ToolItem item) {
		item.notifyListeners(SWT.Selection, new Event());
	}

	static TreeItem find(Tree tree, String label) {
		for (TreeItem i : tree.getItems()) {
			TreeItem r = find(i, label);
			if (r != null)
				return r;
		}
		throw new AssertionError("no tree item " + label);
	}

	static TreeItem find(TreeItem item, String label) {
		if (item.getText(0).equals(label))
			return item;
		for (TreeItem c : item.getItems()) {
			TreeItem r = find(c, label);
			if (r != null)
				return r;
		}
		return null;
	}
}
