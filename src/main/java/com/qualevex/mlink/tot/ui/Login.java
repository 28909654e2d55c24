/*
 * Builds a centred sign-in form and signs the user in through MLinkAPI with the typed ID and
 * password, for the login type given at construction (1 by default, 2 through the protected
 * constructor). A successful sign-in clears the password, reloads the question schedule and the
 * tool bars, and, when the form sits in MainView's tab folder, opens the start screen the settings
 * name for that login type. The login button, Enter in the password field and the shell's default
 * button all lead to login().
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.job.ShopScheduler;
import com.qualevex.mlink.shop.mlink.MLinkAPI;
import com.qualevex.mlink.tot.ApplicationWorkbenchWindowAdvisor;

/**
 * The sign-in screen (login type 1): signs in to the vendor's service with ID and password, which
 * fills the session every screen reads.
 */
public class Login extends Composite {

	/**
	 * The key under which MainView registers this screen.
	 */
	public static String ID = "com.qualevex.mlink.tot.command.Login.ID";
	public static String TITLE = "로그인";

	private final int loginType;
	private Text txt_id;
	private Text txt_pw;
	private Label lbl_message;

	public Login(Composite parent, int style) {
		this(parent, style, 1);
	}

	protected Login(Composite parent, int style, int loginType) {
		super(parent, style);
		this.loginType = loginType;
		setLayout(new GridLayout(1, false));

		Composite box = new Composite(this, SWT.NONE);
		box.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		box.setLayout(new GridLayout(2, false));

		Label lblTitle = new Label(box, SWT.NONE);
		lblTitle.setFont(SWTResourceManager.getFont("맑은 고딕", 14, SWT.BOLD));
		// In this form, login type 2 changes only the title; the type is also passed to the
		// sign-in call and to the start-screen choice.
		lblTitle.setText(loginType == 2 ? "도매 판매자 로그인" : "판매자 로그인");
		lblTitle.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));

		new Label(box, SWT.NONE).setText("아이디");
		txt_id = new Text(box, SWT.BORDER);
		txt_id.setLayoutData(new GridData(200, SWT.DEFAULT));

		new Label(box, SWT.NONE).setText("비밀번호");
		txt_pw = new Text(box, SWT.BORDER | SWT.PASSWORD);
		txt_pw.setLayoutData(new GridData(200, SWT.DEFAULT));

		Button btn_login = new Button(box, SWT.PUSH);
		btn_login.setText("로그인");
		btn_login.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		btn_login.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				login();
			}
		});
		// Enter in the password field signs in directly.
		txt_pw.addListener(SWT.DefaultSelection, e -> login());
		// Enter in the password signs in here alone, not also through the shell's default button.
		txt_pw.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_RETURN)
				e.doit = false;
		});

		lbl_message = new Label(box, SWT.WRAP);
		lbl_message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		// Enter in the shell's other fields presses the login button.
		getShell().setDefaultButton(btn_login);
	}

	/** Signs in with what is typed; shows the refusal, or the signed-in user. */
	void login() {
		String id = txt_id.getText().trim();
		// The ID is trimmed, but the password is checked and sent as typed, so a password made
		// only of spaces passes this check.
		if (id.isEmpty() || txt_pw.getText().isEmpty()) {
			showMessage("아이디와 비밀번호를 입력하세요.", SWT.COLOR_RED);
			return;
		}
		// A null answer means success; any other string is the refusal shown to the user.
		String refusal = MLinkAPI.get().login(id, txt_pw.getText(), loginType);
		if (refusal != null) {
			showMessage(refusal, SWT.COLOR_RED);
			return;
		}
		// The password is cleared only after a successful sign-in; a refusal keeps it for another
		// try.
		txt_pw.setText("");
		showMessage(id + " 님, 로그인되었습니다.", SWT.COLOR_DARK_BLUE);
		// the signed-in company's question schedule (JobQuestion)
		ShopScheduler.get().reloadQuestion();
		// the tool bar's quick-login lists: the signed-in company's accounts
		ApplicationWorkbenchWindowAdvisor.refreshToolBars();
		// MainView stores itself under its ID on its tab folder, which is this form's parent when
		// openScreen opened it; anywhere else, no start screen opens.
		if (getParent().getData(MainView.ID) instanceof MainView view)
			view.openStartScreen(loginType);
	}

	private void showMessage(String message, int color) {
		lbl_message.setForeground(getDisplay().getSystemColor(color));
		lbl_message.setText(message);
		// Relayout, because the wrapped message changes size with each new text.
		layout(true, true);
	}
}
