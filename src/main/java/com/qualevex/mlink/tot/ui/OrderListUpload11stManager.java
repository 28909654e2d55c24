/*
 * Builds the order-link screen: a search row, three command groups and an order grid, each button
 * wired through ScreenParts.busyButton to a method here. The shared state is the field orders,
 * which bindData reloads from ShopOrderDao using the date, shop and status filters; the grid, the
 * courier combo, Excel export and the dome-mall commands read either it or the grid selection.
 * Commands write result codes, result texts and invoice fields onto the ShopOrderMstDto objects
 * themselves and save them with ShopOrderDao.SaveOrUpdate, and most then call bindData so the grid
 * shows what was stored. The static methods collect and run hold the per-account and per-shop
 * logic and need no widgets.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.dao.UserExcelFormDao;
import com.qualevex.mlink.shop.dao.UserExcelFormMasterDto;
import com.qualevex.mlink.shop.liteOrder.ExcelFormDetail;
import com.qualevex.mlink.shop.liteOrder.ExcelFormManager;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderCollectConnection;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderPrepare;
import com.qualevex.mlink.shop.ownerclan.OwnerClanCommon;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

/**
 * 주문연동: 로그인한 회사의 수집한 주문 목록과, 고른 쇼핑몰 계정·주문으로 부르는 주문 명령들 — 주문수집(신규주문은 신규
 * 수집 명령, 그 밖의 상태와 신규 수집이 없는 쇼핑몰은 상태별 수집), 발주확인, 발송처리, 송장수정, 취소승인, 클레임 동기화.
 * 명령의 결과는 저장하고 목록에 보인다. 클레임수신과 엑셀양식설정 창을 열고, 고른 주문(없으면 목록)을 고른 엑셀 양식대로
 * 저장한다(엑셀저장). 도매몰: 고른 주문을 그 상품의 도매몰로
 * 보내고(도매몰 보내기), 도매몰 주문의 송장을 가져오고(송장 수집), 오너클랜의 중복 주문 의심 건을 보인다.
 */
public class OrderListUpload11stManager extends Composite {

	public static String ID = "com.qualevex.mlink.tot.ui.OrderListUpload11stManager";
	/**
	 * Used as the title of every message dialog this screen opens.
	 */
	public static String TITLE = "주문연동";

	/** 상태별 수집의 상태들 (ShopOrderMstNewDto.specificStatus) */
	static final String[] COLLECT_STATUS = { "신규주문", "발주후주문", "배송중", "배송완료", "구매확정", "취소", "반품", "교환", "통합" };
	/** 목록의 상태 거르기: 이름과 코드 ("" 모두, CLAIM 클레임들) */
	static final String[][] LIST_STATUS = { { "전체", "" }, { "신규주문", "100" }, { "배송중", "403" }, { "배송완료", "410" },
			{ "구매확정", "901" }, { "클레임", "CLAIM" } };

	/**
	 * The order here must match the case numbers in OrderLabelProvider.getColumnText; the last
	 * column, 처리결과, is that method's default case and the only column getForeground paints red.
	 */
	private final String[] columns = { "No.", "쇼핑몰", "계정", "주문번호", "주문일", "상태", "상품번호", "상품코드", "상품명", "옵션", "수량",
			"결제금액", "수취인", "연락처", "주소", "택배사", "송장번호", "처리결과" };
	/**
	 * Pixel widths, one for each entry of columns and in the same order, so both arrays hold 18
	 * entries.
	 */
	private final int[] widths = { 45, 90, 90, 130, 130, 70, 100, 90, 200, 120, 45, 80, 70, 110, 220, 80, 110, 220 };

	private DateTime dateFrom;
	private DateTime dateTo;
	private Combo cmbShop;
	private Combo cmbListStatus;
	private Combo cmbCollectStatus;
	private Combo cmbExcelForm;
	private Table tblAccounts;
	private Combo cmbDelivery;
	private Text txtInvoice;
	private Label lblMessage;
	private GridTableViewer viewer;

	/**
	 * Accounts that passed hasOrderCommand; they fill both the account check table and the shop
	 * filter combo.
	 */
	private List<ShopOrderMstDto> accounts = new ArrayList<>();
	/**
	 * Rows shown in the grid, replaced as a whole by bindData. Excel export and dome invoice
	 * collection fall back to these rows when nothing is selected, the courier lookup uses the
	 * first of them, and the duplicate check always reads them.
	 */
	private List<ShopOrderMstDto> orders = new ArrayList<>();
	/**
	 * Kept index-aligned with the items of cmbDelivery, so combo index i means couriers.get(i);
	 * enterInvoice depends on this.
	 */
	private List<ShopDeliveryDto> couriers = new ArrayList<>();
	/** 엑셀저장에 쓸 수 있는 양식들 (사용여부 Y), 양식 칸의 순서 */
	private List<UserExcelFormMasterDto> excelForms = new ArrayList<>();

