/*
 * A dialog that adds a courier to a shop, or edits one courier of a shop, given a row from a
 * courier list. createDialogArea fills the fields from the row and locks the courier code when
 * editing. okPressed requires a code and a name, then writes through ShoppingMallDao.insertParcel
 * or updateParcel, keyed by the shop code in row.get(1). The dialog closes only when the DAO
 * reports more than 0 rows saved; after an error or a result of 0 it stays open.
 */
package com.qualevex.mlink.tot.ui;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

/**
 * 택배사 정보 수정: 택배사 목록의 한 행([1] 쇼핑몰코드, [2] 쇼핑몰명, [3] 택배사코드, [4] 택배사명, [5] 사용여부, [6]
 * 정렬순서)의 택배사명, 사용여부와 정렬순서를 고친다. 사용하지 않는 택배사는 택배사 선택 목록에서 빠진다.
 */
public class ParcelDetailEdit_ExpSeq extends CommandDialog {

	private static final String TITLE = "택배사 정보 수정";

	private final List<String> row;
	/**
	 * Selects insert or update in okPressed, and decides whether the fields start empty or filled
	 * from the row.
	 */
	private final boolean isNew;

	private Text txt_code;
	private Text txt_name;
	private Button btn_use;
	private Spinner spn_seq;

	/**
	 * @param opener the settings screen, which reloads its list when the dialog closes
	 * @param row the courier row; with isNew only its shop ([1], [2]) counts
	 * @param isNew true to add a courier to the row's shop instead of changing the row's courier
	 */
	public ParcelDetailEdit_ExpSeq(Shell parentShell, ShoppingMallManager opener, List<String> row, boolean isNew) {
		super(parentShell);
		this.row = row;
		this.isNew = isNew;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));

		new Label(area, SWT.NONE).setText("쇼핑몰");
		new Label(area, SWT.NONE).setText(String.format("[%s] %s", row.get(1), row.get(2)));

		new Label(area, SWT.NONE).setText("택배사코드");
		txt_code = new Text(area, SWT.BORDER);
		txt_code.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(area, SWT.NONE).setText("택배사명");
		txt_name = new Text(area, SWT.BORDER);
		txt_name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(area, SWT.NONE).setText("사용여부");
		btn_use = new Button(area, SWT.CHECK);
		btn_use.setText("사용");

		new Label(area, SWT.NONE).setText("정렬순서");
		spn_seq = new Spinner(area, SWT.BORDER);
		// Starts at 0, ranges from 0 to 9999 with no decimal digits, steps by 1, and steps by 10
		// per page.
		spn_seq.setValues(0, 0, 9999, 0, 1, 10);

		if (isNew) {
			// A new courier starts out marked as in use.
			btn_use.setSelection(true);
		} else {
			txt_code.setText(row.get(3));
			// The code identifies the courier being updated, so it cannot be changed while
			// editing.
			txt_code.setEditable(false);
			txt_name.setText(row.get(4));
			btn_use.setSelection("Y".equals(row.get(5)));
			try {
				// The trimmed value is parsed; text that is not a number leaves the spinner at 0,
				// and a number outside 0 to 9999 is adjusted into range by the spinner.
				spn_seq.setSelection(Integer.parseInt(row.get(6).trim()));
			} catch (NumberFormatException e) {
				// an empty sort order stays 0
			}
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		String code = txt_code.getText().trim();
		String name = txt_name.getText().trim();
		// Returning without calling super.okPressed keeps the dialog open, so the user can fill in
		// the missing fields.
		if (code.isEmpty() || name.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "택배사코드와 택배사명을 입력하여 주시기 바랍니다.");
			return;
		}
		String useyn = btn_use.getSelection() ? "Y" : "N";
		try {
			ShoppingMallDao dao = new ShoppingMallDao();
			int result = isNew ? dao.insertParcel(row.get(1), code, name, useyn, spn_seq.getSelection())
					: dao.updateParcel(row.get(1), code, name, useyn, spn_seq.getSelection());
			// A result of 0 shows no message and leaves the dialog open.
			if (result > 0) {
				MessageDialog.openInformation(getShell(), TITLE, "정상적으로 저장되었습니다.");
				super.okPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
		}
	}

	@Override
	protected Point getInitialSize() {
		return new Point(380, 280);
	}
}
