/*
 * Screen for collected shop questions: lists them, lets the user write answers, and collects new
 * questions or sends answers for checked shop accounts. The constructor builds the search row, the
 * account table, the grid, the answer area and a message label, then loads the accounts and the
 * list. `questions` is the grid input; `current` is the first selected question. showSelected
 * fills the question and answer boxes and reloads that shop's templates into cmbTemplate, whose
 * positions match `templates`. saveAnswer, collectQuestions and sendAnswers all end by calling
 * getShopQuestionsList, which restores the selection through a shop/shopseq/qnaseq key. The static
 * collect and send do the shop work and return one text line per result for a message box.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.common.IShopQuestion;
import com.qualevex.mlink.shop.common.ProductQuestionService;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopQuestionDao;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.QuestListDao;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * 문의연동: 로그인한 회사의 수집한 문의와 그 답변·상태 목록. 고른 문의에 답변을 쓰거나 고치고(템플릿으로 채울 수 있다),
 * 체크한 쇼핑몰 계정의 문의를 수집하고 답변을 보낸다 (스케줄 작업 JobQuestion 과 같은 쇼핑몰 작업으로). 답변 템플릿과 문의
 * 스케줄 창을 연다.
 */
public class QuestionsShoppingMallManager extends Composite {

	public static String ID = "com.qualevex.mlink.tot.ui.QuestionsShoppingMallManager";
	/**
	 * Also used as the title of every message box this screen opens.
	 */
	public static String TITLE = "문의연동";

	/** 목록의 상태 거르기: 이름과 코드 */
	static final String[][] LIST_STATUS = { { "전체", "" }, { "신규", "100" }, { "답변작성", "101" }, { "답변완료", "103" } };
	/** 수집 구분 (올웨이즈: 전체 = 상품·고객 문의, 문의 = 상품 문의, 긴급 = 관리자 문의) */
	static final String[] COLLECT_KIND = { "전체", "문의", "긴급" };

	/**
	 * Column positions must match the cases of QuestionLabelProvider.getColumnText, and `widths`
	 * needs one entry per column.
	 */
	private final String[] columns = { "No.", "쇼핑몰", "계정", "유형", "구분", "제목", "문의내용", "상품명", "주문번호", "작성자", "문의일시",
			"상태", "답변", "답변일시" };
	private final int[] widths = { 45, 80, 90, 70, 80, 120, 240, 150, 110, 70, 130, 65, 240, 130 };

	private DateTime dateFrom;
	private DateTime dateTo;
	private Combo cmbShop;
	private Combo cmbListStatus;
	private Combo cmbCollectKind;
	private Table tblAccounts;
	private GridTableViewer viewer;
	private Text txtQuestion;
	private Text txtAnswer;
	private Combo cmbTemplate;
	private Label lblMessage;

	/**
	 * Accounts whose shop has a question search or answer job; they are passed to the schedule
	 * dialog.
	 */
	private List<ShopOrderMstDto> accounts = new ArrayList<>();
	/** 계정들의 쇼핑몰, 코드 → 이름 */
	private Map<String, String> shopNames = new LinkedHashMap<>();
	/**
	 * Grid input; a question's position here plus one is shown in the No. column.
	 */
	private List<QuestListDto> questions = new ArrayList<>();
	/**
	 * Parallel to the cmbTemplate items: combo index i is templates.get(i).
	 */
	private List<QuestListDto> templates = new ArrayList<>();
	private QuestListDto current;
	/**
	 * Stored as anstitle with the answer. It starts as the selected question's anstitle and is
	 * replaced only when a template is applied, not when the text is typed.
	 */
	private String currentTemplateTitle;

