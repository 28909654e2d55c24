/*
 * Collects cancel, return and exchange claims for a chosen period and lists the stored claims of
 * that period in a resizable grid dialog. The collect button first opens ClaimDateSelectDialog,
 * which writes its range back through setClaimDate. On OK, collectClaims runs under a busy cursor,
 * calls the opener's collect once per claim type, then rebinds both this grid and the opener's
 * order screen. bindData reads claims by the claimFrom/claimTo pair, so those two fields are the
 * state shared by the date dialog, collection and display.
 */
package com.qualevex.mlink.tot.ui;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

/**
 * 클레임수신: 상태별 수집이 가져오는 취소·반품·교환 주문. 기간을 {@link ClaimDateSelectDialog} 로 골라(최대 5일) 주문 화면에서
 * 체크한 계정(없으면 상태별 수집을 하는 모든 계정)의 클레임을 수집해 저장하고, 그 기간의 클레임을 보인다.
 */
public class ClaimReceiveManager extends CommandDialog {

	/**
	 * Used both as the shell title and as the title of every message box this dialog opens.
	 */
	public static String TITLE = "클레임수신";

	/**
	 * The period fields keep this compact form; bindData converts them before showing or querying
	 * them.
	 */
	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	/**
	 * collectClaims makes one collect call per entry, in this order, and concatenates the lines
	 * each call returns.
	 */
	static final String[] CLAIM_TYPES = { "취소", "반품", "교환" };

	/**
	 * The order screen: it supplies the checked accounts and the collect call, and it is rebound
	 * after each collection.
	 */
	private final OrderListUpload11stManager opener;
	/** 고른 기간 (yyyyMMdd); 처음에는 최근 30일 */
	private String claimFrom = LocalDate.now().minusDays(30).format(YMD);
	private String claimTo = LocalDate.now().format(YMD);
	private Label lblPeriod;
	private GridTableViewer viewer;

	public ClaimReceiveManager(Shell parentShell, OrderListUpload11stManager opener) {
		super(parentShell);
		this.opener = opener;
	}

	/** 클레임 기간 (yyyyMMdd): {@link ClaimDateSelectDialog} 가 고른 범위를 적는다. */
	public void setClaimDate(String from, String to) {
		// Only stores the pair; the grid is not reread until collectClaims or createDialogArea
		// calls bindData.
		claimFrom = from;
		claimTo = to;
	}

	public String getClaimFrom() {
		return claimFrom;
	}

	public String getClaimTo() {
		return claimTo;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// Two columns: the button and the period label share the first row, and the grid spans
		// both columns below them.
		container.setLayout(new GridLayout(2, false));
		Button btnCollect = new Button(container, SWT.PUSH);
		btnCollect.setText("클레임 수집");
		btnCollect.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/download.png"));
		btnCollect.addListener(SWT.Selection, e -> {
			// Collection runs only when the date dialog returns OK; cancelling leaves the period
			// and the grid as they were.
			if (new ClaimDateSelectDialog(this).open() == OK)
				BusyIndicator.showWhile(getShell().getDisplay(), this::collectClaims);
		});
		lblPeriod = new Label(container, SWT.NONE);
		lblPeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		viewer = new GridTableViewer(container, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		Grid grid = viewer.getGrid();
		grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		grid.setHeaderVisible(true);
		grid.setLinesVisible(true);
		// cols and widths are paired by index and must stay the same length; the switch in
		// ClaimLabelProvider follows this column order.
		String[] cols = { "쇼핑몰", "계정", "주문번호", "클레임", "클레임일", "사유", "상품명", "옵션", "수량", "수취인" };
		int[] widths = { 90, 90, 130, 70, 130, 180, 200, 110, 45, 70 };
		for (int i = 0; i < cols.length; i++) {
			GridColumn col = new GridColumn(grid, SWT.CENTER);
			col.setText(cols[i]);
			col.setWidth(widths[i]);
		}
		// ArrayContentProvider shows the List given to setInput, one row per ShopOrderMstDto.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new ClaimLabelProvider());
		// Must come after lblPeriod and viewer are built, because bindData writes to both.
		bindData();
		return container;
	}

	/** 계정들의 취소·반품·교환을 고른 기간으로 수집해 저장하고 목록을 다시 읽는다. */
	void collectClaims() {
		// Accounts checked on the order screen take precedence; the lite-order account list is
		// used only when none are checked.
		List<ShopOrderMstDto> accounts = opener.checkedAccounts();
		if (accounts.isEmpty()) {
			// A failure reading accounts ends the collection with an error box, and no collect
			// call is made.
			try {
				accounts = liteAccounts();
			} catch (IllegalStateException e) {
				MessageDialog.openError(getShell(), TITLE, "쇼핑몰 계정을 읽지 못했습니다: " + e.getMessage());
				return;
			}
		}
		// The fallback can also come back empty, for example when no account's shop has a
		// LITE_ORDER command.
		if (accounts.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "클레임을 수집할 쇼핑몰 계정이 없습니다.");
			return;
		}
		// All three types' lines are shown together in one information box, after both screens
		// have been rebound.
		List<String> lines = new ArrayList<>();
		for (String type : CLAIM_TYPES)
			lines.addAll(OrderListUpload11stManager.collect(accounts, type, claimFrom, claimTo));
		// This grid rereads the chosen period, and the opener's order screen is rebound as well so
		// it shows the saved data.
		bindData();
		opener.bindData();
		MessageDialog.openInformation(getShell(), TITLE, String.join("\n", lines));
	}

