/*
 * Edits one existing product. createDialogArea shows the product code, a Form filled from the
 * product, a table of the product's shop-account rows and a check box, and okPressed saves only
 * the columns whose normalized input differs from the product. Form is shared with the add dialog
 * and owns the field order, labels, number checks and comma stripping. okPressed writes into the
 * product object in place before calling the DAO and puts the old values back if that call throws.
 * On success it refreshes the opener's lists and closes.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * 상품관리의 "수정": 상품 하나(마스터)의 이름·가격·배송·상태·상세설명을 고쳐 저장하고, 그 상품의 쇼핑몰 계정별 행(판매중,
 * 전송대기 …)을 보여 준다. 고친 상품이 판매중인 계정 행은 (고르면) 수정대기로 옮겨 다음 송신에서 쇼핑몰에 반영되게 한다.
 */
public class ShopProductDialog extends CommandDialog {

	public static final String TITLE = "상품수정";

	final Product11stManager opener;
	final ShopProductDto product;
	final String cmdID;
	final String openFlag;
	final List<ShopProductDto> rows;
	final boolean readOnly;
	Form form;
	Button btnToModify;
	Label lblMessage;
	Table tblShops;

	/**
	 * @param product  고칠 상품 (child 에 계정별 행; null 이면 고칠 상품이 없다는 말만 보여 준다)
	 * @param mode     "shopprodinfo" (상품 정보)
	 * @param readOnly 보기만 (저장 단추 없음)
	 * @param cmdID    화면의 모드 (A, C, U)
	 * @param openFlag "판매중" (위 목록) / "판매대기" (아래 목록) / null
	 * @param rows     화면의 지금 목록 (같은 상품코드의 계정 행을 찾는다)
	 */
	public ShopProductDialog(Shell parentShell, Product11stManager opener, ShopProductDto product, String mode, boolean readOnly,
			String cmdID, String openFlag, List<ShopProductDto> rows) {
		super(parentShell);
		this.opener = opener;
		this.product = product;
		this.cmdID = cmdID == null ? "" : cmdID;
		this.openFlag = openFlag;
		// Replacing null with an empty list lets shopRows copy rows without a null check.
		this.rows = rows == null ? new ArrayList<>() : rows;
		this.readOnly = readOnly;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE + (product == null ? "" : " - " + product.getCompayny_goods_cd()));
	}

	@Override
	protected Point getInitialSize() {
		return new Point(760, 760);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		// Without a product, only the notice is built. form, table and check box stay null, which
		// is why createButtonsForButtonBar leaves out Save in this case.
		if (product == null) {
			lblMessage = new Label(area, SWT.WRAP);
			lblMessage.setText("수정할 상품을 찾지 못했습니다. 목록을 다시 검색해 주세요.");
			return area;
		}
		Label code = new Label(area, SWT.NONE);
		code.setText("상품코드 : " + product.getCompayny_goods_cd() + (openFlag == null ? "" : "   (" + openFlag + ")"));
		form = new Form(area, product);

		tblShops = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
		tblShops.setHeaderVisible(true);
		tblShops.setLinesVisible(true);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 120;
		tblShops.setLayoutData(gd);
		for (String c : new String[] { "쇼핑몰", "아이디", "쇼핑몰상품코드", "상태" }) {
			TableColumn col = new TableColumn(tblShops, SWT.NONE);
			col.setText(c);
			col.setWidth(150);
		}
		for (ShopProductDto r : shopRows()) {
			TableItem item = new TableItem(tblShops, SWT.NONE);
			item.setText(new String[] { ShopCommon.getShoppingMallName(r.getShopcd()), r.getShopuserid(), r.getShopprodno(),
					ProductStatus.getText(com.qualevex.mlink.tot.common.YDMAStringUtil.convertToInt(r.getSendstats())) });
		}
		btnToModify = new Button(area, SWT.CHECK);
		btnToModify.setText("판매중인 쇼핑몰 상품은 수정대기로 옮기기 (다음 상품송신에서 쇼핑몰에 반영)");
		// Checked by default, so saving applies the move unless the user clears the box. Its state
		// is passed to updateProductInfo as it is.
		btnToModify.setSelection(true);
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	/**
	 * 이 상품의 쇼핑몰 계정 행: 화면 목록의 같은 상품코드 행 중 계정이 있는 것, 그리고 상품에 붙은 행 (같은 계정은 한
	 * 번).
	 */
	List<ShopProductDto> shopRows() {
		// Screen rows are added before the product's child rows, and putIfAbsent keeps the first
		// row per shop code and sequence. So a screen row wins over a child row for the same
		// account, and the first-seen order is kept. Example: rows holds (A,1) and the child rows
		// hold (A,1) and (B,2); the result is the screen's (A,1) then (B,2). Rows with another
		// goods code, an empty or "0" shop code, or an empty sequence are dropped.
		Map<String, ShopProductDto> map = new LinkedHashMap<>();
		List<ShopProductDto> all = new ArrayList<>(rows);
		all.addAll(product.getChild());
		for (ShopProductDto r : all)
			if (r.getCompayny_goods_cd().equals(product.getCompayny_goods_cd()) && !r.getShopcd().isEmpty()
					&& !r.getShopcd().equals("0") && !r.getShopseq().isEmpty())
				map.putIfAbsent(r.getShopcd() + "|" + r.getShopseq(), r);
		return new ArrayList<>(map.values());
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Save appears only when there is a product and the dialog is editable.
		if (product != null && !readOnly)
			createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		String error = form.check();
		if (error != null) {
			lblMessage.setText(error);
			return;
		}
		// Compares normalized input with the product's current column values, so typing 1,000 over
		// a stored 1000 does not count as a change.
		List<String> changed = form.changedColumns(product);
		if (changed.isEmpty()) {
			lblMessage.setText("고친 항목이 없습니다.");
			return;
		}
		// Old values are captured before copyTo overwrites the product, so they can be restored if
		// the update fails.
		List<String> before = new ArrayList<>();
		for (String c : changed)
			before.add(ShopProductDao.columnValue(product, c));
		// copyTo writes every field into the product, but only the list of changed columns goes to
		// the DAO.
		form.copyTo(product);
		try {
			ShopProductDao.get().updateProductInfo(product, changed, btnToModify.getSelection(), form.labels(changed));
		} catch (Exception e) {
			e.printStackTrace();
			// Restores just the changed columns, because those are the ones copyTo altered. The
			// dialog stays open so the user can retry.
			for (int i = 0; i < changed.size(); i++)
				ShopProductDao.setColumnValue(product, changed.get(i), before.get(i));
			lblMessage.setText("저장에 실패했습니다. " + e.getMessage());
			return;
		}
		MessageDialog.openInformation(getShell(), TITLE, "상품 정보를 저장하였습니다. (" + form.labels(changed) + ")");
		// The lists are reloaded before closing so the opener shows the saved values.
		refresh(opener, cmdID);
		super.okPressed();
	}

	/** 화면의 목록을 다시 읽는다 (U 모드는 아래 목록도). */
	static void refresh(Product11stManager opener, String cmdID) {
		// Does nothing when there is no opener or it is already disposed.
		if (opener == null || opener.isDisposed())
			return;
		opener.PageRefresh();
		if ("U".equals(cmdID))
			opener.PageRefresh_bottom();
	}

	/** 상품 항목 입력란들 (상품 추가 창도 쓴다). */
	static class Form {
		/**
		 * This order drives the grid layout, the order of changed columns passed to the DAO, and
		 * the order of labels in messages. Each pair is a DAO column name followed by its shown
		 * label.
		 */
		static final String[][] FIELDS = { { "GOODS_NM", "상품명" }, { "GOODS_SEARCH", "검색키워드" }, { "MODEL_NM", "모델명" },
				{ "BRAND_NM", "브랜드" }, { "MAKER", "제조사" }, { "ORIGIN", "원산지" }, { "GOODS_COST", "원가" },
				{ "GOODS_PRICE", "판매가" }, { "GOODS_CONSUMER_PRICE", "소비자가" }, { "DELV_TYPE", "배송비구분" },
				{ "DELV_COST", "배송비" }, { "DELV_R_COST", "반품비" }, { "STATUS", "상품상태" }, { "GOODS_REMARKS", "상세설명" } };
		/**
		 * These columns are compared and stored with commas removed. check accepts them empty or
		 * as digits with optional commas.
		 */
		static final java.util.Set<String> NUMBERS = java.util.Set.of("GOODS_COST", "GOODS_PRICE", "GOODS_CONSUMER_PRICE",
				"DELV_COST", "DELV_R_COST");

		/**
		 * Keyed by column name. Each FIELDS column lands in exactly one of these two maps, and
		 * value uses that to decide how to read it.
		 */
		final Map<String, Text> texts = new LinkedHashMap<>();
		final Map<String, ShopCombo> combos = new LinkedHashMap<>();

		Form(Composite parent, ShopProductDto d) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(4, false));
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			for (String[] f : FIELDS) {
				Label l = new Label(c, SWT.NONE);
				l.setText(f[1]);
				String value = ShopProductDao.columnValue(d, f[0]);
				// These two columns are read-only combos that store the item index as a string;
				// for example, the third status entry stores "2". An empty stored value selects
				// "0".
				if (f[0].equals("DELV_TYPE") || f[0].equals("STATUS")) {
					ShopCombo sc = new ShopCombo(new Combo(c, SWT.READ_ONLY));
					String[] names = f[0].equals("STATUS") ? new String[] { "정품", "품절", "단종", "종료" }
							: new String[] { "유료", "무료", "착불", "수량별" };
					for (int i = 0; i < names.length; i++)
						sc.add(names[i], String.valueOf(i), i);
					sc.selectValue(value.isEmpty() ? "0" : value);
					combos.put(f[0], sc);
					continue;
				}
				// Wide inputs span three of the four grid columns, so together with their label
				// they fill a whole row. The remarks box is multi-line, wraps and scrolls.
				boolean wide = f[0].equals("GOODS_NM") || f[0].equals("GOODS_SEARCH") || f[0].equals("GOODS_REMARKS");
				Text t = new Text(c, SWT.BORDER | (f[0].equals("GOODS_REMARKS") ? SWT.MULTI | SWT.V_SCROLL | SWT.WRAP : SWT.SINGLE));
				GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, wide ? 3 : 1, 1);
				gd.widthHint = wide ? 520 : 160;
				if (f[0].equals("GOODS_REMARKS"))
					gd.heightHint = 120;
				t.setLayoutData(gd);
				t.setText(value);
				texts.put(f[0], t);
			}
		}

		String value(String column) {
			// Text input is trimmed, so leading and trailing spaces are never compared or saved.
			return combos.containsKey(column) ? combos.get(column).getSelectionValue() : texts.get(column).getText().trim();
		}

		/** 틀린 입력의 설명; 없으면 null. */
		String check() {
			// The name is required. A number column may be empty, but otherwise it must be only
			// digits once commas are removed. Example: "1,200" passes, while "1.5" or "-3" fails
			// with that column's label in the message.
			if (value("GOODS_NM").isEmpty())
				return "상품명을 입력해 주세요.";
			for (String c : NUMBERS)
				if (!value(c).isEmpty() && !value(c).replace(",", "").matches("\\d+"))
					return label(c) + "은(는) 숫자로 입력해 주세요.";
			return null;
		}

		List<String> changedColumns(ShopProductDto d) {
			// Returns column names in FIELDS order; an empty list means nothing changed.
			List<String> list = new ArrayList<>();
			for (String[] f : FIELDS)
				if (!normalized(f[0]).equals(ShopProductDao.columnValue(d, f[0])))
					list.add(f[0]);
			return list;
		}

		void copyTo(ShopProductDto d) {
			for (String[] f : FIELDS)
				ShopProductDao.setColumnValue(d, f[0], normalized(f[0]));
		}

		private String normalized(String column) {
			String v = value(column);
			// Only number columns lose their commas; other text keeps them.
			return NUMBERS.contains(column) ? v.replace(",", "") : v;
		}

		static String label(String column) {
			// Falls back to the column name itself when it is not in FIELDS.
			for (String[] f : FIELDS)
				if (f[0].equals(column))
					return f[1];
			return column;
		}

		String labels(List<String> columns) {
			List<String> names = new ArrayList<>();
			for (String c : columns)
				names.add(label(c));
			// Joined with commas and no spaces, for example "상품명,판매가".
			return String.join(",", names);
		}
	}
}