	public QuestionsShoppingMallManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		createSearchRow();
		createAccountRow();
		createGrid();
		createAnswerRow();
		lblMessage = new Label(this, SWT.NONE);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// fillShopCombo selects the all-shops entry, so the first list query is not filtered by
		// shop.
		loadAccounts();
		getShopQuestionsList();
	}

	// ---- 화면

	private void createSearchRow() {
		// Eleven cells: label, from date, "~", to date, shop label and combo, status label and
		// combo, plus the three buttons added below.
		ScreenParts.SearchRow search = ScreenParts.searchRow(this, 11, "문의일자", LIST_STATUS);
		Composite row = search.row();
		dateFrom = search.from();
		dateTo = search.to();
		cmbShop = search.shop();
		cmbListStatus = search.status();
		button(row, "조회", "icons/N검색.png", this::getShopQuestionsList);
		button(row, "답변 템플릿", "icons/N등록.png", () -> {
			new QuestionTemplateDialog(getShell(), shopNames).open();
			// Runs after the dialog's open call returns, so template edits show up in the combo
			// for the current question.
			loadTemplates();
		});
		button(row, "스케줄 설정", "icons/N스케쥴러.png", () -> new QuestionScheduleDialog(getShell(), accounts).open());
	}

	private void createAccountRow() {
		Group grp = new Group(this, SWT.NONE);
		grp.setText("쇼핑몰 계정 (체크한 계정의 문의를 수집하고 답변을 보낸다)");
		// Five cells: the table spans two rows; the first row holds the kind label, combo and two
		// buttons, and the hint spans the other four cells of the second row.
		grp.setLayout(new GridLayout(5, false));
		grp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		tblAccounts = ScreenParts.accountCheckTable(grp, 120, 120, 110);
		GridData gd = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 2);
		gd.heightHint = 80;
		gd.widthHint = 380;
		tblAccounts.setLayoutData(gd);
		new Label(grp, SWT.NONE).setText("수집구분");
		cmbCollectKind = new Combo(grp, SWT.READ_ONLY);
		cmbCollectKind.setItems(COLLECT_KIND);
		cmbCollectKind.select(0);
		button(grp, "문의수집", "icons/download.png", this::collectQuestions);
		button(grp, "답변전송", "icons/N업로드.png", this::sendAnswers);
		Label hint = new Label(grp, SWT.WRAP);
		hint.setText("문의수집은 문의일자 기간으로, 답변전송은 목록에서 고른 답변작성 문의를 (고르지 않으면 체크한 계정의 답변작성 문의 모두) 보낸다.");
		hint.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
	}

	private void createGrid() {
		// MULTI lets several questions be selected, so answers can be sent for all of them at
		// once.
		viewer = ScreenParts.grid(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, columns, widths);
		viewer.setLabelProvider(new QuestionLabelProvider());
		viewer.getGrid().addListener(SWT.Selection, e -> showSelected());
	}

	private void createAnswerRow() {
		Composite row = new Composite(this, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		row.setLayout(new GridLayout(2, true));
		Group grpQuestion = new Group(row, SWT.NONE);
		grpQuestion.setText("문의");
		grpQuestion.setLayout(new GridLayout(1, false));
		grpQuestion.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		txtQuestion = new Text(grpQuestion, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		GridData gdQ = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdQ.heightHint = 90;
		txtQuestion.setLayoutData(gdQ);

		Group grpAnswer = new Group(row, SWT.NONE);
		grpAnswer.setText("답변");
		grpAnswer.setLayout(new GridLayout(3, false));
		grpAnswer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		txtAnswer = new Text(grpAnswer, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gdA = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gdA.heightHint = 70;
		txtAnswer.setLayoutData(gdA);
		new Label(grpAnswer, SWT.NONE).setText("템플릿");
		cmbTemplate = new Combo(grpAnswer, SWT.READ_ONLY);
		cmbTemplate.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmbTemplate.addListener(SWT.Selection, e -> applyTemplate());
		button(grpAnswer, "답변저장", "icons/N저장.png", this::saveAnswer);
	}

	private Button button(Composite parent, String text, String icon, Runnable action) {
		return ScreenParts.busyButton(parent, text, icon, action);
	}

	// ---- 목록

	/** 문의 작업(수집이나 답변 등록)이 있는 쇼핑몰의 계정들과 쇼핑몰 거르기 목록을 읽는다. */
	void loadAccounts() {
		accounts = ScreenParts.loadAccounts(
				shopcd -> IShopQuestion.getSearchBean(shopcd) != null || IShopQuestion.getEnrollmentBean(shopcd) != null, this::showMessage);
		ScreenParts.fillAccounts(tblAccounts, accounts);
		// The template dialog receives this map, so it offers only shops that have accounts here.
		shopNames = ScreenParts.fillShopCombo(cmbShop, accounts);
	}

	/** 조건(문의일자, 쇼핑몰, 상태)으로 문의 목록을 다시 읽어 보인다 (스케줄 작업이 끝나면 부른다). */
	public void getShopQuestionsList() {
		// Can be called when a scheduled job finishes, possibly after the screen was disposed.
		if (isDisposed())
			return;
		// The key is taken before reloading because the reload yields new objects, so the old
		// selection can only be matched by key.
		String keep = current == null ? null : key(current);
		try {
			// A -1 status selection is clamped to 0, the all-status entry.
			questions = new QuestListDao().getQuestionList(YDMATimeUtil.getOrddtDate(dateFrom), YDMATimeUtil.getOrddtDate(dateTo),
					selectedShopcd(), LIST_STATUS[Math.max(0, cmbListStatus.getSelectionIndex())][1]);
		} catch (Exception e) {
			questions = new ArrayList<>();
			showMessage("문의 목록을 읽지 못했습니다: " + e.getMessage());
		}
		viewer.setInput(questions);
		// If no reloaded question matches the key, `current` stays null and nothing is selected.
		current = null;
		for (QuestListDto q : questions)
			if (key(q).equals(keep)) {
				viewer.getGrid().setSelection(questions.indexOf(q));
				current = q;
			}
		// Re-reads the selection and overwrites the answer box, so any unsaved typed answer is
		// replaced.
		showSelected();
	}

	private String selectedShopcd() {
		return ScreenParts.selectedShopcd(cmbShop);
	}

	List<QuestListDto> selectedQuestions() {
		List<QuestListDto> list = new ArrayList<>();
		for (Object o : viewer.getStructuredSelection().toList())
			list.add((QuestListDto) o);
		return list;
	}

	List<ShopOrderMstDto> checkedAccounts() {
		return ScreenParts.checkedAccounts(tblAccounts);
	}

	void showMessage(String text) {
		// The label may already be disposed when a late callback reports a message.
		if (!lblMessage.isDisposed())
			lblMessage.setText(text == null ? "" : text);
	}

	// ---- 답변 쓰기

	/** 고른 문의(여럿이면 첫 문의)의 내용과 답변, 그 쇼핑몰의 템플릿들을 보인다. */
	private void showSelected() {
		List<QuestListDto> sel = selectedQuestions();
		// With several rows selected, only the first is shown and edited.
		current = sel.isEmpty() ? null : sel.get(0);
		// Header line is "[subject] writer (date)", then a product line only when a product name
		// exists, then the question text.
		txtQuestion.setText(current == null ? ""
				: "[" + current.getSubject() + "] " + current.getInsnm() + " (" + dateText(current.getInsdm()) + ")\n"
						+ (blank(current.getProdnm()) ? "" : "상품: " + current.getProdnm() + "\n") + nvl(current.getQuests()));
		txtAnswer.setText(current == null ? "" : nvl(current.getAnsws()));
		currentTemplateTitle = current == null ? null : current.getAnstitle();
		loadTemplates();
	}

	private void loadTemplates() {
		try {
			// The query uses the question's shop code; a read failure quietly leaves the combo
			// empty.
			templates = current == null ? new ArrayList<>() : new QuestListDao().getTemplateList(current.getShopnm());
		} catch (Exception e) {
			templates = new ArrayList<>();
		}
		cmbTemplate.removeAll();
		for (QuestListDto t : templates)
			cmbTemplate.add(t.getTemptitle() + " [" + t.getMappingkeyword() + "]");
	}

	private void applyTemplate() {
		int i = cmbTemplate.getSelectionIndex();
		// Guards against no selection and against a combo that is out of step with `templates`.
		if (i < 0 || i >= templates.size())
			return;
		txtAnswer.setText(templates.get(i).getTempansws());
		currentTemplateTitle = templates.get(i).getTemptitle();
	}

	/** 고른 문의에 쓴 답변을 저장한다: 답변작성(101), 아직 보내지 않은 것으로. */
	private void saveAnswer() {
		if (current == null || txtAnswer.getText().trim().isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "문의를 고르고 답변을 쓰세요.");
			return;
		}
		// The trimmed answer and template title are written into the selected question object
		// before it is stored.
		current.setAnsws(txtAnswer.getText().trim());
		current.setAnstitle(currentTemplateTitle);
		try {
			new QuestListDao().answerSave(current);
			showMessage("답변을 저장했습니다. 답변전송으로 쇼핑몰에 보내세요.");
		} catch (Exception e) {
			showMessage("답변 저장 실패: " + e.getMessage());
			return;
		}
		// Reloads so the status and answer columns show the stored values; the selection is
		// restored by key.
		getShopQuestionsList();
	}

	// ---- 수집과 전송

	private void collectQuestions() {
		List<ShopOrderMstDto> chosen = checkedAccounts();
		if (chosen.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE, "문의를 수집할 쇼핑몰 계정을 체크하세요.");
			return;
		}
		// The collect kind is passed as the combo's displayed name, one of COLLECT_KIND.
		List<String> lines = collect(chosen, cmbCollectKind.getText(), YDMATimeUtil.getOrddtDate(dateFrom), YDMATimeUtil.getOrddtDate(dateTo));
		getShopQuestionsList();
		MessageDialog.openInformation(getShell(), TITLE, String.join("\n", lines));
	}

	/**
	 * 계정마다 그 쇼핑몰의 수집 작업으로 기간(from~to, yyyyMMdd)의 문의를 수집해 저장한다 (꾸밈 글은 JobQuestion 처럼
	 * 푼다). 계정마다 결과 한 줄.
	 */
	static List<String> collect(List<ShopOrderMstDto> chosen, String kind, String from, String to) {
		List<String> lines = new ArrayList<>();
		// A failure on one account adds a failure line and the loop moves on to the next account.
		for (ShopOrderMstDto account : chosen) {
			String name = account.getShopnm() + " (" + account.getShop_userid() + ")";
			try {
				QuestListDto req = request(account);
				req.setStartDt(from);
				req.setEndDt(to);
				req.setBtnstats(kind);
				// The search job is picked by the account's shop code, and the single request is
				// wrapped in a mutable ArrayList.
				List<QuestListDto> found = new ProductQuestionService(IShopQuestion.getSearchBean(account.getShopid()))
						.excute(new ArrayList<>(List.of(req)));
				for (QuestListDto q : found) {
					// Collected questions are stamped with the account's shopseq, then their
					// question and answer text are stripped of markup before saving.
					q.setShopseq(account.getShopseq());
					q.setQuests(plain(q.getQuests()));
					q.setAnsws(plain(q.getAnsws()));
				}
				ShopQuestionDao.get().SaveOrUpdate(found);
				lines.add(name + ": 문의 " + found.size() + "건 수집");
			} catch (Exception e) {
				lines.add(name + ": 수집 실패 - " + e.getMessage());
			}
		}
		return lines;
	}

	/** 계정의 접속 정보를 담은 문의 요청 (shopid 로그인 아이디, shopnm 쇼핑몰 코드) */
	static QuestListDto request(ShopOrderMstDto account) {
		QuestListDto req = new QuestListDto();
		req.setShopid(account.getShop_userid());
		req.setShopnm(account.getShopid());
		req.setShopPw(account.getShopPw());
		req.setApikey(account.getApikey());
		req.setAuthkey1(account.getAuthkey1());
		req.setAuthkey2(account.getAuthKey2());
		req.setShopname(account.getShopnm());
		req.setNickname(account.getNickname());
		// nickNm2 receives the same value as authkey1.
		req.setNickNm2(account.getAuthkey1());
		req.setShopseq(account.getShopseq());
		return req;
	}

	private void sendAnswers() {
		List<QuestListDto> send = new ArrayList<>();
		List<QuestListDto> sel = selectedQuestions();
		List<ShopOrderMstDto> chosen = checkedAccounts();
		// With a selection, every selected question in status 101 with a non-blank answer is sent.
		// With no selection, the same rule applies to the whole list, limited to questions whose
		// account is checked.
		for (QuestListDto q : sel.isEmpty() ? questions : sel)
			if ("101".equals(q.getQnastat()) && !blank(q.getAnsws()) && (!sel.isEmpty() || isChecked(chosen, q)))
				send.add(q);
		if (send.isEmpty()) {
			MessageDialog.openInformation(getShell(), TITLE,
					"보낼 답변이 없습니다. 답변작성 상태의 문의를 고르거나, 그 계정을 체크하세요.");
			return;
		}
		List<String> lines = send(send);
		getShopQuestionsList();
		MessageDialog.openInformation(getShell(), TITLE, String.join("\n", lines));
	}

	private static boolean isChecked(List<ShopOrderMstDto> chosen, QuestListDto q) {
		// An account matches when its shop code equals the question's shopnm and its shopseq, as
		// text, equals the question's shopseq.
		for (ShopOrderMstDto a : chosen)
			if (a.getShopid().equals(q.getShopnm()) && String.valueOf(a.getShopseq()).equals(q.getShopseq()))
				return true;
		return false;
	}

	/**
	 * 답변들을 계정별로 그 쇼핑몰의 답변 등록 작업으로 보낸다 (첫 항목의 로그인 정보로). 성공(200)한 문의는 전송 일시를 적어
	 * 답변완료로 저장한다. 문의마다 결과 한 줄.
	 */
	static List<String> send(List<QuestListDto> answers) {
		// Groups by shop code and shopseq in order of first appearance; answers A(x,1), B(y,2),
		// C(x,1) give groups [A, C] then [B].
		Map<String, List<QuestListDto>> groups = new LinkedHashMap<>();
		for (QuestListDto q : answers)
			groups.computeIfAbsent(q.getShopnm() + "\n" + q.getShopseq(), k -> new ArrayList<>()).add(q);
		List<String> lines = new ArrayList<>();
		for (List<QuestListDto> group : groups.values()) {
			for (QuestListDto q : group)
				q.setBtnstats("전체");
			// Label, login details and enrollment job all come from the group's first item, since
			// every item in a group shares a shop and account.
			String name = group.get(0).getShopname() + " (" + group.get(0).getShopid() + ")";
			try {
				List<QuestListDto> result = new ProductQuestionService(IShopQuestion.getEnrollmentBean(group.get(0).getShopnm())).excute(group);
				for (QuestListDto q : result) {
					// Only results with code "200" get the send update; any other code gets a
					// failure line with the shop's message when one is given.
					if ("200".equals(q.getCode())) {
						ShopQuestionDao.get().SenddtUpdate(List.of(q));
						lines.add(name + " [" + q.getInsnm() + "] " + q.getSubject() + ": 전송 완료");
					} else
						lines.add(name + " [" + q.getInsnm() + "] " + q.getSubject() + ": 전송 실패"
								+ (blank(q.getMessage()) ? "" : " - " + q.getMessage()));
				}
			} catch (Exception e) {
				// An exception fails the whole group as one line; the remaining groups are still
				// sent.
				lines.add(name + ": 전송 실패 - " + e.getMessage());
			}
		}
		return lines;
	}

	/** 쇼핑몰이 준 글의 꾸밈(줄바꿈 태그, 엔티티, 태그)을 푼다. JobQuestion 이 저장 전에 하는 것과 같다. */
	static String plain(String s) {
		if (s == null)
			return null;
		s = s.replaceAll("<br>", "\n").replaceAll("<BR>", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&nbsp;", "")
				.replaceAll("&amp;nbsp;", "").replaceAll("<BR/>", "\n").replaceAll("/br", "\n");
		// Removes tags made of an optional slash, letters, at most one attribute part that begins
		// with whitespace and name=, optional spaces and an optional closing slash; for example <p
		// class="x"> and </b> are both removed.
		s = s.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
		return s.replace("&#40;", "(").replace("&#41;", ")");
	}

	// ---- 목록 칸

	static String statusName(String code) {
		// The all-status entry has an empty code and is skipped; unknown codes are shown as they
		// are, and null shows as empty.
		for (String[] s : LIST_STATUS)
			if (!s[1].isEmpty() && s[1].equals(code))
				return s[0];
		return code == null ? "" : code;
	}

	/** yyyyMMddHHmmss 를 yyyy-MM-dd HH:mm:ss 로 (다른 꼴은 그대로) */
	static String dateText(String t) {
		if (t == null || !t.matches("\\d{14}"))
			return nvl(t);
		// For example "12345678901234" becomes "1234-56-78 90:12:34".
		return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12)
				+ ":" + t.substring(12, 14);
	}

	private static String key(QuestListDto q) {
		// Shop code, shopseq and qnaseq joined by newlines identify a question across reloads.
		return q.getShopnm() + "\n" + q.getShopseq() + "\n" + q.getQnaseq();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	class QuestionLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int col) {
			QuestListDto q = (QuestListDto) element;
			switch (col) {
			case 0:
				// Row number comes from the question's position in `questions`, not from the grid
				// row.
				return String.valueOf(questions.indexOf(q) + 1);
			case 1:
				return nvl(q.getShopname());
			case 2:
				return nvl(q.getShopid());
			case 3:
				return nvl(q.getStat());
			case 4:
				return nvl(q.getQgubun());
			case 5:
				return nvl(q.getSubject());
			case 6:
				return nvl(q.getQuests()).replace('\n', ' ');
			case 7:
				return nvl(q.getProdnm());
			case 8:
				return nvl(q.getOrdid());
			case 9:
				return nvl(q.getInsnm());
			case 10:
				return dateText(q.getInsdm());
			case 11:
				return statusName(q.getQnastat());
			case 12:
				return nvl(q.getAnsws()).replace('\n', ' ');
			default:
				// Column 13, the send date.
				return dateText(q.getSenddt());
			}
		}

		@Override
		public Image getColumnImage(Object element, int col) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int col) {
			QuestListDto q = (QuestListDto) element;
			// Only the status column is colored: 100 in red, 101 in dark blue, every other status
			// in the default color.
			if (col != 11)
				return null;
			return "100".equals(q.getQnastat()) ? SWTResourceManager.getColor(SWT.COLOR_RED)
					: "101".equals(q.getQnastat()) ? SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE) : null;
		}

		@Override
		public Color getBackground(Object element, int col) {
			return null;
		}
	}
}
