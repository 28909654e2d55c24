/*
 * Drives LoginYellim on a real SWT shell: it fills the id and password fields, calls login, and
 * checks the message label and the session values. A wrong password leaves the session compno
 * empty. The right password sets compno, user id and login type 2, and payment is reported as not
 * completed. finally disposes the shell and resets every session value the test touched.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** The sign-in screen against the vendor's stand-in service (seed account demo / demo1234). */
class LoginTest {

	@Test
	void wrongPasswordIsRefusedAndTheSeedAccountFillsTheSession() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			Login login = new LoginYellim(shell, SWT.NONE);
			// Widgets are found by position in the first child composite: c[2] is the id field,
			// c[4] the password field and c[6] the message label. Reordering that layout breaks
			// these casts.
			Composite box = (Composite) login.getChildren()[0];
			Control[] c = box.getChildren();
			Text id = (Text) c[2], pw = (Text) c[4];
			Label message = (Label) c[6];

			id.setText("demo");
			pw.setText("wrong");
			login.login();
			assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", message.getText());
			assertEquals("", YDMASessonUtil.getCompnoInfo().getCompno());

			// Same Login instance and id; only the password changes.
			pw.setText("demo1234");
			login.login();
			assertTrue(message.getText().contains("로그인되었습니다"));
			assertEquals("1002", YDMASessonUtil.getCompnoInfo().getCompno());
			assertEquals("demo", YDMASessonUtil.getUserInfo().getUserId());
			assertEquals(2, YDMASessonUtil.getLoginType());
			// the billing stand-in answers unpaid, so the paid features stay closed
			assertEquals(false, MLinkCommon.get().isPaymentCompleted());
		} finally {
			shell.dispose();
			// Resets the session so later tests do not inherit the signed-in state.
			YDMASessonUtil.setCompnoInfo(null);
			YDMASessonUtil.setUserInfo(null);
			YDMASessonUtil.setLoginType(0);
		}
	}
}
