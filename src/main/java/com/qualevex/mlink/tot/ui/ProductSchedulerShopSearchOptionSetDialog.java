/*
 * Loads the saved search options for the current setting's shop code into a table and lets the
 * user pick one or delete one. Choosing, whether by the select button or by double-click or Enter
 * on a row, hands the option and the current setting to the opener's init and then closes.
 * Deleting removes the option through the DAO and reloads the list while the dialog stays open.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.dao.SchSearchOptionDTO;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;

/**
 * 사이트 설정의 "검색조건 선택": 그 사이트에 저장된 검색조건들 중 하나를 고르면 사이트 설정 창에 돌려준다
 * ({@code opener.init(조건, 지금 값)}). 조건을 지울 수도 있다.
 */
public class ProductSchedulerShopSearchOptionSetDialog extends CommandDialog {

	/**
	 * One above CLIENT_ID, so it cannot clash with the standard OK or Cancel ids, which lets
	 * buttonPressed catch it before the default handling.
	 */
	static final int DELETE_ID = IDialogConstants.CLIENT_ID + 1;
	final ProductSchedulerShopDetailDialog opener;
	/**
	 * May be null; load then asks for the options of an empty shop code.
	 */
	final ScheduleInfoDto current;
	List<SchSearchOptionDTO> options = new ArrayList<>();
	Table table;
	Label lblMessage;

	public ProductSchedulerShopSearchOptionSetDialog(Shell parentShell, ProductSchedulerShopDetailDialog opener,
			ScheduleInfoDto current) {
		super(parentShell);
		this.opener = opener;
		this.current = current;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("검색조건 선택");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(640, 400);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (String c : new String[] { "조건 이름", "아이디", "상태", "분류", "폴더", "검색" }) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(c);
			col.setWidth(100);
		}
		// DefaultSelection fires on double-click or Enter and takes the same path as the select
		// button.
		table.addListener(SWT.DefaultSelection, e -> okPressed());
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		load();
		return area;
	}

	void load() {
		try {
			options = ScheduleInfoDao.get().getSearchOptionList(current == null ? "" : current.getShopcd());
		} catch (Exception e) {
			e.printStackTrace();
			lblMessage.setText("검색조건을 읽지 못했습니다. " + e.getMessage());
			return;
		}
		table.removeAll();
		for (SchSearchOptionDTO o : options) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { o.getOption_name(), o.getShopid(), ProductStatus.getText(o.getShopsendstatus()),
					o.getCategory(), o.getFolder(), o.getSearch_text() });
			item.setData(o);
		}
		// An empty list shows a hint to save options from the product screen; otherwise the
		// message is cleared.
		lblMessage.setText(options.isEmpty() ? "저장된 검색조건이 없습니다. 상품관리 화면에서 검색조건을 저장해 주세요." : "");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "선택", true);
		Button del = createButton(parent, DELETE_ID, "삭제", false);
		del.setToolTipText("선택한 검색조건을 지웁니다.");
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Delete is handled here without calling super, so the dialog never closes on it. After a
		// successful delete the list is read again.
		if (buttonId == DELETE_ID) {
			SchSearchOptionDTO o = selected();
			if (o == null)
				return;
			try {
				ScheduleInfoDao.get().deleteSearchOption(o.getSearch_option_seq());
			} catch (Exception e) {
				e.printStackTrace();
				lblMessage.setText("삭제에 실패했습니다. " + e.getMessage());
				return;
			}
			load();
			return;
		}
		// Other ids go to the default handling, which sends OK to okPressed and Cancel to
		// cancelPressed.
		super.buttonPressed(buttonId);
	}

	private SchSearchOptionDTO selected() {
		TableItem[] sel = table.getSelection();
		if (sel.length == 0) {
			lblMessage.setText("검색조건을 선택해 주세요.");
			return null;
		}
		return (SchSearchOptionDTO) sel[0].getData();
	}

	/** 고른 조건을 사이트 설정 창에 넘기고 닫는다. */
	@Override
	protected void okPressed() {
		SchSearchOptionDTO o = selected();
		if (o == null)
			return;
		// init runs before the dialog closes. With nothing selected the method has already
		// returned above, and the dialog stays open.
		opener.init(o, current);
		super.okPressed();
	}
}
