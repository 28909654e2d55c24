/*
 * Shows one order-statistics row per shop account for a recent period, followed by a tinted total
 * row. The constructor builds a period combo, the table and a message label. It preselects the
 * period stored in the settings and runs search() once. search() turns the chosen period into a
 * date range ending today, queries ShopOrderDao and fills the table. periodDays and periodStart
 * are static so the day arithmetic can be used without the screen.
 */
package com.qualevex.mlink.tot.ui;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderStatDto;

/**
 * 통계정보: 로그인한 회사의 쇼핑몰 계정마다 최근 기간(환경설정의 통계 기간 stscperiod, 오늘 포함)에 수집한 주문의 주문 수,
 * 수량, 판매금액·결제금액 합과 클레임 주문 수, 그리고 합계 줄.
 */
public class StatisticalInfoManager extends Composite {

	public static String ID = "com.qualevex.mlink.tot.ui.StatisticalInfoManager";
	public static String TITLE = "통계정보";

	/** 환경설정의 통계 기간 (ShoppingMallManager 와 같은 값들) */
	static final String[] PERIODS = { "7", "15", "30", "60", "90" };
	/** 설정이 비었거나 잘못되었을 때의 기간 (환경설정의 기본값) */
	static final int DEFAULT_DAYS = 7;

	/**
	 * Parallel to widths. The same order is used when addRow sets the cell texts.
	 */
	private final String[] columns = { "쇼핑몰", "아이디", "별칭", "주문건수", "수량", "판매금액", "결제금액", "클레임" };
	private final int[] widths = { 130, 120, 120, 80, 70, 110, 110, 70 };

	private Combo cmbPeriod;
	private Label lblPeriod;
	private Table table;
	private Label lblMessage;

	public StatisticalInfoManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));

		Composite row = new Composite(this, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		row.setLayout(new GridLayout(4, false));
		new Label(row, SWT.NONE).setText("통계 기간");
		cmbPeriod = new Combo(row, SWT.READ_ONLY);
		for (String p : PERIODS)
			cmbPeriod.add(p + "일간 자료");
		// The query button reruns search() with whatever period is selected at that moment.
		ScreenParts.busyButton(row, "조회", "icons/N검색.png", this::search);
		lblPeriod = new Label(row, SWT.NONE);
		lblPeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		for (int i = 0; i < columns.length; i++) {
			// The first three columns are text and left-aligned. The number columns are
			// right-aligned.
			TableColumn col = new TableColumn(table, i < 3 ? SWT.LEFT : SWT.RIGHT);
			col.setText(columns[i]);
			col.setWidth(widths[i]);
		}

		lblMessage = new Label(this, SWT.NONE);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// periodIndex falls back to entry 0 (7 days) for a stored value outside PERIODS. For
		// example, "45" becomes 45 days, matches nothing, and gives index 0. settingsPeriod runs
		// after lblMessage exists, so any error it reports shows until search() replaces the
		// message.
		cmbPeriod.select(periodIndex(settingsPeriod()));
		search();
	}

	/** 환경설정의 통계 기간 (읽지 못하면 빈 값) */
	private String settingsPeriod() {
		try {
			return ShopCommonDao.get().getSystemConf().getStscperiod();
		} catch (Exception e) {
			showMessage("환경설정을 읽지 못했습니다: " + e.getMessage());
			return "";
		}
	}

	/** 기간 일수: 설정 값이 양의 정수가 아니면 {@link #DEFAULT_DAYS} */
	static int periodDays(String stscperiod) {
		try {
			// For example, " 30 " gives 30. "0" or "-5" gives 7. null, "" or "abc" also gives 7.
			int days = Integer.parseInt(stscperiod == null ? "" : stscperiod.trim());
			return days > 0 ? days : DEFAULT_DAYS;
		} catch (NumberFormatException e) {
			return DEFAULT_DAYS;
		}
	}

	/** 최근 days 일 (오늘 포함) 의 첫 날 */
	static LocalDate periodStart(int days, LocalDate today) {
		// For example, days 7 moves back 6 days, so the range covers 7 days including today. Days
		// 1 gives today alone.
		return today.minusDays(days - 1L);
	}

	private static int periodIndex(String stscperiod) {
		// The comparison uses the normalised number, so a stored "030" parses to 30 and still
		// matches "30".
		String days = String.valueOf(periodDays(stscperiod));
		for (int i = 0; i < PERIODS.length; i++)
			if (PERIODS[i].equals(days))
				return i;
		return 0;
	}

	/** 고른 기간으로 계정별 통계를 다시 읽어 보인다. */
	void search() {
		// Math.max turns a missing selection (-1) into entry 0. PERIODS entries always parse, so
		// this yields that entry's day count.
		int days = periodDays(PERIODS[Math.max(0, cmbPeriod.getSelectionIndex())]);
		LocalDate today = LocalDate.now();
		LocalDate from = periodStart(days, today);
		lblPeriod.setText("  " + from + " ~ " + today);
		List<ShopOrderStatDto> list;
		try {
			// LocalDate.toString gives ISO dates in yyyy-MM-dd form for the DAO.
			list = ShopOrderDao.get().getOrderStatistics(from.toString(), today.toString());
			showMessage("쇼핑몰 계정 " + list.size() + "개");
		} catch (Exception e) {
			// On failure the table still gets a total row of zeros.
			list = new ArrayList<>();
			showMessage("주문 통계를 읽지 못했습니다: " + e.getMessage());
		}
		table.removeAll();
		// The total row sums the five numeric columns across all accounts.
		ShopOrderStatDto sum = new ShopOrderStatDto();
		sum.setShopnm("합계");
		for (ShopOrderStatDto s : list) {
			addRow(s);
			sum.setOrderCnt(sum.getOrderCnt() + s.getOrderCnt());
			sum.setSaleCnt(sum.getSaleCnt() + s.getSaleCnt());
			sum.setTotalCost(sum.getTotalCost() + s.getTotalCost());
			sum.setPayCost(sum.getPayCost() + s.getPayCost());
			sum.setClaimCnt(sum.getClaimCnt() + s.getClaimCnt());
		}
		// Added last so it always sits at the bottom of the table.
		addRow(sum).setBackground(SWTResourceManager.getColor(235, 238, 242));
		// The period label's text width changes with each search, so the row is laid out again.
		lblPeriod.getParent().layout(true);
	}

	private TableItem addRow(ShopOrderStatDto s) {
		// The format groups thousands without decimals. For example, 1234567 shows as "1,234,567".
		DecimalFormat won = new DecimalFormat("#,##0");
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(new String[] { s.getShopnm(), s.getShopid(), s.getNickname(), won.format(s.getOrderCnt()),
				won.format(s.getSaleCnt()), won.format(s.getTotalCost()), won.format(s.getPayCost()), won.format(s.getClaimCnt()) });
		item.setData(s);
		return item;
	}

	private void showMessage(String text) {
		// Guards both calls made before the label is created and calls made after the screen is
		// disposed.
		if (lblMessage != null && !lblMessage.isDisposed())
			lblMessage.setText(text);
	}
}
