/*
 * Edits the single question schedule: its use flag, mode (weekday "B" with run times, or cycle "C"
 * with minutes), collection period, a grid of stage flags and the checked accounts. load reads the
 * schedule and its accounts through QuestListDao and falls back to defaults when none is stored.
 * okPressed rebuilds a ScheduleInfoDto from the widgets, stamps this PC's first non-virtual MAC as
 * the exec key, validates with check, saves, and shows ShopScheduler's reload message. The first
 * four flag columns are stored through QuestListDao's 16 flags; the fifth, cycle column is stored
 * after the minutes inside cycleinfo.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.job.ShopScheduler;
import com.qualevex.mlink.tot.data.dao.QuestListDao;

/**
 * 문의 스케줄: 요일별(매일 실행 시각마다, 그날의 요일 칸 단계들) 또는 주기(분마다, 주기 칸 단계들)로 문의수집·긴급·답변작성·
 * 답변전송을 스케줄 작업(JobQuestion)이 한다. 저장하면 이 PC 의 MAC 주소를 실행 키로 적어 이 PC 에서만 돌고, 스케줄을 다시 건다.
 */
public class QuestionScheduleDialog extends CommandDialog {

	/**
	 * The order of the grid rows, and of the Y/N values in cycleinfo and in the flag array.
	 */
	static final String[] STAGES = { "문의수집", "긴급(관리자 문의)", "답변작성", "답변전송" };
	/**
	 * The grid columns; only the last, 주기, is used in cycle mode.
	 */
	static final String[] DAYS = { "월~목", "금", "토", "일", "주기" };

	private final List<ShopOrderMstDto> accounts;
	private Button chkUse;
	private Button rdoDays;
	private Button rdoCycle;
	private Text txtTimes;
	private Text txtMinutes;
	private Text txtPeriod;
	/**
	 * Indexed [stage][day], with sizes matching STAGES and DAYS.
	 */
	private final Button[][] flags = new Button[4][5];
	private Table tblAccounts;
	private Label lblExec;

	/** accounts: 고를 수 있는 쇼핑몰 계정들 */
	public QuestionScheduleDialog(Shell parentShell, List<ShopOrderMstDto> accounts) {
		super(parentShell);
		this.accounts = accounts;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("문의 스케줄 설정");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		chkUse = new Button(area, SWT.CHECK);
		chkUse.setText("스케줄 사용");

		Group grpWhen = new Group(area, SWT.NONE);
		grpWhen.setText("실행");
		grpWhen.setLayout(new GridLayout(4, false));
		grpWhen.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		rdoDays = new Button(grpWhen, SWT.RADIO);
		rdoDays.setText("요일별, 매일 실행 시각 (HH:mm, 쉼표로 여럿)");
		txtTimes = new Text(grpWhen, SWT.BORDER);
		txtTimes.setLayoutData(new GridData(160, SWT.DEFAULT));
		// Two empty labels fill the rest of the 4-column row, so the cycle radio starts a new row.
		new Label(grpWhen, SWT.NONE).setText("");
		new Label(grpWhen, SWT.NONE).setText("");
		rdoCycle = new Button(grpWhen, SWT.RADIO);
		rdoCycle.setText("주기, 분마다");
		txtMinutes = new Text(grpWhen, SWT.BORDER);
		txtMinutes.setLayoutData(new GridData(60, SWT.DEFAULT));
		new Label(grpWhen, SWT.NONE).setText("  수집 기간 (일)");
		txtPeriod = new Text(grpWhen, SWT.BORDER);
		txtPeriod.setLayoutData(new GridData(40, SWT.DEFAULT));

		Group grpStages = new Group(area, SWT.NONE);
		grpStages.setText("단계 (요일별은 그날의 칸, 주기는 주기 칸)");
		grpStages.setLayout(new GridLayout(6, false));
		grpStages.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Empty top-left cell of the 6-column grid: one stage-name column plus the five day
		// columns.
		new Label(grpStages, SWT.NONE).setText("");
		for (String d : DAYS)
			new Label(grpStages, SWT.NONE).setText(d);
		for (int s = 0; s < STAGES.length; s++) {
			new Label(grpStages, SWT.NONE).setText(STAGES[s]);
			for (int d = 0; d < DAYS.length; d++) {
				flags[s][d] = new Button(grpStages, SWT.CHECK);
				flags[s][d].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
			}
		}

		Group grpAccounts = new Group(area, SWT.NONE);
		grpAccounts.setText("계정");
		grpAccounts.setLayout(new GridLayout(1, false));
		grpAccounts.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tblAccounts = new Table(grpAccounts, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.V_SCROLL);
		tblAccounts.setHeaderVisible(true);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 90;
		tblAccounts.setLayoutData(gd);
		for (String[] c : new String[][] { { "쇼핑몰", "130" }, { "아이디", "130" }, { "별칭", "130" } }) {
			TableColumn col = new TableColumn(tblAccounts, SWT.NONE);
			col.setText(c[0]);
			col.setWidth(Integer.parseInt(c[1]));
		}
		for (ShopOrderMstDto a : accounts) {
			TableItem item = new TableItem(tblAccounts, SWT.NONE);
			item.setText(new String[] { a.getShopnm(), a.getShop_userid(), a.getNickname() });
			// Each row carries its account, which load reads to check rows and okPressed reads to
			// collect the checked ones.
			item.setData(a);
		}
		lblExec = new Label(area, SWT.WRAP);
		lblExec.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// load runs last because it sets the widgets created above.
		load();
		return area;
	}

