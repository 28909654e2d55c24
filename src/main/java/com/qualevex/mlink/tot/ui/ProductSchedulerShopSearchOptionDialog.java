/*
 * Shows the search option built by the caller as read-only label rows and takes a name for it. On
 * save it sets that name on the option and inserts the option through the DAO. An empty name or a
 * failed insert keeps the dialog open with a message under the form; success shows a confirmation
 * and closes.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.SchSearchOptionDTO;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;

/**
 * 상품관리의 "검색조건 저장": 화면의 지금 검색조건(계정, 아래 탭 상태, 분류, 도매몰, 폴더, 기간, 검색)을 보여 주고 이름을
 * 붙여 스케쥴러의 등록 대상 조건으로 저장한다.
 */
public class ProductSchedulerShopSearchOptionDialog extends CommandDialog {

	public static final String TITLE = "검색조건 저장";
	final SchSearchOptionDTO option;
	Text txtName;
	Label lblMessage;

	public ProductSchedulerShopSearchOptionDialog(Shell parentShell, Product11stManager opener, SchSearchOptionDTO option) {
		super(parentShell);
		this.option = option;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite form = new Composite(area, SWT.NONE);
		form.setLayout(new GridLayout(2, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		row(form, "사이트", ShopCommon.getShoppingMallName(option.getShopcd()) + " (" + option.getShopcd() + ")");
		row(form, "아이디", option.getShopid());
		row(form, "상태", ProductStatus.getText(option.getShopsendstatus()));
		row(form, "분류", option.getCategory());
		row(form, "도매몰", option.getDomemall());
		row(form, "폴더", option.getFolder());
		// An empty start date shows a blank period; otherwise the start and end dates are joined
		// by " ~ ".
		row(form, "기간", option.getDate_from().isEmpty() ? "" : option.getDate_from() + " ~ " + option.getDate_to());
		// Shows the search type and text joined by " : ", or a blank when the search text is
		// empty.
		row(form, "검색", option.getSearch_text().isEmpty() ? "" : option.getSearch_gubun() + " : " + option.getSearch_text());
		new Label(form, SWT.NONE).setText("조건 이름");
		txtName = new Text(form, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 260;
		txtName.setLayoutData(gd);
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	/**
	 * Adds a caption label and a value label, which fill one row of the two-column grid; a null
	 * value shows as blank.
	 */
	private static void row(Composite form, String label, String value) {
		new Label(form, SWT.NONE).setText(label);
		new Label(form, SWT.NONE).setText(value == null ? "" : value);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		// Trimmed, so a name made only of spaces counts as empty.
		String name = txtName.getText().trim();
		if (name.isEmpty()) {
			lblMessage.setText("조건 이름을 입력해 주세요.");
			return;
		}
		// The name is written into the caller's option before the insert, so it stays set on that
		// object even if the insert fails.
		option.setOption_name(name);
		try {
			ScheduleInfoDao.get().insertSearchOption(option);
		} catch (Exception e) {
			e.printStackTrace();
			lblMessage.setText("저장에 실패했습니다. " + e.getMessage());
			return;
		}
		MessageDialog.openInformation(getShell(), TITLE, "검색조건 [" + name + "] 을(를) 저장하였습니다.");
		super.okPressed();
	}
}
