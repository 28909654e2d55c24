/*
 * Changes one chosen field on every selected product and saves each changed product. The
 * constructor removes duplicate products by prodseq. The dialog lists the ACTIONS; actionChanged
 * switches between the value box and the choice combo. newValue works out each product's new value
 * from the selected mode. okPressed applies that value product by product, saving each through
 * ShopProductDao with the "move to waiting for edit" checkbox. Afterwards it reports the count and
 * refreshes the opener.
 */
package com.qualevex.mlink.tot.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * 상품관리의 "선택상품수정": 고른 상품들의 한 항목을 한꺼번에 바꾼다. 가격·비용 항목은 값("15000"), 더하기("+1000",
 * "-500"), 비율("+10%", "-5%", 원 단위 반올림)로, 상품명은 앞·뒤에 문구를 붙여, 검색키워드는 덧붙여, 상태·배송비구분은
 * 고른 값으로. 쇼핑몰에 판매중인 계정 행은 (고르면) 수정대기로 옮긴다.
 */
public class ProductManagementDetail2 extends CommandDialog {

	public static final String TITLE = "선택상품수정";
	/** 고를 수 있는 일: 이름 → {열, 방식} (방식 NUM 값/더하기/비율, PRE 앞에, SUF 뒤에, KEY 키워드 덧붙임, SEL 고른 값) */
	static final Map<String, String[]> ACTIONS = new LinkedHashMap<>();
	static {
		ACTIONS.put("판매가", new String[] { "GOODS_PRICE", "NUM" });
		ACTIONS.put("원가", new String[] { "GOODS_COST", "NUM" });
		ACTIONS.put("소비자가", new String[] { "GOODS_CONSUMER_PRICE", "NUM" });
		ACTIONS.put("배송비", new String[] { "DELV_COST", "NUM" });
		ACTIONS.put("반품비", new String[] { "DELV_R_COST", "NUM" });
		ACTIONS.put("상품명 앞에 붙이기", new String[] { "GOODS_NM", "PRE" });
		ACTIONS.put("상품명 뒤에 붙이기", new String[] { "GOODS_NM", "SUF" });
		ACTIONS.put("검색키워드 추가", new String[] { "GOODS_SEARCH", "KEY" });
		ACTIONS.put("상품상태", new String[] { "STATUS", "SEL" });
		ACTIONS.put("배송비구분", new String[] { "DELV_TYPE", "SEL" });
	}
	/**
	 * The position of each name is its code: 0 for 정품, 1 for 품절, and so on; actionChanged builds
	 * the choice items from these indexes.
	 */
	static final String[] STATUS_NAMES = { "정품", "품절", "단종", "종료" };
	static final String[] DELV_NAMES = { "유료", "무료", "착불", "수량별" };

	final Product11stManager opener;
	/** 고른 상품들 (같은 상품은 한 번) */
	final List<ShopProductDto> products = new ArrayList<>();
	/**
	 * Account-level product rows; they are only used to count how many are registered on a
	 * shopping mall.
	 */
	final List<ShopProductDto> children;
	Combo cbAction;
	Combo cbChoice;
	ShopCombo scbAction;
	ShopCombo scbChoice;
	Text txtValue;
	Button btnToModify;
	Label lblMessage;

