/*
 * Lists every schedule site setting in a table, with buttons to add, modify, delete and switch use
 * on or off. Each action works on the ScheduleInfoDto that the selected table item carries as
 * data. It then calls load, which rereads the account list, the addition info list and the
 * settings, and rebuilds the table. Add and modify open child dialogs that are given this dialog
 * and the lists load fetched. When the dialog opens, the row matching the passed shop code and
 * account sequence is selected.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;

/**
 * 상품관리의 스케쥴러: 쇼핑몰 계정마다의 상품등록 스케쥴(사이트 설정) 목록. 추가(사이트 선택 후 사이트 설정), 수정,
 * 삭제, 사용/중지를 하고, 바꿀 때마다 목록을 다시 읽는다.
 */
public class ProductSchedulerDialog extends CommandDialog {

	public static final String TITLE = "스케쥴러";
	static final String[] COLUMNS = { "작업순서", "사이트", "아이디", "닉네임", "제외기간", "삭제수량", "등록대상", "부가정보", "등록개수", "사용" };

	final Product11stManager opener;
	final String shopcd;
	final String shopseq;
	Table table;
	Label lblMessage;
	/**
	 * Replaced as a whole by load; a failed load leaves the previous lists and table in place.
	 */
	List<ScheduleInfoDto> rows = new ArrayList<>();
	List<ShoppingMallDetailDto> shopInfos = new ArrayList<>();
	List<ShopAddrMstDto> additionInfos = new ArrayList<>();

	/** @param opener 상품관리 화면; 두 문자열은 처음 고를 쇼핑몰 코드와 계정 순번 ("" 이면 없음) */
	public ProductSchedulerDialog(Shell parentShell, Product11stManager opener, String shopcd, String shopseq) {
		super(parentShell);
		this.opener = opener;
		this.shopcd = shopcd;
		this.shopseq = shopseq;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(900, 500);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(4, false));
		button(buttons, "추가", this::add);
		button(buttons, "수정", this::modify);
		button(buttons, "삭제", this::delete);
		button(buttons, "사용/중지", this::toggleUse);

		table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (String c : COLUMNS) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(c);
			col.setWidth(c.equals("등록대상") ? 160 : 85);
		}
		// Double-clicking a row does the same as the modify button.
		table.addListener(SWT.MouseDoubleClick, e -> modify());

		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Must come before the selection loop below, which searches the rows that load fills.
		load();
		for (int i = 0; i < rows.size(); i++) {
			ScheduleInfoDto d = rows.get(i);
			// Both sides are compared as text through String.valueOf. The first matching row is
			// selected and scrolled into view. When "" is passed for no account, nothing matches
			// unless a row's own value is empty.
			if (String.valueOf(d.getShopcd()).equals(shopcd) && String.valueOf(d.getShopseq()).equals(shopseq)) {
				table.setSelection(i);
				table.showSelection();
				break;
			}
		}
		return area;
	}

	private static void button(Composite parent, String text, Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
	}

	/** 목록과 계정·부가정보 목록을 다시 읽는다. */
	void load() {
		try {
			// All three reads finish before the table is cleared, so if any of them fails the old
			// rows stay on screen beside the error message.
			shopInfos = ShopCommonDao.get().ShoppingMallDetailList();
			additionInfos = ShopProductDao.get().getShopAddrAllList();
			rows = ScheduleInfoDao.get().getScheduleSiteList();
		} catch (Exception e) {
			e.printStackTrace();
			message("스케쥴 목록을 읽지 못했습니다. " + e.getMessage());
			return;
		}
		table.removeAll();
		for (ScheduleInfoDto d : rows) {
			// The addition title comes from the first entry with the same shop code and account
			// sequence whose seq equals addition_seq as text. If there is none, the cell is empty.
			String addition = additionInfos.stream().filter(a -> a.getShopcd().equals(d.getShopcd())
					&& a.getShopseq().equals(d.getShopseq()) && a.getSeq().equals(String.valueOf(d.getAddition_seq())))
					.map(ShopAddrMstDto::getTitle).findFirst().orElse("");
			TableItem item = new TableItem(table, SWT.NONE);
			// A useyn of "1" shows as in use and any other value as stopped; the exclude days get
			// a day suffix.
			item.setText(new String[] { String.valueOf(d.getWorkseq()), ShopCommon.getShoppingMallName(d.getShopcd()),
					d.getShoppingID(), d.getNickName(), d.getExcludeDate() + "일", String.valueOf(d.getProdQty()),
					d.getOption_name(), addition, String.valueOf(d.getRegqty()), "1".equals(d.getUseyn()) ? "사용" : "중지" });
			item.setData(d);
		}
		message("총 " + rows.size() + "건");
	}

	/**
	 * Reads the first selected item, and the SINGLE table style allows only one. With no selection
	 * it shows a prompt and returns null, which each caller checks.
	 */
	private ScheduleInfoDto selected() {
		TableItem[] sel = table.getSelection();
		if (sel.length == 0) {
			message("목록에서 사이트 설정을 선택해 주세요.");
			return null;
		}
		return (ScheduleInfoDto) sel[0].getData();
	}

	void add() {
		new ProductSchedulerShopSelectDialog(getShell(), this, shopInfos, additionInfos).open();
		// Runs after the child dialog's open returns, so the table shows whatever that dialog
		// saved.
		load();
	}

	void modify() {
		ScheduleInfoDto d = selected();
		if (d == null)
			return;
		new ProductSchedulerShopDetailDialog(getShell(), this, "MODIFY", d, additionInfos).open();
		load();
	}

	void delete() {
		ScheduleInfoDto d = selected();
		// With no selection, the question is never asked.
		if (d == null || !MessageDialog.openQuestion(getShell(), TITLE, "선택한 사이트 설정을 삭제하시겠습니까?"))
			return;
		try {
			ScheduleInfoDao.get().deleteScheduleSite(d.getSet_seq());
		} catch (Exception e) {
			e.printStackTrace();
			message("삭제에 실패했습니다. " + e.getMessage());
			return;
		}
		load();
	}

	void toggleUse() {
		ScheduleInfoDto d = selected();
		if (d == null)
			return;
		try {
			// Sends the opposite state: 0 when useyn is "1", otherwise 1. The company number is
			// parsed to an int, and a parse failure is caught below just like a DAO error.
			ScheduleInfoDao.get().updateSet_schedusite(d.getSet_seq(),
					Integer.parseInt(com.qualevex.mlink.tot.common.YDMASessonUtil.getCompnoInfo().getCompno()),
					"1".equals(d.getUseyn()) ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
			message("저장에 실패했습니다. " + e.getMessage());
			return;
		}
		load();
	}

	private void message(String text) {
		if (lblMessage != null && !lblMessage.isDisposed()) {
			lblMessage.setText(text);
			// layout(true) lays out the parent again so that a longer message gets room.
			lblMessage.getParent().layout(true);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a close button: each action saves its own change, so there is nothing to confirm.
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}
}
