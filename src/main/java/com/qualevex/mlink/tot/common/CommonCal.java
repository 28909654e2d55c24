package com.qualevex.mlink.tot.common;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A calendar that drops down under a date field. It starts on the field's date ({@code yyyy-MM-dd}, or
 * today) and writes the picked day back as {@code yyyy-MM-dd}. A click on a day (or Enter) picks it;
 * Esc or clicking elsewhere closes without change. UI thread only.
 */
public class CommonCal {

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private final Text target;

	public CommonCal(Text target) {
		this.target = target;
	}

	/** Shows the calendar under the field and returns at once; the field is written when a day is picked. */
	public void open() {
		if (target == null || target.isDisposed())
			return;
		Shell shell = new Shell(target.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.BORDER);
		shell.setLayout(new FillLayout());
		DateTime calendar = new DateTime(shell, SWT.CALENDAR | SWT.BORDER);

		LocalDate start = parse(target.getText());
		calendar.setDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());

		final int[] shownMonth = { calendar.getYear(), calendar.getMonth() };
		calendar.addListener(SWT.Selection, e -> {
			// moving between months also fires Selection; only a click within the shown month picks
			if (calendar.getYear() == shownMonth[0] && calendar.getMonth() == shownMonth[1]) {
				pick(shell, calendar);
			} else {
				shownMonth[0] = calendar.getYear();
				shownMonth[1] = calendar.getMonth();
			}
		});
		calendar.addListener(SWT.DefaultSelection, e -> pick(shell, calendar));
		calendar.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				e.doit = false;
				shell.close();
			}
		});
		shell.addListener(SWT.Deactivate, e -> shell.getDisplay().asyncExec(() -> {
			if (!shell.isDisposed())
				shell.close();
		}));

		shell.pack();
		Point size = shell.getSize();
		Point at = target.toDisplay(0, target.getSize().y);
		Rectangle screen = target.getMonitor().getClientArea();
		int x = Math.max(screen.x, Math.min(at.x, screen.x + screen.width - size.x));
		int y = at.y + size.y > screen.y + screen.height ? target.toDisplay(0, 0).y - size.y : at.y;
		shell.setLocation(x, y);
		shell.open();
		calendar.setFocus();
	}

	private void pick(Shell shell, DateTime calendar) {
		LocalDate d = LocalDate.of(calendar.getYear(), calendar.getMonth() + 1, calendar.getDay());
		if (!target.isDisposed())
			target.setText(d.format(YMD));
		if (!shell.isDisposed())
			shell.close();
	}

	private static LocalDate parse(String text) {
		try {
			return LocalDate.parse(text == null ? "" : text.trim(), YMD);
		} catch (DateTimeParseException e) {
			return LocalDate.now();
		}
	}
}
