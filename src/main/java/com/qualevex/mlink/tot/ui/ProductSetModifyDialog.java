/*
 * A JFace dialog that edits the title and use flag of one addition-info set row, showing its mall,
 * account id and sequence as read-only labels. On save it checks the title and calls updateHeader.
 * On an empty title, no updated row or an exception, it shows a red message and stays open; it
 * closes only after a successful update.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShopAdditionDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/**
 * 부가정보관리의 "수정": 부가정보 세트 한 줄(row)의 제목과 사용여부를 고쳐 저장한다. 쇼핑몰과 계정(별칭)은 보여
 * 주기만 한다.
 */
public class ProductSetModifyDialog extends CommandDialog {

	private final String title;
	private final ShopOrderMstDto account;
	private final ShopAddrMstDto row;

	Text txtTitle;
	Button btnUse;
	Label lblMessage;

	/**
	 * @param opener  연 화면 (되부르지 않는다)
	 * @param title   창 제목
	 * @param account 세트의 쇼핑몰 계정 (shopnm, nickname 을 보여 준다)
	 * @param row     고칠 세트
	 * @param mode    "MODIFY"
	 */
	public ProductSetModifyDialog(Shell parentShell, Object opener, String title, ShopOrderMstDto account,
			ShopAddrMstDto row, String mode) {
		super(parentShell);
		this.title = title;
		this.account = account;
		this.row = row;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite form = new Composite(area, SWT.NONE);
		form.setLayout(new GridLayout(2, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		ShopAdditionalDialogBase.label(form, "쇼핑몰");
		// Shows the account's mall name, or the row's shop code when that name is null; the id
		// line below falls back the same way from nickname to shop id.
		new Label(form, SWT.NONE).setText(account.getShopnm() != null ? account.getShopnm() : row.getShopcd());
		ShopAdditionalDialogBase.label(form, "아이디");
		new Label(form, SWT.NONE).setText(account.getNickname() != null ? account.getNickname() : row.getShopid());
		ShopAdditionalDialogBase.label(form, "순번");
		new Label(form, SWT.NONE).setText(row.getSeq());

		ShopAdditionalDialogBase.label(form, "제목");
		txtTitle = new Text(form, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 300;
		txtTitle.setLayoutData(gd);
		txtTitle.setText(row.getTitle());
		ShopAdditionalDialogBase.label(form, "사용여부");
		btnUse = new Button(form, SWT.CHECK);
		btnUse.setText("사용");
		// The box is checked only when useyn is exactly "Y"; any other value leaves it unchecked.
		btnUse.setSelection("Y".equals(row.getUseyn()));

		lblMessage = new Label(area, SWT.WRAP);
		// Messages from refuse show in red under the form.
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		// The title is trimmed, so a title of only spaces counts as empty.
		String text = txtTitle.getText().trim();
		if (text.isEmpty()) {
			refuse("제목을 입력하여 주십시오.");
			return;
		}
		try {
			// The update is keyed on shop code and sequence. A count of 0 means no set matched, so
			// the row on screen is out of date and the user is told to reload the list.
			if (ShopAdditionDao.get().updateHeader(row.getShopcd(), row.getSeq(), text, btnUse.getSelection() ? "Y" : "N") == 0) {
				refuse("수정할 부가정보가 없습니다. 목록을 다시 읽어 주십시오.");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			refuse("부가정보 저장에 실패하였습니다. " + e.getMessage());
			return;
		}
		// Reached only after an update that changed at least one row.
		super.okPressed();
	}

	private void refuse(String message) {
		lblMessage.setText(message);
		// Lays the parent out again so the label is sized for the new text, then puts focus back
		// on the title.
		lblMessage.getParent().layout(true);
		txtTitle.setFocus();
	}
}