	public ProductManagementDetail2(Shell parentShell, Product11stManager opener, List<ShopProductDto> parents,
			List<ShopProductDto> children) {
		super(parentShell);
		this.opener = opener;
		Map<String, ShopProductDto> byCode = new LinkedHashMap<>();
		// Rows with an empty prodseq are skipped, and of rows sharing a prodseq only the first is
		// kept, in the order they were given.
		for (ShopProductDto p : parents)
			if (!p.getProdseq().isEmpty())
				byCode.putIfAbsent(p.getProdseq(), p);
		products.addAll(byCode.values());
		// A null list becomes an empty list, so the count in createDialogArea gives 0 instead of
		// failing.
		this.children = children == null ? Collections.emptyList() : children;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(560, 320);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Counts distinct sendseq values among rows that have a shop product number, so several
		// rows for the same send are counted once.
		long registered = children.stream().filter(d -> !d.getShopprodno().isEmpty()).map(ShopProductDto::getSendseq).distinct()
				.count();
		Label info = new Label(c, SWT.NONE);
		info.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		info.setText(String.format("선택한 상품 %d건 (쇼핑몰에 등록된 계정별 상품 %d건)", products.size(), registered));
		new Label(c, SWT.NONE).setText("항목");
		cbAction = new Combo(c, SWT.READ_ONLY);
		scbAction = new ShopCombo(cbAction);
		int i = 0;
		for (String name : ACTIONS.keySet())
			scbAction.add(name, name, i++);
		scbAction.select(0);
		new Label(c, SWT.NONE).setText("값");
		txtValue = new Text(c, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 260;
		txtValue.setLayoutData(gd);
		txtValue.setMessage("예) 15000, +1000, -10%");
		new Label(c, SWT.NONE).setText("선택값");
		cbChoice = new Combo(c, SWT.READ_ONLY);
		scbChoice = new ShopCombo(cbChoice);
		cbAction.addListener(SWT.Selection, e -> actionChanged());
		btnToModify = new Button(c, SWT.CHECK);
		btnToModify.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		btnToModify.setText("판매중인 쇼핑몰 상품은 수정대기로 옮기기");
		btnToModify.setSelection(true);
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Called once so the enabled state and the choice list match the default action before the
		// user changes anything.
		actionChanged();
		return area;
	}

	/** 고른 항목에 맞게 값 입력란과 선택값을 켠다. */
	void actionChanged() {
		String[] action = ACTIONS.get(scbAction.getSelectionValue());
		// SEL actions take their value from the choice combo, and every other mode takes it from
		// the text box; the control that is not used is disabled.
		boolean select = action[1].equals("SEL");
		txtValue.setEnabled(!select);
		cbChoice.setEnabled(select);
		List<CodeItem> items = new ArrayList<>();
		if (select) {
			String[] names = action[0].equals("STATUS") ? STATUS_NAMES : DELV_NAMES;
			for (int i = 0; i < names.length; i++)
				items.add(new CodeItem(String.valueOf(i), names[i]));
		}
		// For non-SEL actions the list is empty, which clears any choices left from an earlier
		// action.
		scbChoice.setDataSource(items);
		if (select)
			scbChoice.select(0);
	}

	/**
	 * 한 상품의 새 값: NUM 은 값/더하기/비율 (음수는 0), PRE/SUF 는 문구를 공백 하나 두고 앞/뒤에 (이미 그렇게 붙어
	 * 있으면 그대로), KEY 는 쉼표로 덧붙임 (이미 있는 키워드는 빼고), SEL 은 고른 값. 틀린 숫자 입력은 예외.
	 */
	static String newValue(String mode, String current, String input) {
		String cur = current == null ? "" : current.trim();
		String in = input == null ? "" : input.trim();
		switch (mode) {
		case "NUM": {
			// Commas are removed from both the input and the current value, so "1,000" and
			// "+1,000" are read as 1000.
			String t = in.replace(",", "");
			BigDecimal base = cur.isEmpty() ? BigDecimal.ZERO : new BigDecimal(cur.replace(",", ""));
			BigDecimal result;
			// Percent is checked before the sign, so "-10%" is treated as a rate: 9990 with "-5%"
			// gives 9990 − 499.5 = 9490.5, which rounds half-up to 9491.
			if (t.endsWith("%")) {
				BigDecimal rate = new BigDecimal(t.substring(0, t.length() - 1));
				result = base.add(base.multiply(rate).divide(BigDecimal.valueOf(100)));
			} else if (t.startsWith("+") || t.startsWith("-")) {
				// A signed input is added to the current value: 300 with "-500" gives -200, which
				// is then returned as "0".
				result = base.add(new BigDecimal(t));
			} else {
				result = new BigDecimal(t);
			}
			result = result.setScale(0, RoundingMode.HALF_UP);
			// Any negative result becomes "0"; an empty current value counts as 0, so "+1000" on
			// an empty field gives "1000".
			return result.signum() < 0 ? "0" : result.toPlainString();
		}
		case "PRE":
			// With "[특가]" on "사과" the result is "[특가] 사과"; a value that already starts with "[특가]
			// " is returned unchanged, and an empty input changes nothing.
			return cur.startsWith(in + " ") || in.isEmpty() ? cur : (in + " " + cur).trim();
		case "SUF":
			return cur.endsWith(" " + in) || in.isEmpty() ? cur : (cur + " " + in).trim();
		case "KEY": {
			List<String> words = new ArrayList<>();
			// Blank pieces are dropped and each word is trimmed: "a, b" plus "b,c" gives "a,b,c",
			// so a word that is already there is not added again.
			for (String w : cur.split(","))
				if (!w.trim().isEmpty())
					words.add(w.trim());
			for (String w : in.split(","))
				if (!w.trim().isEmpty() && !words.contains(w.trim()))
					words.add(w.trim());
			return String.join(",", words);
		}
		default:
			return in;
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "적용", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		String name = scbAction.getSelectionValue();
		String[] action = ACTIONS.get(name);
		// For SEL the combo's selection value is the input; otherwise the trimmed text is used,
		// and in both cases an empty value stops here.
		String input = action[1].equals("SEL") ? scbChoice.getSelectionValue() : txtValue.getText().trim();
		if (input.isEmpty()) {
			lblMessage.setText("값을 입력해 주세요.");
			return;
		}
		if (products.isEmpty()) {
			lblMessage.setText("수정할 상품이 없습니다.");
			return;
		}
		int done = 0;
		try {
			for (ShopProductDto p : products) {
				String old = ShopProductDao.columnValue(p, action[0]);
				String value = newValue(action[1], old, input);
				// Products whose value would not change are skipped, so they are neither saved nor
				// counted.
				if (value.equals(old))
					continue;
				// The new value is put on the DTO before the save, because updateProductInfo
				// writes the listed column from the DTO.
				ShopProductDao.setColumnValue(p, action[0], value);
				try {
					done += ShopProductDao.get().updateProductInfo(p, Collections.singletonList(action[0]), btnToModify.getSelection(),
							ShopProductDialog.Form.label(action[0]));
				} catch (Exception e) {
					// On a failed save the DTO gets its old value back and the loop stops;
					// products saved earlier in the loop stay saved.
					ShopProductDao.setColumnValue(p, action[0], old);
					throw e;
				}
			}
		} catch (NumberFormatException e) {
			lblMessage.setText("값은 15000, +1000, -10% 처럼 입력해 주세요.");
			return;
		} catch (Exception e) {
			e.printStackTrace();
			lblMessage.setText("저장에 실패했습니다. " + e.getMessage());
			return;
		}
		MessageDialog.openInformation(getShell(), TITLE, String.format("총 [%d]건 중 %d건의 [%s]을(를) 수정하였습니다.", products.size(), done, name));
		// The opener's list is reloaded once, after every product has been processed.
		ShopProductDialog.refresh(opener, opener == null ? "" : opener.cmdID);
		super.okPressed();
	}
}
