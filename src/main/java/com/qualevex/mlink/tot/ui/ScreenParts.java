package com.qualevex.mlink.tot.ui;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/**
 * 화면들(작업관리, 주문연동, 문의연동, 부가정보, 통계정보)이 함께 쓰는 조각: 목록 그리드, 단추, 쇼핑몰 계정 목록, 조회 줄.
 */
final class ScreenParts {

	private ScreenParts() {
	}

	/**
	 * 부모를 가득 채우는 목록 그리드: 헤더(68,80,94 배경, 흰 글자)와 MyCellRenderer 를 단 가운데 정렬 컬럼들, 내용은
	 * ArrayContentProvider. style 은 화면마다의 GridTableViewer 스타일.
	 */
	static GridTableViewer grid(Composite parent, int style, String[] columns, int[] widths) {
		GridTableViewer viewer = new GridTableViewer(parent, style);
		Grid grid = viewer.getGrid();
		grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		grid.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		grid.setHeaderVisible(true);
		grid.setLinesVisible(true);
		MyColumnHeaderRenderer header = new MyColumnHeaderRenderer();
		header.setRGB(68, 80, 94);
		header.setFGC(1);
		for (int i = 0; i < columns.length; i++) {
			GridColumn col = new GridColumn(grid, SWT.CENTER);
			col.setHeaderRenderer(header);
			col.setCellRenderer(new MyCellRenderer());
			col.setText(columns[i]);
			col.setWidth(widths[i]);
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		return viewer;
	}

	/** 조회 줄과 그 위젯들: 기간(from ~ to), 쇼핑몰 콤보, 상태 콤보 */
	record SearchRow(Composite row, DateTime from, DateTime to, Combo shop, Combo status) {
	}

	/**
	 * 부모 너비의 조회 줄 (columns 칸): dateLabel 기간 (일주일 전 ~ 오늘), 쇼핑몰 콤보, statuses 이름들의 상태 콤보 ("전체"
	 * 고름). 화면은 그 뒤에 단추들을 단다.
	 */
	static SearchRow searchRow(Composite parent, int columns, String dateLabel, String[][] statuses) {
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		row.setLayout(new GridLayout(columns, false));
		new Label(row, SWT.NONE).setText(dateLabel);
		DateTime from = new DateTime(row, SWT.BORDER | SWT.DATE | SWT.DROP_DOWN);
		new Label(row, SWT.NONE).setText("~");
		DateTime to = new DateTime(row, SWT.BORDER | SWT.DATE | SWT.DROP_DOWN);
		LocalDate weekAgo = LocalDate.now().minusDays(7);
		from.setDate(weekAgo.getYear(), weekAgo.getMonthValue() - 1, weekAgo.getDayOfMonth());
		new Label(row, SWT.NONE).setText("  쇼핑몰");
		Combo shop = new Combo(row, SWT.READ_ONLY);
		new Label(row, SWT.NONE).setText("  상태");
		Combo status = new Combo(row, SWT.READ_ONLY);
		for (String[] s : statuses)
			status.add(s[0]);
		status.select(0);
		return new SearchRow(row, from, to, shop, status);
	}

	/** 누르면 모래시계를 보이며 action 을 부르는 단추 (icon: 플러그인의 그림 경로) */
	static Button busyButton(Composite parent, String text, String icon, Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", icon));
		b.addListener(SWT.Selection, e -> BusyIndicator.showWhile(b.getDisplay(), action));
		return b;
	}

	/** 쇼핑몰 계정을 체크해 고르는 표: 쇼핑몰, 아이디, 별칭 컬럼 (widths 는 그 너비) */
	static Table accountCheckTable(Composite parent, int... widths) {
		Table t = new Table(parent, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.V_SCROLL);
		t.setHeaderVisible(true);
		String[] names = { "쇼핑몰", "아이디", "별칭" };
		for (int i = 0; i < names.length; i++) {
			TableColumn col = new TableColumn(t, SWT.NONE);
			col.setText(names[i]);
			col.setWidth(widths[i]);
		}
		return t;
	}

	/**
	 * 로그인한 회사의 쇼핑몰 계정 가운데 그 쇼핑몰 코드가 shopFilter 에 맞는 것들. 읽다가 실패하면 onError 로 알리고 그때까지
	 * 모은 계정을 돌려준다.
	 */
	static List<ShopOrderMstDto> loadAccounts(Predicate<String> shopFilter, Consumer<String> onError) {
		List<ShopOrderMstDto> accounts = new ArrayList<>();
		try {
			for (ShopOrderMstDto a : ShopOrderDao.get().getOrderShopAccounts())
				if (shopFilter.test(a.getShopid()))
					accounts.add(a);
		} catch (Exception e) {
			onError.accept("쇼핑몰 계정을 읽지 못했습니다: " + e.getMessage());
		}
		return accounts;
	}

	/** 표를 계정들로 다시 채운다: 줄마다 쇼핑몰, 아이디, 별칭 (줄의 data 는 계정) */
	static void fillAccounts(Table table, List<ShopOrderMstDto> accounts) {
		table.removeAll();
		for (ShopOrderMstDto a : accounts) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { a.getShopnm(), a.getShop_userid(), a.getNickname() });
			item.setData(a);
		}
	}

	/** 표에서 체크한 계정들 */
	static List<ShopOrderMstDto> checkedAccounts(Table table) {
		List<ShopOrderMstDto> list = new ArrayList<>();
		for (TableItem item : table.getItems())
			if (item.getChecked())
				list.add((ShopOrderMstDto) item.getData());
		return list;
	}

	/**
	 * 쇼핑몰 거르기 콤보를 "전체"와 계정들의 쇼핑몰로 다시 채우고 "전체"를 고른다. 계정들의 쇼핑몰 (코드 → 이름, 처음 나온
	 * 차례) 을 돌려준다.
	 */
	static Map<String, String> fillShopCombo(Combo combo, List<ShopOrderMstDto> accounts) {
		Map<String, String> shops = new LinkedHashMap<>();
		for (ShopOrderMstDto a : accounts)
			shops.put(a.getShopid(), a.getShopnm());
		combo.removeAll();
		combo.add("전체");
		combo.setData("codes", new ArrayList<>(shops.keySet()));
		for (String name : shops.values())
			combo.add(name);
		combo.select(0);
		return shops;
	}

	/** 쇼핑몰 거르기 콤보에서 고른 쇼핑몰 코드 ("전체"면 "") */
	@SuppressWarnings("unchecked")
	static String selectedShopcd(Combo combo) {
		int i = combo.getSelectionIndex();
		List<String> codes = (List<String>) combo.getData("codes");
		return i <= 0 || codes == null ? "" : codes.get(i - 1);
	}
}
