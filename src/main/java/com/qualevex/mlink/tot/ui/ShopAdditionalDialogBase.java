package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopAdditionDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;

/**
 * 쇼핑몰별 부가정보 대화상자의 공통 부분: 쇼핑몰·계정 표시, 세트 제목과 사용여부, 쇼핑몰별 입력칸(하위 클래스가
 * {@link #createShopFields(Composite)} 에서 field 도우미로 만든다), 검사와 저장. status 가 "modify" 면 seq 의
 * 부가정보를 고치고, "copy" 면 대상 계정(shoppingID·shopseq, 없으면 넘겨받은 계정)에 새로 저장하고, 그 밖에는
 * 새로 만든다. 저장해야 닫힌다. 잘못된 입력은 아래 안내줄에 알리고 창을 그대로 둔다.
 */
public abstract class ShopAdditionalDialogBase extends CommandDialog {

	/** 입력칸 하나: 부가정보 값을 칸에 채우고(fill), 칸 값을 검사해 부가정보에 넣는다(read: 오류 문구 또는 null). */
	protected interface Field {
		void fill();

		String read();

		Control control();
	}

	protected final ShopOrderMstDto account;
	protected final ShopProductAdditionDto record;
	protected final String status;
	private final IShopProgress loading;
	private final String targetShopid;
	private final String targetShopseq;
	private final List<Field> fields = new ArrayList<>();

	Text txtTitle;
	Button btnUse;
	Label lblMessage;

