/*
 * Shows the company products' partner codes in a checkable table, loaded from ShopProductDao when
 * the dialog area is built. When 선택 is pressed, the checked codes are collected in table order
 * into a list that getSelected returns after the dialog closes.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.qualevex.mlink.shop.dao.ShopProductDao;

/**
 * 매입처(상품의 업체코드) 목록: 회사 상품들의 업체코드를 보여 주고, 고른 것들을 {@link #getSelected()} 로 돌려준다.
 */
public class ProductNCustList extends CommandDialog {

	final Product11stManager opener;
	Table table;
	/**
	 * Filled only in okPressed; it stays empty when the dialog is cancelled or closed.
	 */
	final List<String> selected = new ArrayList<>();

	public ProductNCustList(Shell parentShell, Product11stManager opener) {
		super(parentShell);
		this.opener = opener;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("매입처 목록");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(360, 460);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		table = new Table(area, SWT.BORDER | SWT.CHECK | SWT.V_SCROLL);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// If loading fails, an error is shown but the dialog still opens with an empty table.
		try {
			for (String partner : ShopProductDao.get().getPartnerIds())
				new TableItem(table, SWT.NONE).setText(partner);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(parent.getShell(), "매입처 목록", "매입처 목록을 불러오지 못했습니다.\n" + e);
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "선택", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		// Cleared first so that checked codes from an earlier OK are not added twice.
		selected.clear();
		for (TableItem item : table.getItems())
			if (item.getChecked())
				selected.add(item.getText());
		super.okPressed();
	}

	/** 고른 업체코드들 (선택을 누른 뒤) */
	public List<String> getSelected() {
		// Returns the list the dialog holds, not a copy.
		return selected;
	}
}