	private void load() {
		ScheduleInfoDto s;
		List<String[]> shops;
		try {
			QuestListDao dao = new QuestListDao();
			s = dao.getQuestionSchedule();
			shops = dao.getQuestionScheduleShops();
		} catch (Exception e) {
			s = null;
			shops = new ArrayList<>();
			MessageDialog.openError(getShell(), "문의 스케줄", "스케줄을 읽지 못했습니다: " + e.getMessage());
		}
		// Defaults: weekday mode at 09:00, and a cycle of 60 minutes with stage flags Y, N, Y, Y.
		if (s == null) {
			s = new ScheduleInfoDto();
			s.setTypechk("B");
			s.setExetime("09:00");
			s.setCycleinfo("60,Y,N,Y,Y");
		}
		chkUse.setSelection("Y".equals(s.getUseyn()));
		// Any typechk other than "" or "B" selects cycle mode, so a stored "C" checks the cycle
		// radio.
		boolean cycle = !"".equals(s.getTypechk()) && !"B".equals(s.getTypechk());
		rdoDays.setSelection(!cycle);
		rdoCycle.setSelection(cycle);
		txtTimes.setText(s.getExetime());
		// cycleinfo holds the minutes followed by four Y/N flags: "60,Y,N,Y,Y" gives 60 minutes
		// and cycle flags Y, N, Y, Y for the four stages.
		String[] spl = s.getCycleinfo().split(",");
		txtMinutes.setText(spl.length > 0 ? spl[0] : "");
		txtPeriod.setText(s.getPeriod());
		String[] f = QuestListDao.getFlags(s);
		for (int st = 0; st < 4; st++) {
			for (int d = 0; d < 4; d++)
				flags[st][d].setSelection("Y".equals(f[st * 4 + d]));
			// The cycle column is checked only when cycleinfo has exactly five parts and that
			// stage's part is "Y".
			flags[st][4].setSelection(spl.length == 5 && "Y".equals(spl[st + 1]));
		}
		for (TableItem item : tblAccounts.getItems()) {
			ShopOrderMstDto a = (ShopOrderMstDto) item.getData();
			// A row is checked when its shop id and sequence, compared as text, match a saved
			// pair.
			for (String[] c : shops)
				if (a.getShopid().equals(c[0]) && String.valueOf(a.getShopseq()).equals(c[1]))
					item.setChecked(true);
		}
		// The first non-virtual MAC stands for this PC. The label warns when the stored exec key
		// is not one of this PC's addresses.
		List<String> macs = IShopCommonLogin.getLocalMacAddressListNotVirtual();
		String here = macs.isEmpty() ? "" : macs.get(0);
		lblExec.setText("실행 PC: " + (s.getExecKey().isEmpty() ? "(없음)" : s.getExecKey())
				+ (s.getExecKey().isEmpty() || macs.contains(s.getExecKey()) ? "" : " - 다른 PC 입니다") + "\n저장하면 이 PC ("
				+ (here.isEmpty() ? "MAC 주소 없음" : here) + ") 에서 돕니다.");
	}

