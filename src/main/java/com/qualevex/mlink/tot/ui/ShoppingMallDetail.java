/*
 * Maintains the accounts of one shop code through a list table and a form below it. load() reads
 * the accounts from the DAO into both the accounts list and the table. Selecting a table row fills
 * the form through show(), and current remembers which account that is. Save inserts a new account
 * when current is null and updates current otherwise; save and delete both end by calling load(),
 * which empties the form again. The custom buttons are routed in buttonPressed and never close the
 * dialog.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

/**
 * 쇼핑몰(도매몰) ID 관리: 목록에서 고른 쇼핑몰에 등록한 회사의 계정(아이디, 비밀번호, 별칭, 인증키, API 키, 인증키2,
 * 업체코드, 접속 URL)을 추가·수정·삭제한다. row는 쇼핑몰 목록의 한 행이다([1] 쇼핑몰코드, [2] 쇼핑몰명, [15] URL).
 */
public class ShoppingMallDetail extends CommandDialog {

	/**
	 * Custom button ids are offset from CLIENT_ID so they cannot collide with the standard dialog
	 * ids. buttonPressed dispatches on them.
	 */
	private static final int NEW_ID = IDialogConstants.CLIENT_ID + 1;
	private static final int SAVE_ID = IDialogConstants.CLIENT_ID + 2;
	private static final int DELETE_ID = IDialogConstants.CLIENT_ID + 3;

	/**
	 * Only entries 1 and 2 are read, plus entry 15 when the list is long enough.
	 */
	private final List<String> row;
	/**
	 * In the shown code this flag only chooses the window title.
	 */
	private final boolean isDome;
	private final ShoppingMallDao dao = new ShoppingMallDao();

	/**
	 * Kept in the same order as the table rows, so a table selection index can be used directly as
	 * an index into this list.
	 */
	private List<ShoppingMallDetailDto> accounts = new ArrayList<>();
	/** The account being edited; null while a new one is typed. */
	private ShoppingMallDetailDto current;

	private Table table;
	private Text txt_id;
	private Text txt_pw;
	private Text txt_nick;
	private Text txt_authkey;
	private Text txt_apikey;
	private Text txt_authkey2;
	private Text txt_vendor;
	private Text txt_url;

	/**
	 * @param opener the settings screen, which reloads its list when the dialog closes
	 * @param kind "dome" for the wholesale list, "" for the shop list (the same choice as isDome)
	 */
	public ShoppingMallDetail(Shell parentShell, ShoppingMallManager opener, List<String> row, boolean isDome,
			String kind) {
		super(parentShell);
		this.row = row;
		// Either signal switches to the wholesale title. For example, isDome false with kind
		// "dome" still gives true.
		this.isDome = isDome || "dome".equals(kind);
	}

	private String title() {
		return isDome ? "도매몰 ID 관리" : "쇼핑몰 ID 관리";
	}

