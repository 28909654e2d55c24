/*
 * Lists the answer templates of every shop in a table and edits one at a time in the fields below
 * it. load fills `templates` and the table rows in the same order, so a selected row index is also
 * an index into `templates`. Selecting a row calls edit, which copies that template into the
 * fields and remembers it in `editing`. save and delete act on `editing` (null means a new
 * template), then reload the list and clear the form. The shop combo shows `shops` names in
 * values() order and maps a chosen index back to a code through keySet(), which relies on both
 * views iterating in the same order.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.tot.data.dao.QuestListDao;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * 답변 템플릿: 쇼핑몰별 키워드와 답변. 스케줄의 답변작성은 신규 문의의 제목이나 내용에 키워드가 든 첫 템플릿(만든 순서)의
 * 답변을 쓴다. 목록에서 고른 템플릿을 고치거나 지우고, 새로 만든다.
 */
public class QuestionTemplateDialog extends CommandDialog {

	/**
	 * Shop code to shop name; combo positions follow this map's iteration order.
	 */
	private final Map<String, String> shops;
	private Table table;
	private Combo cmbShop;
	private Text txtKeyword;
	private Text txtTitle;
	private Text txtAnswer;
	/**
	 * Holds the same items, in the same order, as the table rows; the selection listener indexes
	 * it directly.
	 */
	private List<QuestListDto> templates = new ArrayList<>();
	/**
	 * Template currently shown in the fields, or null while a new one is being written; save
	 * reuses its tempseq and delete removes it.
	 */
	private QuestListDto editing;

	/** shops: 고를 수 있는 쇼핑몰, 코드 → 이름 */
	public QuestionTemplateDialog(Shell parentShell, Map<String, String> shops) {
		super(parentShell);
		this.shops = shops;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("답변 템플릿");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gdTable = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gdTable.heightHint = 200;
		gdTable.widthHint = 640;
		table.setLayoutData(gdTable);
		for (String[] c : new String[][] { { "쇼핑몰", "100" }, { "키워드", "100" }, { "제목", "140" }, { "답변", "300" } }) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(c[0]);
			col.setWidth(Integer.parseInt(c[1]));
		}
		// getSelectionIndex is -1 when no row is selected, which is treated like pressing New.
		table.addListener(SWT.Selection, e -> edit(table.getSelectionIndex() < 0 ? null : templates.get(table.getSelectionIndex())));

		new Label(area, SWT.NONE).setText("쇼핑몰");
		cmbShop = new Combo(area, SWT.READ_ONLY);
		// Only names are shown; save turns the selected index back into a code with the keySet
		// list.
		cmbShop.setItems(shops.values().toArray(new String[0]));
		new Label(area, SWT.NONE).setText("키워드");
		txtKeyword = new Text(area, SWT.BORDER);
		txtKeyword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(area, SWT.NONE).setText("제목");
		txtTitle = new Text(area, SWT.BORDER);
		txtTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(area, SWT.NONE).setText("답변");
		txtAnswer = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gdAnswer = new GridData(SWT.FILL, SWT.FILL, true, false);
		gdAnswer.heightHint = 80;
		txtAnswer.setLayoutData(gdAnswer);

		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1));
		buttons.setLayout(new GridLayout(3, true));
		push(buttons, "새로", () -> edit(null));
		push(buttons, "저장", this::save);
		push(buttons, "삭제", this::delete);
		// The table and fields must exist before load and edit touch them; edit(null) then starts
		// the form on a new template.
		load();
		edit(null);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only bar button is Close, and buttonPressed closes the dialog for it.
		createButton(parent, IDialogConstants.CLOSE_ID, "닫기", true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CLOSE_ID)
			close();
		else
			super.buttonPressed(buttonId);
	}

	private void push(Composite parent, String text, Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		b.addListener(SWT.Selection, e -> action.run());
	}

	private void load() {
		try {
			templates = new QuestListDao().getTemplateList("");
		} catch (Exception e) {
			// On failure the list is emptied so the table rows and `templates` indexes still
			// match.
			templates = new ArrayList<>();
			MessageDialog.openError(getShell(), "답변 템플릿", "템플릿을 읽지 못했습니다: " + e.getMessage());
		}
		table.removeAll();
		for (QuestListDto t : templates) {
			TableItem item = new TableItem(table, SWT.NONE);
			// Shows the shop name when the code is known, otherwise the raw code; answer newlines
			// become spaces to keep each cell on one line.
			item.setText(new String[] { shops.getOrDefault(t.getShopnm(), t.getShopnm()), t.getMappingkeyword(), t.getTemptitle(),
					t.getTempansws().replace('\n', ' ') });
		}
	}

	/** 템플릿을 아래 칸에 보인다 (null 이면 새 템플릿). */
	private void edit(QuestListDto t) {
		editing = t;
		List<String> codes = new ArrayList<>(shops.keySet());
		// A new template preselects the first shop; an existing one whose code is not in `shops`
		// gets -1, so the combo is cleared and save will ask for a shop.
		int shop = t == null ? (codes.isEmpty() ? -1 : 0) : codes.indexOf(t.getShopnm());
		if (shop >= 0)
			cmbShop.select(shop);
		else
			cmbShop.deselectAll();
		txtKeyword.setText(t == null ? "" : t.getMappingkeyword());
		txtTitle.setText(t == null ? "" : t.getTemptitle());
		txtAnswer.setText(t == null ? "" : t.getTempansws());
		// Only a new template clears the row selection; an existing one keeps its row highlighted.
		if (t == null)
			table.deselectAll();
	}

	private void save() {
		List<String> codes = new ArrayList<>(shops.keySet());
		int shop = cmbShop.getSelectionIndex();
		// All four fields are required, and whitespace alone counts as empty.
		if (shop < 0 || txtKeyword.getText().trim().isEmpty() || txtTitle.getText().trim().isEmpty() || txtAnswer.getText().trim().isEmpty()) {
			MessageDialog.openInformation(getShell(), "답변 템플릿", "쇼핑몰, 키워드, 제목, 답변을 모두 입력하세요.");
			return;
		}
		QuestListDto t = new QuestListDto();
		// Carries the edited template's sequence, or null when the form holds a new one.
		t.setTempseq(editing == null ? null : editing.getTempseq());
		t.setShopnm(codes.get(shop));
		t.setMappingkeyword(txtKeyword.getText().trim());
		t.setTemptitle(txtTitle.getText().trim());
		t.setTempansws(txtAnswer.getText().trim());
		try {
			new QuestListDao().saveTemplate(t);
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "답변 템플릿", "저장하지 못했습니다: " + e.getMessage());
			return;
		}
		// The table is rebuilt from the store, so the old `editing` object no longer matches a
		// row; edit(null) drops it.
		load();
		edit(null);
	}

	private void delete() {
		// Nothing is selected, so there is no template to delete.
		if (editing == null)
			return;
		try {
			new QuestListDao().deleteTemplate(editing.getTempseq());
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "답변 템플릿", "지우지 못했습니다: " + e.getMessage());
		}
		// The list is reloaded even when the delete failed, leaving the form cleared.
		load();
		edit(null);
	}
}