	@Override
	protected void okPressed() {
		ScheduleInfoDto s = new ScheduleInfoDto();
		s.setUseyn(chkUse.getSelection() ? "Y" : "N");
		s.setTypechk(rdoCycle.getSelection() ? "C" : "B");
		s.setExetime(txtTimes.getText().trim());
		// Rebuilds cycleinfo in the format load reads: 30 minutes with only 문의수집 checked becomes
		// "30,Y,N,N,N".
		StringBuilder cycle = new StringBuilder(txtMinutes.getText().trim());
		for (int st = 0; st < 4; st++)
			cycle.append(',').append(flags[st][4].getSelection() ? "Y" : "N");
		s.setCycleinfo(cycle.toString());
		// The period is kept only when it is 1 to 3 digits: "14" is kept, while "abc" or "1000" is
		// saved as "7".
		s.setPeriod(txtPeriod.getText().trim().matches("\\d{1,3}") ? txtPeriod.getText().trim() : "7");
		String[] f = new String[16];
		for (int st = 0; st < 4; st++)
			for (int d = 0; d < 4; d++)
				f[st * 4 + d] = flags[st][d].getSelection() ? "Y" : "N";
		QuestListDao.setFlags(s, f);
		List<String> macs = IShopCommonLogin.getLocalMacAddressListNotVirtual();
		// Saving always stamps this PC's first MAC as the exec key, or "" when none is found.
		s.setExecKey(macs.isEmpty() ? "" : macs.get(0));
		List<String[]> shops = new ArrayList<>();
		for (TableItem item : tblAccounts.getItems())
			if (item.getChecked()) {
				ShopOrderMstDto a = (ShopOrderMstDto) item.getData();
				shops.add(new String[] { a.getShopid(), String.valueOf(a.getShopseq()) });
			}
		// check sees the same object that is then saved.
		String check = check(s, shops);
		if (check != null) {
			MessageDialog.openInformation(getShell(), "문의 스케줄", check);
			return;
		}
		try {
			new QuestListDao().saveQuestionSchedule(s, shops);
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "문의 스케줄", "저장하지 못했습니다: " + e.getMessage());
			return;
		}
		// The dialog closes only after the schedule is saved and the reload message has been
		// shown.
		MessageDialog.openInformation(getShell(), "문의 스케줄", ShopScheduler.get().reloadQuestion());
		super.okPressed();
	}

	/** 쓰는 스케줄이 돌 수 있는지: 안 되는 까닭, 되면 null */
	static String check(ScheduleInfoDto s, List<String[]> shops) {
		// A schedule that is not in use is saved without further checks.
		if (!"Y".equals(s.getUseyn()))
			return null;
		if (shops.isEmpty())
			return "스케줄이 돌 계정을 체크하세요.";
		// In cycle mode the minutes must be a whole number from 1 with no leading zero: "5"
		// passes, while "0" and "05" are refused.
		if ("C".equals(s.getTypechk()) && !s.getCycleinfo().split(",")[0].matches("[1-9]\\d*"))
			return "주기(분)를 1 이상의 숫자로 입력하세요.";
		// Accepts one or more comma-separated H:mm or HH:mm times with hours 0–23 and spaces
		// around commas: "9:00, 18:30" passes, "24:00" fails.
		if ("B".equals(s.getTypechk()) && !s.getExetime().matches("\\s*([01]?\\d|2[0-3]):[0-5]\\d(\\s*,\\s*([01]?\\d|2[0-3]):[0-5]\\d)*\\s*"))
			return "실행 시각을 HH:mm 으로 (여럿이면 쉼표로) 입력하세요.";
		return null;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "취소", false);
	}
}