	/** 상태별 수집을 하는 회사의 모든 계정 */
	private static List<ShopOrderMstDto> liteAccounts() {
		List<ShopOrderMstDto> list = new ArrayList<>();
		try {
			// An account is kept only when IShopOrderCommand has a LITE_ORDER bean for its shop
			// id; all other accounts are skipped.
			for (ShopOrderMstDto a : ShopOrderDao.get().getOrderShopAccounts())
				if (IShopOrderCommand.getBean(a.getShopid(), IShopOrderCommand.LITE_ORDER) != null)
					list.add(a);
		} catch (Exception e) {
			// 계정을 읽지 못하면 호출한 쪽에 알린다
			throw new IllegalStateException(e.getMessage(), e);
		}
		return list;
	}

	/** 고른 기간의 클레임 (클레임 일자 기준)을 읽어 보인다. */
	void bindData() {
		// Both bounds pass through the same YDMATimeUtil conversion, and the converted values, not
		// the raw yyyyMMdd, appear in the label and go to the query.
		String from = YDMATimeUtil.convertSabangNetClaimDateToClmdt(claimFrom, false);
		String to = YDMATimeUtil.convertSabangNetClaimDateToClmdt(claimTo, false);
		lblPeriod.setText("기간 " + from + " ~ " + to);
		List<ShopOrderMstDto> claims;
		try {
			claims = ShopOrderDao.get().getOrderList(from, to, "", "CLAIM");
		} catch (Exception e) {
			// On failure the grid is emptied and the period text in the label is replaced by the
			// error, so the user can see why the list is blank.
			claims = new ArrayList<>();
			lblPeriod.setText("클레임을 읽지 못했습니다: " + e.getMessage());
		}
		viewer.setInput(claims);
	}

	List<ShopOrderMstDto> getClaims() {
		@SuppressWarnings("unchecked")
		List<ShopOrderMstDto> input = (List<ShopOrderMstDto>) viewer.getInput();
		return input;
	}

	/**
	 * Maps each ShopOrderMstDto to the ten grid columns by index; no column shows an image.
	 */
	class ClaimLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public String getColumnText(Object element, int col) {
			ShopOrderMstDto o = (ShopOrderMstDto) element;
			// Claim date and reason exist only on ShopOrderMstNewDto; for a plain ShopOrderMstDto
			// those two columns are read from a newly built ShopOrderMstNewDto.
			ShopOrderMstNewDto n = o instanceof ShopOrderMstNewDto ? (ShopOrderMstNewDto) o : new ShopOrderMstNewDto();
			String v;
			switch (col) {
			case 0:
				v = o.getShopnm();
				break;
			case 1:
				v = o.getShop_userid();
				break;
			case 2:
				v = o.getOrder_id();
				break;
			case 3:
				// The order status code is shown as the name the opener's statusName gives it.
				v = OrderListUpload11stManager.statusName(o.getOrder_status());
				break;
			case 4:
				// Rows with no claim registration date (null or empty) show the order date
				// instead.
				v = n.getClaim_reg_date() == null || n.getClaim_reg_date().isEmpty() ? o.getOrder_date() : n.getClaim_reg_date();
				break;
			case 5:
				v = n.getClaim_reason();
				break;
			case 6:
				v = o.getP_product_name();
				break;
			case 7:
				v = o.getP_sku_value();
				break;
			case 8:
				v = o.getSale_cnt();
				break;
			// Column 9, the receiver, is also the result for any other index.
			default:
				v = o.getReceive_name();
			}
			// Null fields become empty cells.
			return v == null ? "" : v;
		}

		@Override
		public Image getColumnImage(Object element, int col) {
			return null;
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button: the CANCEL id closes the dialog through the standard cancel path, and
		// true makes it the shell's default button.
		Button btnClose = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", true);
		btnClose.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	/**
	 * This is only the starting size: the ten column widths add up to 1115, so the grid scrolls
	 * horizontally, and CommandDialog lets the user resize the shell.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(1000, 560);
	}
}