	public OrderListUpload11stManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		createSearchRow();
		createCommandRows();
		createGrid();
		lblMessage = new Label(this, SWT.NONE);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The widgets must exist before these loads run, because the loads fill the table, the
		// combos and the grid; lblMessage is created first so that load errors can go through
		// showMessage.
		loadAccounts();
		loadExcelForms();
		bindData();
	}

	// ---- 화면

	private void createSearchRow() {
		ScreenParts.SearchRow search = ScreenParts.searchRow(this, 12, "주문일자", LIST_STATUS);
		Composite row = search.row();
		dateFrom = search.from();
		dateTo = search.to();
		cmbShop = search.shop();
		cmbListStatus = search.status();
		button(row, "조회", "icons/N검색.png", this::bindData);
		Button btnExcelForm = new Button(row, SWT.PUSH);
		btnExcelForm.setText("엑셀양식설정");
		btnExcelForm.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		// After the form editor closes, the form combo is rebuilt so that added, renamed or
		// disabled forms appear; removeAll in loadExcelForms also clears the previous choice.
		btnExcelForm.addListener(SWT.Selection, e -> {
			new ExcelFormManager(getShell()).open();
			loadExcelForms();
		});
		cmbExcelForm = new Combo(row, SWT.READ_ONLY);
		button(row, "엑셀저장", "icons/N엑셀저장.png", this::saveExcel);
	}

	private void createCommandRows() {
		Composite row = new Composite(this, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		row.setLayout(new GridLayout(3, false));

		Group grpCollect = new Group(row, SWT.NONE);
		grpCollect.setText("주문수집");
		grpCollect.setLayout(new GridLayout(3, false));
		grpCollect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		tblAccounts = ScreenParts.accountCheckTable(grpCollect, 120, 110, 110);
		// Spans all three columns of the group, so the table sits above the row holding the status
		// label, combo and button.
		GridData gdAccounts = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gdAccounts.heightHint = 90;
		gdAccounts.widthHint = 360;
		tblAccounts.setLayoutData(gdAccounts);
		new Label(grpCollect, SWT.NONE).setText("수집상태");
		cmbCollectStatus = new Combo(grpCollect, SWT.READ_ONLY);
		cmbCollectStatus.setItems(COLLECT_STATUS);
		// Defaults to 신규주문, which collect sends to the shop's NEW_ORDER command when the shop has
		// one.
		cmbCollectStatus.select(0);
		button(grpCollect, "주문수집", "icons/download.png", this::collectOrders);

		Group grpOrder = new Group(row, SWT.NONE);
		grpOrder.setText("선택한 주문");
		grpOrder.setLayout(new GridLayout(1, false));
		grpOrder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Composite actions = new Composite(grpOrder, SWT.NONE);
		actions.setLayout(new GridLayout(6, false));
		// Each of these five buttons acts only on the grid selection through runOnSelection, and
		// the label is reused as the prefix of the prompt and result messages.
		button(actions, "발주확인", "icons/N완료S.png", () -> runOnSelection(IShopOrderCommand.CONFIRM, "발주확인"));
		button(actions, "발송처리", "icons/N업로드.png", () -> runOnSelection(IShopOrderCommand.EXPRESS, "발송처리"));
		button(actions, "송장수정", "icons/N수정.png", () -> runOnSelection(IShopOrderCommand.CHANGE_EXPRESS, "송장수정"));
		button(actions, "취소승인", "icons/N취소S.png", () -> runOnSelection(IShopOrderCommand.CANCEL_APPROVAL, "취소승인"));
		button(actions, "클레임동기화", "icons/N재연결.png", () -> runOnSelection(IShopOrderCommand.CLAIM_SYNC, "클레임동기화"));
		button(actions, "클레임수신", "icons/N로그.png", () -> new ClaimReceiveManager(getShell(), this).open());

		Composite invoice = new Composite(grpOrder, SWT.NONE);
		invoice.setLayout(new GridLayout(5, false));
		invoice.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(invoice, SWT.NONE).setText("택배사");
		cmbDelivery = new Combo(invoice, SWT.READ_ONLY);
		cmbDelivery.setLayoutData(new GridData(130, SWT.DEFAULT));
		new Label(invoice, SWT.NONE).setText("송장번호");
		txtInvoice = new Text(invoice, SWT.BORDER);
		txtInvoice.setLayoutData(new GridData(180, SWT.DEFAULT));
		// Stores the courier and invoice number on the selected orders; in run, 발송처리 and 송장수정 fail
		// any order that lacks either field.
		button(invoice, "송장입력", "icons/N저장.png", this::enterInvoice);

		Group grpDome = new Group(row, SWT.NONE);
		grpDome.setText("도매몰");
		grpDome.setLayout(new GridLayout(1, false));
		grpDome.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		button(grpDome, "도매몰 보내기", "icons/N업로드.png", this::sendToDome).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button(grpDome, "송장 수집", "icons/download.png", this::collectDomeInvoices).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button(grpDome, "중복주문 확인", "icons/N검색.png", this::checkDuplicateDomeOrders)
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	private void createGrid() {
		// SWT.MULTI lets one command act on several selected orders at once.
		viewer = ScreenParts.grid(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, columns, widths);
		viewer.setLabelProvider(new OrderLabelProvider());
		// Each selection change reloads the courier combo from the shop of the first selected
		// order.
		viewer.getGrid().addListener(SWT.Selection, e -> loadCouriers());
	}

	private Button button(Composite parent, String text, String icon, Runnable action) {
		// Every button runs its action as a Runnable through ScreenParts.busyButton.
		return ScreenParts.busyButton(parent, text, icon, action);
	}

	// ---- 목록

	/** 쇼핑몰 계정과 쇼핑몰 거르기 목록을 읽는다: 주문 명령이 하나라도 있는 쇼핑몰의 계정만. */
	void loadAccounts() {
		// Keeps only accounts whose shop code passes hasOrderCommand, and reports load errors
		// through showMessage.
		accounts = ScreenParts.loadAccounts(OrderListUpload11stManager::hasOrderCommand, this::showMessage);
		ScreenParts.fillAccounts(tblAccounts, accounts);
		ScreenParts.fillShopCombo(cmbShop, accounts);
	}

	static boolean hasOrderCommand(String shopcd) {
		// Returns true as soon as any of these six actions has a registered bean for the shop;
		// CHANGE_EXPRESS is not checked here.
		for (String action : new String[] { IShopOrderCommand.NEW_ORDER, IShopOrderCommand.LITE_ORDER, IShopOrderCommand.CONFIRM,
				IShopOrderCommand.EXPRESS, IShopOrderCommand.CANCEL_APPROVAL, IShopOrderCommand.CLAIM_SYNC })
			if (IShopOrderCommand.getBean(shopcd, action) != null)
				return true;
		return false;
	}

	/** 조건(주문일, 쇼핑몰, 상태)으로 주문 목록을 다시 읽어 보인다. */
	public void bindData() {
		// Returns early once the composite is disposed, because the widgets read below would no
		// longer be usable.
		if (isDisposed())
			return;
		try {
			// Math.max turns -1 (no status chosen) into index 0, which is 전체 with an empty code
			// meaning all statuses.
			orders = ShopOrderDao.get().getOrderList(YDMATimeUtil.getRoRddtDate(dateFrom), YDMATimeUtil.getRoRddtDate(dateTo),
					selectedShopcd(), LIST_STATUS[Math.max(0, cmbListStatus.getSelectionIndex())][1]);
		} catch (Exception e) {
			// If the read fails, the grid is cleared rather than left showing the previous rows.
			orders = new ArrayList<>();
			showMessage("주문 목록을 읽지 못했습니다: " + e.getMessage());
		}
		viewer.setInput(orders);
		// The couriers follow the new list, because with no selection they come from its first
		// order.
		loadCouriers();
	}

	/** 사용하는 엑셀 양식들을 양식 칸에 둔다. */
	private void loadExcelForms() {
		// A fresh list is built before the read, so a failed read leaves no forms, and the combo
		// rebuilt below stays index-aligned with excelForms.
		excelForms = new ArrayList<>();
		try {
			// Only forms whose useYN is N are skipped; any other value, null included, counts as
			// in use.
			for (UserExcelFormMasterDto f : UserExcelFormDao.get().getUserExcelFormMasterAll())
				if (!"N".equals(f.getUseYN()))
					excelForms.add(f);
		} catch (Exception e) {
			showMessage("엑셀 양식을 읽지 못했습니다: " + e.getMessage());
		}
		cmbExcelForm.removeAll();
		for (UserExcelFormMasterDto f : excelForms)
			cmbExcelForm.add(f.getExcelFormName());
	}

	/** 고른 주문(없으면 목록의 모든 주문)을 고른 엑셀 양식대로 .xlsx 파일에 저장한다. */
	void saveExcel() {
		// For example, with 3 of 50 rows selected only those 3 are written; with none selected,
		// all 50 are written.
		List<ShopOrderMstDto> list = selectedOrders();
		if (list.isEmpty())
			list = orders;
		// When the list is empty, that message takes precedence even if no form is chosen.
		if (cmbExcelForm.getSelectionIndex() < 0 || list.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, list.isEmpty() ? "엑셀로 저장할 주문이 없습니다." : "엑셀 양식을 선택하세요.");
			return;
		}
		UserExcelFormMasterDto form = excelForms.get(cmbExcelForm.getSelectionIndex());
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.xlsx" });
		dialog.setFileName(form.getExcelFormName() + ".xlsx");
		// Makes the save dialog ask for confirmation before replacing an existing file.
		dialog.setOverwrite(true);
		String path = dialog.open();
		// A null path means the user cancelled, so nothing is written.
		if (path == null)
			return;
		try {
			ExcelFormDetail.writeOrders(form, list, path);
			showMessage(list.size() + "건의 주문을 [" + form.getExcelFormName() + "] 양식으로 저장했습니다: " + path);
		} catch (Exception e) {
			MessageDialog.openError(getShell(), TITLE, "엑셀로 저장하지 못했습니다: " + e.getMessage());
		}
	}

	private String selectedShopcd() {
		return ScreenParts.selectedShopcd(cmbShop);
	}

	/** 고른 주문(없으면 목록 첫 주문)의 쇼핑몰 택배사들을 택배사 칸에 둔다. */
	private void loadCouriers() {
		List<ShopOrderMstDto> sel = selectedOrders();
		// The shop comes from the first selected order, otherwise from the first listed order,
		// otherwise it is empty, which yields no couriers. With a mixed-shop selection, only the
		// first order's couriers appear.
		String shopcd = !sel.isEmpty() ? sel.get(0).getShopid() : orders.isEmpty() ? "" : orders.get(0).getShopid();
		// The current courier name is remembered so that it stays selected when the new list
		// contains it; otherwise the first courier is selected.
		String current = cmbDelivery.getText();
		try {
			couriers = shopcd.isEmpty() ? new ArrayList<>() : ShopCommonDao.get().getExpress(shopcd);
		} catch (Exception e) {
			// A failed lookup empties the courier combo without any message.
			couriers = new ArrayList<>();
		}
		cmbDelivery.removeAll();
		for (ShopDeliveryDto d : couriers)
			cmbDelivery.add(d.getDivNM());
		int idx = cmbDelivery.indexOf(current);
		// On an empty combo, select(0) selects nothing, so getSelectionIndex stays -1 and
		// enterInvoice rejects the input.
		cmbDelivery.select(idx >= 0 ? idx : 0);
	}

	List<ShopOrderMstDto> selectedOrders() {
		List<ShopOrderMstDto> list = new ArrayList<>();
		// The grid's input is always orders, so every selected element is a ShopOrderMstDto.
		for (Object o : viewer.getStructuredSelection().toList())
			list.add((ShopOrderMstDto) o);
		return list;
	}

	List<ShopOrderMstDto> checkedAccounts() {
		return ScreenParts.checkedAccounts(tblAccounts);
	}

	/** 주문 목록 아래 줄에 알림을 쓴다. */
	void showMessage(String text) {
		// Skips the write when the label is disposed, and shows null as an empty line.
		if (!lblMessage.isDisposed())
			lblMessage.setText(text == null ? "" : text);
	}

	// ---- 명령

	private void collectOrders() {
		List<ShopOrderMstDto> chosen = checkedAccounts();
		if (chosen.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "주문을 수집할 쇼핑몰 계정을 체크하세요.");
			return;
		}
		// The period passed here comes from getOrddtDate (the yyyyMMdd form that collect expects),
		// while bindData queries with getRoRddtDate.
		List<String> lines = collect(chosen, cmbCollectStatus.getText(), YDMATimeUtil.getOrddtDate(dateFrom),
				YDMATimeUtil.getOrddtDate(dateTo));
		// The list is reloaded before the summary dialog opens, so newly saved orders are already
		// visible behind it.
		bindData();
		MessageDialog.openInformation(getShell(), TITLE, String.join("\n", lines));
	}

	/**
	 * 계정마다 주문을 수집해 저장한다 (기간 from~to, yyyyMMdd). 신규주문은 그 쇼핑몰의 신규 수집 명령(이미 저장된 주문은
	 * 뺀다)으로, 그 밖의 상태와 신규 수집 명령이 없는 쇼핑몰은 상태별 수집 명령으로. 계정마다 결과 한 줄.
	 */
	static List<String> collect(List<ShopOrderMstDto> chosen, String status, String from, String to) {
		List<String> lines = new ArrayList<>();
		for (ShopOrderMstDto account : chosen) {
			String name = account.getShopnm() + " (" + account.getShop_userid() + ")";
			try {
				// Only 신규주문 tries NEW_ORDER. For other statuses, or when the shop has no NEW_ORDER
				// bean, cmd stays null and the code falls through to LITE_ORDER.
				IShopOrderCommand cmd = "신규주문".equals(status) ? IShopOrderCommand.getBean(account.getShopid(), IShopOrderCommand.NEW_ORDER)
						: null;
				List<? extends ShopOrderMstDto> found;
				if (cmd != null) {
					// The new-order command takes a one-element list whose only entry carries the
					// account's credentials and the period.
					ShopOrderMstDto req = request(account, new ShopOrderMstDto(), from, to);
					List<ShopOrderMstDto> param = new ArrayList<>();
					param.add(req);
					found = cmd.Completed(param);
				} else {
					cmd = IShopOrderCommand.getBean(account.getShopid(), IShopOrderCommand.LITE_ORDER);
					if (cmd == null) {
						lines.add(name + ": 주문수집을 지원하지 않는 쇼핑몰입니다.");
						continue;
					}
					// This cast holds because request returns the same ShopOrderMstNewDto object
					// it was given.
					ShopOrderMstNewDto req = (ShopOrderMstNewDto) request(account, new ShopOrderMstNewDto(), from, to);
					// specificStatus tells the lite command which status to collect, taken from
					// the COLLECT_STATUS combo.
					req.setSpecificStatus(status);
					found = cmd.CompletedLite(req);
				}
				// A null result counts as 0. Otherwise the count is whatever SaveOrUpdate returns,
				// so a line reads, for example, "ShopA (seller1): 배송중 3건 수집".
				int saved = found == null ? 0 : ShopOrderDao.get().SaveOrUpdate(found);
				lines.add(name + ": " + status + " " + saved + "건 수집");
			} catch (Exception e) {
				lines.add(name + ": 수집 실패 - " + e.getMessage());
			}
		}
		return lines;
	}

	/** 수집 요청: 계정의 접속 정보와 회사, 기간 */
	private static ShopOrderMstDto request(ShopOrderMstDto account, ShopOrderMstDto req, String from, String to) {
		// Fills req in place with the account's company, shop identity, login and API keys, plus
		// the period, and returns the same object so callers can keep its subtype.
		req.setCompno(account.getCompno());
		req.setShopid(account.getShopid());
		req.setShopseq(account.getShopseq());
		req.setShop_userid(account.getShop_userid());
		req.setShopPw(account.getShopPw());
		req.setApikey(account.getApikey());
		req.setAuthkey1(account.getAuthkey1());
		req.setAuthKey2(account.getAuthKey2());
		req.setVendorId(account.getVendorId());
		req.setNickname(account.getNickname());
		req.setShopnm(account.getShopnm());
		req.setStartDt(from);
		req.setEndDt(to);
		return req;
	}

	private void runOnSelection(String action, String label) {
		List<ShopOrderMstDto> sel = selectedOrders();
		if (sel.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, label + "할 주문을 선택하세요.");
			return;
		}
		int ok = run(action, sel, YDMATimeUtil.getOrddtDate(dateFrom), YDMATimeUtil.getOrddtDate(dateTo));
		bindData();
		showMessage(label + ": " + sel.size() + "건 중 " + ok + "건 처리");
	}

	/**
	 * 주문들에 작업을 한다: 쇼핑몰·계정별로 그 쇼핑몰의 명령을 (목록 첫 주문에 기간을 적어) 부르고, 명령이 돌려준 주문과 넘긴
	 * 주문을 결과(처리결과 칸)와 함께 저장한다. 작업이 없는 쇼핑몰이나 송장 없는 발송·송장수정은 명령을 부르지 않고 실패로 적는다.
	 * 성공(결과 코드 1)한 주문 수를 돌려준다.
	 */
	static int run(String action, List<ShopOrderMstDto> selected, String from, String to) {
		// Groups orders by shop code and seller id joined with a newline, keeping first-seen
		// order. For example, A(shopX,u1), B(shopY,u1), C(shopX,u1) give the groups [A,C] and [B].
		Map<String, List<ShopOrderMstDto>> groups = new LinkedHashMap<>();
		for (ShopOrderMstDto o : selected)
			groups.computeIfAbsent(o.getShopid() + "\n" + o.getShop_userid(), k -> new ArrayList<>()).add(o);
		// Keyed by identity, so each object is saved once even when the command returns the
		// instances it was given, while distinct objects with equal fields are all kept.
		Map<ShopOrderMstDto, Boolean> toSave = new IdentityHashMap<>();
		for (List<ShopOrderMstDto> group : groups.values()) {
			List<ShopOrderMstDto> send = new ArrayList<>();
			for (ShopOrderMstDto o : group) {
				// Every selected order enters the save set, including those that fail before any
				// command runs, so their failure text is also stored.
				toSave.put(o, true);
				// Shipping and invoice-change need both a courier id and an invoice number; an
				// order missing either is failed here and never sent.
				if ((IShopOrderCommand.EXPRESS.equals(action) || IShopOrderCommand.CHANGE_EXPRESS.equals(action))
						&& (blank(o.getDelivery_id()) || blank(o.getInvoice_no()))) {
					fail(o, "택배사와 송장번호를 먼저 입력하세요.");
					continue;
				}
				send.add(o);
			}
			if (send.isEmpty())
				continue;
			// All orders in a group share one shop, so the first order's shop code selects the
			// command.
			IShopOrderCommand cmd = IShopOrderCommand.getBean(send.get(0).getShopid(), action);
			if (cmd == null) {
				send.forEach(o -> fail(o, "이 쇼핑몰은 지원하지 않는 작업입니다."));
				continue;
			}
			// Only the first order sent carries the period.
			send.get(0).setStartDt(from);
			send.get(0).setEndDt(to);
			try {
				// Returned orders are added to the save set; the success count below reads result
				// codes only on the selected objects.
				List<ShopOrderMstDto> result = cmd.Completed(send);
				if (result != null)
					result.forEach(o -> toSave.put(o, true));
			} catch (Exception e) {
				// An exception fails only this group's orders; the remaining groups still run.
				send.forEach(o -> fail(o, e.getMessage()));
			}
		}
		Collection<ShopOrderMstDto> saved = toSave.keySet();
		try {
			// A single save covers every group. If it throws, every selected order is marked
			// failed, which makes the return value 0.
			ShopOrderDao.get().SaveOrUpdate(new ArrayList<>(saved));
		} catch (Exception e) {
			selected.forEach(o -> fail(o, "저장 실패: " + e.getMessage()));
		}
		// Example: 5 selected for EXPRESS, 2 without invoices, and the command sets code 1 on the
		// other 3, so the method returns 3.
		int ok = 0;
		for (ShopOrderMstDto o : selected)
			if ("1".equals(o.getResult_code()))
				ok++;
		return ok;
	}

	private static void fail(ShopOrderMstDto o, String text) {
		// -1 is the failure code that getForeground paints red and that describeDomeSend leaves
		// unchanged.
		o.setResult_code("-1");
		o.setResult_text(text);
	}

	private static boolean blank(String s) {
		// A string of only whitespace also counts as blank.
		return s == null || s.trim().isEmpty();
	}

	/** 고른 주문들에 택배사와 송장번호를 적어 저장한다 (발송처리·송장수정 전에). */
	private void enterInvoice() {
		List<ShopOrderMstDto> sel = selectedOrders();
		int i = cmbDelivery.getSelectionIndex();
		// Besides the empty checks, i must fall inside couriers, so the combo index can be used on
		// that list safely.
		if (sel.isEmpty() || i < 0 || i >= couriers.size() || txtInvoice.getText().trim().isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "주문을 선택하고 택배사와 송장번호를 입력하세요.");
			return;
		}
		ShopDeliveryDto courier = couriers.get(i);
		for (ShopOrderMstDto o : sel) {
			// Every selected order must belong to the courier's shop; a single mismatch aborts
			// before any order is changed.
			if (!courier.getShopcd().equals(o.getShopid())) {
				MessageDialog.openInformation(getShell(), TITLE, "한 쇼핑몰의 주문들을 골라 그 쇼핑몰의 택배사로 입력하세요.");
				return;
			}
		}
		for (ShopOrderMstDto o : sel) {
			o.setDelivery_id(courier.getDlvID());
			o.setDeliveryName(courier.getDivNM());
			o.setInvoice_no(txtInvoice.getText().trim());
		}
		try {
			ShopOrderDao.get().SaveOrUpdate(sel);
			showMessage(sel.size() + "건에 송장을 입력했습니다.");
		} catch (Exception e) {
			showMessage("송장 저장 실패: " + e.getMessage());
		}
		// refresh redraws the changed rows that are already in memory, without querying the list
		// again.
		viewer.refresh();
	}

	// ---- 도매몰: 도매몰 보내기, 송장 수집, 중복주문 확인

	/**
	 * 고른 주문(신규주문 등)을 그 상품의 도매몰로 보낸다: 도매몰 계정별로 묶어 확인창에 보이고, 보내면 결과를 처리결과 칸에
	 * 적는다.
	 */
	void sendToDome() {
		List<ShopOrderMstDto> sel = selectedOrders();
		if (sel.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "도매몰로 보낼 주문을 선택하세요.");
			return;
		}
		List<ShopOrderMstDto> rejected = new ArrayList<>();
		Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> groups;
		try {
			// Returns the orders grouped by ShoppingMallDetailDto and adds those it leaves out to
			// rejected.
			groups = MLinkDomeOrderPrepare.get().prepare(sel, rejected);
		} catch (Exception e) {
			MessageDialog.openInformation(getShell(), TITLE, "도매몰 보내기를 준비하지 못했습니다: " + e.getMessage());
			return;
		}
		// If open returns false and some orders were rejected, only the rejected orders are saved,
		// with their result text, and the list is reloaded.
		if (!new DomeOrderSendDialog(getShell(), this, groups, rejected).open() && !rejected.isEmpty())
			saveResults(rejected);
	}

	/**
	 * 보낸 뒤: 주문마다 처리결과 글 — 도매몰 주문번호, 역마진·품절 보류, 보내지 못함 — 을 적어 저장하고 목록을 다시 읽는다.
	 */
	void afterDomeSend(List<ShopOrderMstDto> sent, List<ShopOrderMstDto> rejected) {
		// Result texts are written before the save, so they are stored together with the orders.
		describeDomeSend(sent);
		List<ShopOrderMstDto> all = new ArrayList<>(sent);
		all.addAll(rejected);
		saveResults(all);
		int ok = 0;
		for (ShopOrderMstDto o : sent)
			if ("500".equals(o.getOrder_status()))
				ok++;
		showMessage("도매몰 보내기: " + (sent.size() + rejected.size()) + "건 중 " + ok + "건 주문");
	}

	/** 도매몰 보내기 결과 글: 500 도매몰 주문번호, 201 역마진, 202 품절; 그대로인 주문은 실패로 적는다. */
	static void describeDomeSend(List<ShopOrderMstDto> sent) {
		for (ShopOrderMstDto o : sent) {
			// The checks run in order: 201 with 역마진, 202 with 품절, then 500 with a dome order code
			// and result 1. Any other order not already at -1 is failed, so status 500 with an
			// empty dome code ends up failed.
			if ("201".equals(o.getOrder_status()) && "역마진".equals(o.getDosinstatus()))
				o.setResult_text("역마진: 도매몰로 보내지 않았습니다.");
			else if ("202".equals(o.getOrder_status()) && "품절".equals(o.getDosinstatus()))
				o.setResult_text("품절: 도매몰로 보내지 않았습니다.");
			else if ("500".equals(o.getOrder_status()) && !blank(o.getDosinOrder_code()) && "1".equals(o.getResult_code()))
				o.setResult_text("도매몰 주문 " + o.getDosinOrder_code());
			else if (!"-1".equals(o.getResult_code()))
				fail(o, "도매몰에 주문되지 않았습니다. 진행창의 내용을 확인하세요.");
		}
	}

	private void saveResults(List<ShopOrderMstDto> list) {
		try {
			ShopOrderDao.get().SaveOrUpdate(list);
		} catch (Exception e) {
			showMessage("결과 저장 실패: " + e.getMessage());
		}
		// The list is reloaded even after a failed save, so the grid shows what was actually
		// stored.
		bindData();
	}

	/** 고른 주문(없으면 목록의 도매주문·배송준비 주문)의 도매몰 상태와 송장을 가져온다. */
	void collectDomeInvoices() {
		List<ShopOrderMstDto> list = selectedOrders();
		if (list.isEmpty())
			for (ShopOrderMstDto o : orders)
				if ("500".equals(o.getOrder_status()) || "501".equals(o.getOrder_status()))
					list.add(o);
		if (list.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "송장을 수집할 도매몰 주문이 없습니다.");
			return;
		}
		YDMAProgressBar.get().start("도매몰 송장 수집", list.size(), 100, true);
		try {
			// The count below reads status 402 (송장등록) on these same objects after the call.
			MLinkDomeOrderCollectConnection.get().domeCollect(list, null);
		} catch (Exception e) {
			// On failure the list is still reloaded, and the invoice count is skipped.
			bindData();
			showMessage("송장 수집 실패: " + e.getMessage());
			return;
		}
		int invoices = 0;
		for (ShopOrderMstDto o : list)
			if ("402".equals(o.getOrder_status()))
				invoices++;
		bindData();
		showMessage("송장 수집: " + list.size() + "건 중 송장 " + invoices + "건");
	}

	/**
	 * 오너클랜 API 계정마다 최근 7일 결제된 오너클랜 주문 중 목록의 주문과 상품·수량·주문자·수취인이 같은데 주문번호가 다른
	 * 주문(중복 주문 의심)을 보인다.
	 */
	private void checkDuplicateDomeOrders() {
		List<String> lines = new ArrayList<>();
		try {
			// Accounts whose vendorId is Y are skipped.
			for (ShoppingMallDetailDto account : ShopCommonDao.get().getShopDtlListWithDome("shop0120")) {
				if ("Y".equals(account.getVendorId()))
					continue;
				List<ShopOrderMstDto> mine = new ArrayList<>();
				for (ShopOrderMstDto o : orders)
					if (!blank(o.getDosinOrder_code()) && o.getDosinOrder_code().endsWith("-" + account.getShopseq()))
						mine.add(o);
				// Each order returned becomes one line: dome code, goods code x quantity, orderer
				// → receiver, and order number.
				for (ShopOrderMstDto d : OwnerClanCommon.get().syncOwnerClanOrders(mine, account, null))
					lines.add(String.format("%s | %s x%s | %s → %s (주문번호 %s)", d.getDosinOrder_code(), d.getCompayny_goods_cd(),
							d.getSale_cnt(), d.getUser_name(), d.getReceive_name(), d.getOrder_id()));
			}
		} catch (Exception e) {
			// One exception stops the remaining accounts, and the lines already built are shown
			// along with the failure line.
			lines.add("확인 실패: " + e.getMessage());
		}
		MessageDialog.openInformation(getShell(), TITLE, lines.isEmpty() ? "중복 주문 의심 건이 없습니다." : "중복 주문 의심\n" + String.join("\n", lines));
	}

	// ---- 목록 칸

	/** 주문 상태 코드의 이름 (모르는 코드는 그대로) */
	static String statusName(String code) {
		// Null becomes empty, and unknown codes are shown as they are, so an unlisted status still
		// appears in the grid.
		if (code == null)
			return "";
		switch (code) {
		case "100":
			return "신규주문";
		case "201":
			return "역마진";
		case "202":
			return "품절";
		case "402":
			return "송장등록";
		case "403":
			return "배송중";
		case "410":
			return "배송완료";
		case "500":
			return "도매주문";
		case "501":
			return "배송준비";
		case "901":
			return "구매확정";
		case "C01":
			return "취소요청";
		case "C02":
			return "취소완료";
		case "R01":
			return "반품요청";
		case "R02":
			return "반품완료";
		case "E01":
			return "교환요청";
		case "E02":
			return "교환완료";
		default:
			return code;
		}
	}

	class OrderLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int col) {
			ShopOrderMstDto o = (ShopOrderMstDto) element;
			String v;
			switch (col) {
			case 0:
				// The row number is the order's 1-based position in orders, found with indexOf
				// each time the cell is drawn.
				v = String.valueOf(orders.indexOf(o) + 1);
				break;
			case 1:
				v = o.getShopnm();
				break;
			case 2:
				v = o.getShop_userid();
				break;
			case 3:
				v = o.getOrder_id();
				break;
			case 4:
				v = o.getOrder_date();
				break;
			case 5:
				v = statusName(o.getOrder_status());
				break;
			case 6:
				v = o.getMall_product_id();
				break;
			case 7:
				v = o.getCompayny_goods_cd();
				break;
			case 8:
				v = o.getP_product_name();
				break;
			case 9:
				v = o.getP_sku_value();
				break;
			case 10:
				v = o.getSale_cnt();
				break;
			case 11:
				v = o.getPay_cost();
				break;
			case 12:
				v = o.getReceive_name();
				break;
			case 13:
				v = o.getReceive_cel();
				break;
			case 14:
				v = o.getReceive_addr();
				break;
			case 15:
				v = o.getDeliveryName();
				break;
			case 16:
				v = o.getInvoice_no();
				break;
			default:
				// Last column: empty when there is no result text, the plain text for code 1,
				// otherwise prefixed with [실패]; for example, code -1 with text X shows "[실패] X".
				v = blank(o.getResult_text()) ? "" : ("1".equals(o.getResult_code()) ? "" : "[실패] ") + o.getResult_text();
			}
			// A null value from a getter shows as an empty cell.
			return v == null ? "" : v;
		}

		@Override
		public Image getColumnImage(Object element, int col) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int col) {
			ShopOrderMstDto o = (ShopOrderMstDto) element;
			// Only the result column of a -1 row is red; every other cell uses the grid's default
			// color.
			return col == columns.length - 1 && "-1".equals(o.getResult_code()) ? SWTResourceManager.getColor(SWT.COLOR_RED) : null;
		}

		@Override
		public Color getBackground(Object element, int col) {
			return null;
		}
	}
}
