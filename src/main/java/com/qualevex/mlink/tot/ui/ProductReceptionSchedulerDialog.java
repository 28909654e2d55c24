/*
 * Builds one row per wholesale site that products can be received from. Each row has a check box
 * for automatic reception and a text box for the time, filled from the site list and the saved
 * schedule map. The three lists hold a site, its check box and its time box at the same index, and
 * okPressed walks them by that index. Saving first checks the time of every enabled row, then
 * writes each site's Y/N flag and time through the DAO, and closes.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.dao.DomeMallDao;
import com.qualevex.mlink.shop.dao.ShopProductDao;

/**
 * 상품수신 스케쥴러: per wholesale site that products can be received from, whether products are
 * received automatically and at what time of day (HH:mm). Saved for the signed-in company.
 */
public class ProductReceptionSchedulerDialog extends CommandDialog {

	public static final String TITLE = "상품수신 스케쥴러";

	/**
	 * Filled in createDialogArea. uses and times grow by one element on each pass of the same
	 * loop, so index i refers to the same site in all three lists.
	 */
	private final List<CodeItem> sites = new ArrayList<>();
	private final List<Button> uses = new ArrayList<>();
	private final List<Text> times = new ArrayList<>();

	public ProductReceptionSchedulerDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(460, 380);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new Label(c, SWT.NONE).setText("도매몰");
		new Label(c, SWT.NONE).setText("자동수신");
		new Label(c, SWT.NONE).setText("수신시각 (HH:mm)");
		try {
			sites.addAll(ShopProductDao.get().getDomeName("PRODREGIS"));
			Map<String, String[]> schedule = DomeMallDao.get().getReceptionSchedule();
			for (CodeItem site : sites) {
				// A site with no saved entry gets {"N", ""}: unchecked, with an empty time. Index
				// 0 is the flag and index 1 the time.
				String[] s = schedule.getOrDefault(site.getCode(), new String[] { "N", "" });
				new Label(c, SWT.NONE).setText(site.getName());
				Button use = new Button(c, SWT.CHECK);
				// Only exactly "Y" checks the box; any other flag, including lower-case "y",
				// leaves it unchecked.
				use.setSelection("Y".equals(s[0]));
				uses.add(use);
				Text time = new Text(c, SWT.BORDER);
				time.setText(s[1]);
				time.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				times.add(time);
			}
		} catch (Exception e) {
			// When reading fails, the message takes the place of the rows in the grid and the
			// dialog still opens.
			new Label(c, SWT.NONE).setText("스케쥴 정보를 읽지 못했습니다: " + e.getMessage());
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
		// Every row is validated before anything is saved, so one bad time saves nothing.
		// Unchecked rows skip the check, so their time is saved as typed, even if empty or
		// malformed.
		for (int i = 0; i < sites.size(); i++) {
			String time = times.get(i).getText().trim();
			if (uses.get(i).getSelection() && !isTime(time)) {
				MessageDialog.openInformation(getShell(), TITLE, sites.get(i).getName() + " : 수신시각을 HH:mm 형식으로 입력하여 주시기 바랍니다.");
				return;
			}
		}
		try {
			for (int i = 0; i < sites.size(); i++)
				DomeMallDao.get().saveReceptionSchedule(sites.get(i).getCode(), uses.get(i).getSelection() ? "Y" : "N",
						times.get(i).getText().trim());
			MessageDialog.openInformation(getShell(), TITLE, "상품수신 스케쥴을 저장했습니다.");
			// Closes only after every save has returned. On an exception the error is shown and
			// the dialog stays open.
			super.okPressed();
		} catch (Exception e) {
			MessageDialog.openError(getShell(), TITLE, "저장하지 못했습니다: " + e.getMessage());
		}
	}

	/** Whether the text is a time of day HH:mm (00:00–23:59). */
	static boolean isTime(String s) {
		// matches needs the whole text to fit the pattern. "09:30" and "23:59" pass; "9:30" fails
		// because the hour needs two digits, and "24:00" fails the hour rule.
		return s.matches("([01]\\d|2[0-3]):[0-5]\\d");
	}
}
