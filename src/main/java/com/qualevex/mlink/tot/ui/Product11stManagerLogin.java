/*
 * Asks for the signed-in user's password again before a bulk product action, and on success sets
 * the opener's isLogin flag. okPressed reads the session's company, user and login type and tries
 * a seller-service login with the typed password. It then puts those session values back. A
 * non-null answer from the login is a refusal: it is shown in red and the dialog stays open.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.mlink.MLinkAPI;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * 상품관리의 검색조건 삭제·수정상태로 변경 전에 묻는 비밀번호 확인: 로그인한 아이디의 비밀번호로 다시 로그인되면 화면의
 * {@code isLogin} 을 true 로 두고 닫힌다.
 */
public class Product11stManagerLogin extends CommandDialog {

	public static final String TITLE = "로그인 확인";
	/**
	 * Screen whose isLogin flag is set to true once the password is accepted.
	 */
	final Product11stManager opener;
	Text txtPassword;
	Label lblMessage;

	public Product11stManagerLogin(Shell parentShell, Product11stManager opener) {
		super(parentShell);
		this.opener = opener;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		Label guide = new Label(c, SWT.WRAP);
		guide.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		guide.setText("상품을 일괄 처리하기 전에 비밀번호를 한 번 더 확인합니다.");
		new Label(c, SWT.NONE).setText("아이디");
		new Label(c, SWT.NONE).setText(YDMASessonUtil.getUserInfo().getUserId());
		new Label(c, SWT.NONE).setText("비밀번호");
		txtPassword = new Text(c, SWT.BORDER | SWT.PASSWORD);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 200;
		txtPassword.setLayoutData(gd);
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "확인", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "취소", false);
	}

	/**
	 * 같은 아이디와 로그인 유형으로 판매자 서비스에 다시 로그인해 본다 (비밀번호 확인만: 지금의 로그인 정보는 그대로
	 * 둔다).
	 */
	@Override
	protected void okPressed() {
		// These are read before the login call so the same three values can be written back
		// afterwards.
		YDMASessonUtil.CompnoInfo compno = YDMASessonUtil.getCompnoInfo();
		YDMASessonUtil.UserInfo user = YDMASessonUtil.getUserInfo();
		int loginType = YDMASessonUtil.getLoginType();
		String refusal;
		try {
			refusal = MLinkAPI.get().login(user.getUserId(), txtPassword.getText(), loginType);
		} finally {
			YDMASessonUtil.setCompnoInfo(compno);
			YDMASessonUtil.setUserInfo(user);
			YDMASessonUtil.setLoginType(loginType);
		}
		// A non-null result is the refusal text: it is shown, the password is selected so it can
		// be retyped, and the dialog is not closed.
		if (refusal != null) {
			lblMessage.setText(refusal);
			txtPassword.selectAll();
			return;
		}
		// The flag is set before super.okPressed() closes the dialog, so the opener sees it as
		// soon as open() returns.
		opener.isLogin = true;
		super.okPressed();
	}
}