	private String shopcd() {
		// The shop code that every DAO call in this dialog is keyed by.
		return row.get(1);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Four columns hold two label-and-text pairs per row. The header labels, table and hint
		// each span all four columns.
		area.setLayout(new GridLayout(4, false));

		Label lbl_shop = new Label(area, SWT.NONE);
		lbl_shop.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.BOLD));
		lbl_shop.setText(String.format("[%s] %s", shopcd(), row.get(2)));
		lbl_shop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		// Entry 15 may be missing from shorter rows. An empty URL hides the line.
		if (row.size() > 15 && !row.get(15).isEmpty()) {
			Label lbl_url = new Label(area, SWT.NONE);
			lbl_url.setText("쇼핑몰 URL : " + row.get(15));
			lbl_url.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		}

		table = new Table(area, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
		gd_table.heightHint = 160;
		table.setLayoutData(gd_table);
		// Each entry is a header and a width in pixels. The width is parsed to an int below.
		String[][] columns = { { "No.", "45" }, { "아이디", "130" }, { "별칭", "110" }, { "인증키", "110" },
				{ "API 키", "110" }, { "접속 URL", "180" } };
		for (String[] c : columns) {
			TableColumn col = new TableColumn(table, SWT.LEFT);
			col.setText(c[0]);
			col.setWidth(Integer.parseInt(c[1]));
		}
		// Index -1 (nothing selected) is ignored. Any other index maps straight to accounts,
		// because load() filled the table from that list in order.
		table.addListener(SWT.Selection, e -> {
			int idx = table.getSelectionIndex();
			if (idx >= 0)
				show(accounts.get(idx));
		});

		txt_id = field(area, "아이디", SWT.BORDER);
		txt_pw = field(area, "비밀번호", SWT.BORDER | SWT.PASSWORD);
		txt_nick = field(area, "별칭", SWT.BORDER);
		txt_authkey = field(area, "인증키", SWT.BORDER);
		txt_apikey = field(area, "API 키", SWT.BORDER);
		txt_authkey2 = field(area, "인증키2", SWT.BORDER);
		txt_vendor = field(area, "업체코드", SWT.BORDER);
		txt_url = field(area, "접속 URL", SWT.BORDER);

		Label lbl_info = new Label(area, SWT.WRAP);
		lbl_info.setText("접속 URL을 비워 두면 쇼핑몰의 URL로 접속합니다. [신규]를 누르고 입력하면 새 ID로 저장됩니다.");
		lbl_info.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		lbl_info.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));

		// Called last, because load() writes into the table and the text fields, which must
		// already exist.
		load();
		return area;
	}

	private static Text field(Composite parent, String label, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text t = new Text(parent, style);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 200;
		t.setLayoutData(gd);
		return t;
	}

	/** Reloads the accounts; the form shows the account with the given number, or a new one. */
	private void load() {
		// If the read fails, accounts keeps its previous contents (empty at first), and the table
		// below is rebuilt from that list.
		try {
			accounts = dao.getShopAccounts(shopcd());
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), title(), "오류가 발생하였습니다. \n" + e.getMessage());
		}
		table.removeAll();
		for (ShoppingMallDetailDto d : accounts) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { d.getShopseq(), d.getShoppingid(), d.getNicknm1(), d.getAuthkey1(),
					d.getApikey(), d.getShopUrl() });
		}
		// Every reload leaves the form in new-account mode, so after a save the fields are blank
		// and nothing is selected.
		show(null);
	}

	private void show(ShoppingMallDetailDto d) {
		// A null current means the next save inserts a new account instead of updating one.
		current = d;
		// Deselecting only happens for a new account. When d comes from a selection, the table row
		// is already selected.
		if (d == null)
			table.deselectAll();
		txt_id.setText(d == null ? "" : d.getShoppingid());
		txt_pw.setText(d == null ? "" : d.getPassword());
		txt_nick.setText(d == null ? "" : d.getNicknm1());
		txt_authkey.setText(d == null ? "" : d.getAuthkey1());
		txt_apikey.setText(d == null ? "" : d.getApikey());
		txt_authkey2.setText(d == null ? "" : d.getAuthkey2());
		txt_vendor.setText(d == null ? "" : d.getVendorId());
		txt_url.setText(d == null ? "" : d.getShopUrl());
		txt_id.setFocus();
	}

	/** Saves the form: a new account when none is selected, otherwise the selected one. */
	void save() {
		// Only the ID is required. A blank or space-only ID stops the save before any DAO call.
		if (txt_id.getText().trim().isEmpty()) {
			MessageDialog.openInformation(getShell(), title(), "아이디를 입력하여 주시기 바랍니다.");
			return;
		}
		// A fresh DTO is built from the form. The password is stored exactly as typed, while every
		// other field is trimmed.
		ShoppingMallDetailDto d = new ShoppingMallDetailDto();
		d.setShopcd(shopcd());
		d.setShoppingid(txt_id.getText().trim());
		d.setPassword(txt_pw.getText());
		d.setNicknm1(txt_nick.getText().trim());
		d.setAuthkey1(txt_authkey.getText().trim());
		d.setApikey(txt_apikey.getText().trim());
		d.setAuthkey2(txt_authkey2.getText().trim());
		d.setVendorId(txt_vendor.getText().trim());
		d.setShopUrl(txt_url.getText().trim());
		try {
			int result;
			if (current == null) {
				result = dao.insertShopAccount(d);
				// A newly inserted shop0120 account is also sent to registerOwnerClan unless its
				// vendor code is "Y". Updates never trigger this.
				if (result > 0 && "shop0120".equals(d.getShopcd()) && !"Y".equals(d.getVendorId()))
					registerOwnerClan(d);
			} else {
				// The selected account's shopseq identifies which stored row the update replaces.
				d.setShopseq(current.getShopseq());
				result = dao.updateShopAccount(d);
			}
			// A result of 0 shows no message and does not reload, so the form keeps what was
			// typed.
			if (result > 0) {
				MessageDialog.openInformation(getShell(), title(), "정상적으로 저장되었습니다.");
				load();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), title(), "오류가 발생하였습니다. \n" + e.getMessage());
		}
	}

	/**
	 * A new Ownerclan wholesale account that orders through the API is registered with Ownerclan's partner
	 * program (the API takes only registered sellers). A failure is only logged: the account is saved either way.
	 */
	private static void registerOwnerClan(ShoppingMallDetailDto d) {
		// Any exception is only printed, so the account saved just before stays saved.
		try {
			com.qualevex.mlink.shop.ownerclan.OwnerClanCommon.get().setRegisterUser(d.getShoppingid(), d.getPassword());
		} catch (Exception e) {
			com.qualevex.mlink.tot.common.YDMAStringUtil.Print("[오너클랜 파트너 등록] " + d.getShoppingid() + " : " + e.getMessage());
		}
	}

	private void delete() {
		// Delete works only on a selected account. In new-account mode it just asks for a
		// selection.
		if (current == null) {
			MessageDialog.openInformation(getShell(), title(), "삭제할 ID를 선택해 주시기 바랍니다.");
			return;
		}
		if (!MessageDialog.openQuestion(getShell(), title(),
				String.format("선택한 ID [%s]를 삭제하시겠습니까?", current.getShoppingid())))
			return;
		try {
			// The row is identified by shop code plus shopseq. The reload afterwards clears the
			// form and the selection.
			dao.deleteShopAccount(shopcd(), current.getShopseq());
			load();
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), title(), "오류가 발생하였습니다. \n" + e.getMessage());
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Save is the default button, so Enter in a field saves the form.
		createButton(parent, NEW_ID, "신규", false);
		createButton(parent, SAVE_ID, "저장", true);
		createButton(parent, DELETE_ID, "삭제", false);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Only IDs other than the three custom ones reach super, so Close is the only button that
		// closes the dialog.
		if (buttonId == NEW_ID)
			show(null);
		else if (buttonId == SAVE_ID)
			save();
		else if (buttonId == DELETE_ID)
			delete();
		else
			super.buttonPressed(buttonId);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(720, 520);
	}
}
