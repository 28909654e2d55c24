/*
 * Opens ClaimReceiveManager over an OrderListUpload11stManager parent, then ClaimDateSelectDialog
 * on top of it. It sets the start date three days back and confirms. The test then checks that the
 * dialog ends with OK and that the manager holds the period as yyyyMMdd strings, from three days
 * ago to today. Both windows open without blocking, so the test can drive them without running an
 * event loop.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** The claim period chosen in ClaimDateSelectDialog reaches the claim screen that collects by it (Xvfb). */
class ClaimReceiveManagerTest {

	/**
	 * A new shell for each test instance, disposed in close.
	 */
	private final Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void theChosenPeriodIsHandedToTheClaimScreen() {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo("CLAIM"));
		ClaimReceiveManager claims = new ClaimReceiveManager(shell, new OrderListUpload11stManager(shell, SWT.NONE));
		claims.setBlockOnOpen(false);
		claims.open();
		ClaimDateSelectDialog dates = new ClaimDateSelectDialog(claims);
		dates.setBlockOnOpen(false);
		dates.open();
		LocalDate from = LocalDate.now().minusDays(3);
		// SWT DateTime months run from 0 to 11, hence getMonthValue() - 1.
		dates.dateTime_from.setDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
		// Called directly instead of through a button press; afterwards the dialog's return code
		// is OK.
		dates.getClaimrList();
		assertEquals(Window.OK, dates.getReturnCode());
		DateTimeFormatter ymd = DateTimeFormatter.ofPattern("yyyyMMdd");
		assertEquals(from.format(ymd), claims.getClaimFrom());
		// The end date was never changed, so it is expected to be today.
		assertEquals(LocalDate.now().format(ymd), claims.getClaimTo());
		claims.close();
	}
}