	/**
	 * @param account    쇼핑몰 계정 (shopid = 쇼핑몰 코드, shopseq, shop_userid, shopnm)
	 * @param record     고치거나 복사할 부가정보; null 이면 새로 만든다
	 * @param seq        부가정보 번호 (record 에 번호가 없을 때만 쓴다)
	 * @param status     "modify", "copy" 또는 ""(새로 만들기)
	 * @param loading    부른 쪽의 진행 표시; 창이 뜨면 닫는다
	 * @param shoppingID 복사 대상 계정 아이디 ("" 이면 account 의 아이디)
	 * @param shopseq    복사·새로 만들기 대상 계정 순번 ("" 이면 account 의 순번)
	 */
	protected ShopAdditionalDialogBase(Shell parentShell, ShopOrderMstDto account, ShopProductAdditionDto record,
			String seq, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell);
		this.account = account;
		this.status = status == null ? "" : status;
		this.loading = loading;
		this.record = record != null ? record : ShopAdditionDao.newRecord(account.getShopid());
		if (isEmpty(this.record.getSeq()) && !isEmpty(seq))
			this.record.setSeq(seq);
		this.targetShopid = !isEmpty(shoppingID) ? shoppingID : account.getShop_userid();
		this.targetShopseq = !isEmpty(shopseq) ? shopseq : account.getShopseq();
	}

	/** 쇼핑몰별 입력칸 (4열 GridLayout: 이름, 칸, 이름, 칸). 기본은 없음. */
	protected void createShopFields(Composite parent) {
	}

	/** 칸을 모두 읽은 뒤 여러 칸에 걸친 검사; 오류 문구 또는 null. */
	protected String check() {
		return null;
	}

	private boolean isModify() {
		return status.equals("modify") && !isEmpty(record.getSeq());
	}

	private String shopName() {
		return !isEmpty(account.getShopnm()) ? account.getShopnm() : account.getShopid();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(shopName() + " 부가정보 " + (isModify() ? "수정" : status.equals("copy") ? "복사" : "등록"));
	}

	@Override
	public void create() {
		super.create();
		if (loading != null)
			loading.close();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite form = new Composite(area, SWT.NONE);
		form.setLayout(new GridLayout(4, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		label(form, "쇼핑몰");
		Label shop = new Label(form, SWT.NONE);
		shop.setText(shopName());
		label(form, "아이디");
		Label id = new Label(form, SWT.NONE);
		id.setText(nz(isModify() ? record.getShopid() : targetShopid));

		label(form, "제목");
		txtTitle = new Text(form, SWT.BORDER);
		txtTitle.setLayoutData(span(3, 300));
		txtTitle.setText(nz(record.getTitle()));
		label(form, "사용여부");
		btnUse = new Button(form, SWT.CHECK);
		btnUse.setText("사용");
		btnUse.setSelection(!"N".equals(record.getUseyn()));
		new Label(form, SWT.NONE).setLayoutData(span(2, SWT.DEFAULT));

		createShopFields(form);
		for (Field f : fields)
			f.fill();

		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		String title = txtTitle.getText().trim();
		if (title.isEmpty()) {
			refuse("제목을 입력하여 주십시오.", txtTitle);
			return;
		}
		for (Field f : fields) {
			String error = f.read();
			if (error != null) {
				refuse(error, f.control());
				return;
			}
		}
		String error = check();
		if (error != null) {
			refuse(error, null);
			return;
		}
		record.setTitle(title);
		record.setUseyn(btnUse.getSelection() ? "Y" : "N");
		try {
			if (isModify()) {
				if (ShopAdditionDao.get().update(record) == 0) {
					refuse("수정할 부가정보가 없습니다. 목록을 다시 읽어 주십시오.", txtTitle);
					return;
				}
			} else {
				record.setShopcd(account.getShopid());
				record.setShopseq(targetShopseq);
				record.setShopid(targetShopid);
				ShopAdditionDao.get().insert(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
			refuse("부가정보 저장에 실패하였습니다. " + e.getMessage(), txtTitle);
			return;
		}
		super.okPressed();
	}

	private void refuse(String message, Control at) {
		lblMessage.setText(message);
		lblMessage.getParent().layout(true);
		if (at != null)
			at.setFocus();
	}

	// ---- 입력칸 도우미 (하위 클래스의 createShopFields 에서 쓴다) ----

	/** 글자 칸. required 면 비워 둘 수 없다. */
	protected Text textField(Composite p, String name, Supplier<String> get, Consumer<String> set, boolean required) {
		label(p, name);
		Text t = new Text(p, SWT.BORDER);
		t.setLayoutData(span(1, 160));
		fields.add(field(t, () -> t.setText(nz(get.get())), () -> {
			String v = t.getText().trim();
			if (required && v.isEmpty())
				return name + "을(를) 입력하여 주십시오.";
			set.accept(v);
			return null;
		}));
		return t;
	}

	/** 여러 줄 글자 칸 (한 줄을 다 쓴다). */
	protected Text memoField(Composite p, String name, Supplier<String> get, Consumer<String> set) {
		label(p, name);
		Text t = new Text(p, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = span(3, 400);
		gd.heightHint = 60;
		t.setLayoutData(gd);
		fields.add(field(t, () -> t.setText(nz(get.get())), () -> {
			set.accept(t.getText());
			return null;
		}));
		return t;
	}

	/**
	 * 숫자를 담는 글자 칸. suffix(예: "일")는 검사할 때 떼어 보고, 저장은 입력한 그대로 한다. required 가 아니면 비워
	 * 둘 수 있다.
	 */
	protected Text numberTextField(Composite p, String name, Supplier<String> get, Consumer<String> set,
			boolean required, String suffix) {
		label(p, name);
		Text t = new Text(p, SWT.BORDER);
		t.setLayoutData(span(1, 160));
		fields.add(field(t, () -> t.setText(nz(get.get())), () -> {
			String v = t.getText().trim();
			String n = suffix != null && v.endsWith(suffix) ? v.substring(0, v.length() - suffix.length()).trim() : v;
			if (n.isEmpty()) {
				if (required)
					return name + "을(를) 입력하여 주십시오.";
			} else if (!n.matches("-?\\d+(\\.\\d+)?")) {
				return name + "은(는) 숫자로 입력하여 주십시오.";
			}
			set.accept(v);
			return null;
		}));
		return t;
	}

	/** 정수 칸 (min 이상 max 이하). */
	protected Text intField(Composite p, String name, IntSupplier get, IntConsumer set, int min, int max) {
		label(p, name);
		Text t = new Text(p, SWT.BORDER | SWT.RIGHT);
		t.setLayoutData(span(1, 160));
		fields.add(field(t, () -> t.setText(String.valueOf(get.getAsInt())), () -> {
			String v = t.getText().trim().replace(",", "");
			if (!v.matches("-?\\d{1,9}") || Integer.parseInt(v) < min || Integer.parseInt(v) > max)
				return name + "은(는) " + min + "~" + max + " 사이의 정수로 입력하여 주십시오.";
			set.accept(Integer.parseInt(v));
			return null;
		}));
		return t;
	}

	/** 소수도 되는 숫자 칸. */
	protected Text decimalField(Composite p, String name, DoubleSupplier get, DoubleConsumer set) {
		label(p, name);
		Text t = new Text(p, SWT.BORDER | SWT.RIGHT);
		t.setLayoutData(span(1, 160));
		fields.add(field(t, () -> {
			double d = get.getAsDouble();
			t.setText(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
		}, () -> {
			String v = t.getText().trim().replace(",", "");
			if (!v.matches("-?\\d+(\\.\\d+)?"))
				return name + "은(는) 숫자로 입력하여 주십시오.";
			set.accept(Double.parseDouble(v));
			return null;
		}));
		return t;
	}

	/** 체크 칸: 선택되면 on, 아니면 off 값을 넣는다. */
	protected Button checkField(Composite p, String name, Supplier<String> get, Consumer<String> set, String on,
			String off) {
		new Label(p, SWT.NONE);
		Button b = new Button(p, SWT.CHECK);
		b.setText(name);
		fields.add(field(b, () -> b.setSelection(on.equals(get.get())), () -> {
			set.accept(b.getSelection() ? on : off);
			return null;
		}));
		return b;
	}

	/** 고르기 칸. codes[i] 가 저장값, names[i] 가 보이는 이름. */
	protected Combo comboField(Composite p, String name, String[] codes, String[] names, Supplier<String> get,
			Consumer<String> set) {
		label(p, name);
		Combo c = new Combo(p, SWT.READ_ONLY);
		c.setItems(names);
		c.setLayoutData(span(1, 140));
		fields.add(field(c, () -> {
			int i = java.util.Arrays.asList(codes).indexOf(get.get());
			c.select(Math.max(i, 0));
		}, () -> {
			set.accept(codes[Math.max(c.getSelectionIndex(), 0)]);
			return null;
		}));
		return c;
	}

	private static Field field(Control c, Runnable fill, Supplier<String> read) {
		return new Field() {
			public void fill() {
				fill.run();
			}

			public String read() {
				return read.get();
			}

			public Control control() {
				return c;
			}
		};
	}

	protected static Label label(Composite p, String text) {
		Label l = new Label(p, SWT.NONE);
		l.setText(text);
		l.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		return l;
	}

	private static GridData span(int columns, int width) {
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, columns, 1);
		gd.widthHint = width;
		return gd;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
