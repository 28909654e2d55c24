/*
 * A form lives in one UserExcelFormMasterDto: every constructor builds or copies it, then the
 * private constructor lays out the widgets and load copies its fields and columns into the text
 * fields and table model. Edits stay in the Swing widgets until save, which calls formFromInput to
 * write them back into the same object, checks it with validate, then inserts or updates it
 * through UserExcelFormDao and sets saved before closing. writeOrders is independent of any open
 * dialog: it rereads the columns by form number, and for each column item it looks up the display
 * name in ORDER_FIELDS and calls the matching getter by reflection.
 */
package com.qualevex.mlink.shop.liteOrder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.UserExcelFormColumnDto;
import com.qualevex.mlink.shop.dao.UserExcelFormDao;
import com.qualevex.mlink.shop.dao.UserExcelFormMasterDto;

/**
 * 주문 엑셀 양식 한 개를 만들거나 고치는 창 (Swing, 모달: 닫힐 때까지 setVisible 이 돌아오지 않는다). 양식 이름, 사용여부,
 * 상단에 비워 둘 행 수, 구분자 1~4, 그리고 열들: 머리글, 주문 항목(여러 개는 '+' 로 이어 적고, 엑셀에서는 구분자 1, 2, …
 * 로 차례로 잇는다), 항목이 없을 때의 고정값. 새 양식, 샘플에서 시작한 새 양식, 복사한 새 양식, 고치기 넷으로 연다.
 * 주문 화면은 {@link #writeOrders} 로 주문들을 양식대로 엑셀에 쓴다.
 */
public class ExcelFormDetail extends JDialog {

	private static final long serialVersionUID = 1L;

	/** 주문 항목: 필드 이름과 화면 이름 */
	static final String[][] ORDER_FIELDS = { { "order_id", "주문번호" }, { "label", "묶음주문번호" }, { "order_date", "주문일" },
			{ "shopnm", "쇼핑몰" }, { "shop_userid", "쇼핑몰아이디" }, { "mall_product_id", "상품번호" }, { "compayny_goods_cd", "상품코드" },
			{ "p_product_name", "상품명" }, { "p_sku_value", "옵션" }, { "sku_value", "옵션1" }, { "p_sku_value2", "옵션2" },
			{ "sale_cnt", "수량" }, { "sale_cost", "판매가" }, { "total_cost", "주문금액" }, { "pay_cost", "결제금액" },
			{ "delv_cost", "배송비" }, { "delivery_method_str2", "배송비구분" }, { "user_name", "주문자" }, { "user_tel", "주문자전화" },
			{ "user_cel", "주문자휴대폰" }, { "receive_name", "수취인" }, { "receive_tel", "수취인전화" }, { "receive_cel", "수취인휴대폰" },
			{ "receive_zipcode", "우편번호" }, { "receive_addr", "주소" }, { "delv_msg", "배송메시지" }, { "deliveryName", "택배사" },
			{ "invoice_no", "송장번호" } };

	/** 샘플 양식 (ExcelFormManager 의 샘플 목록 1~6 과 같은 순서): 이름, 구분자1, 열들 {머리글, 항목, 고정값} */
	static final Object[][] SAMPLES = {
			{ "전체 컬럼 샘플", "", null },
			{ "오너클랜 주문샘플", "_", new String[][] { { "상품코드", "상품코드", "" }, { "수량", "수량", "" }, { "배송방법", "", "선불" },
					{ "수취인명", "수취인", "" }, { "수취인 전화번호", "수취인전화", "" }, { "수취인 휴대폰", "수취인휴대폰", "" },
					{ "우편번호", "우편번호", "" }, { "주소", "주소", "" }, { "옵션1", "옵션1", "" }, { "옵션2", "옵션2", "" },
					{ "배송메시지", "배송메시지", "" }, { "주문자명", "주문자", "" }, { "주문관리코드", "상품코드+주문번호", "" },
					{ "비고1", "", "" }, { "비고2", "", "" } } },
			{ "도매매 주문샘플", "", new String[][] { { "상품번호", "상품코드", "" }, { "옵션", "옵션", "" }, { "수량", "수량", "" },
					{ "수령자", "수취인", "" }, { "연락처", "수취인휴대폰", "" }, { "우편번호", "우편번호", "" }, { "주소", "주소", "" },
					{ "배송메세지", "배송메시지", "" }, { "주문번호", "주문번호", "" } } },
			{ "CJ택배 기본샘플", "", new String[][] { { "받는분성명", "수취인", "" }, { "받는분전화번호", "수취인전화", "" },
					{ "받는분기타연락처", "수취인휴대폰", "" }, { "받는분우편번호", "우편번호", "" }, { "받는분주소", "주소", "" },
					{ "품목명", "상품명", "" }, { "내품수량", "수량", "" }, { "배송메세지", "배송메시지", "" }, { "운임구분", "", "신용" },
					{ "고객주문번호", "주문번호", "" } } },
			{ "롯데택배 신용샘플", " / ", new String[][] { { "수하인명", "수취인", "" }, { "수하인전화", "수취인전화", "" },
					{ "수하인휴대폰", "수취인휴대폰", "" }, { "우편번호", "우편번호", "" }, { "수하인주소", "주소", "" },
					{ "상품명", "상품명+옵션", "" }, { "수량", "수량", "" }, { "배송메시지", "배송메시지", "" }, { "운임구분", "", "신용" },
					{ "주문번호", "주문번호", "" } } },
			{ "한진택배 기본샘플", "", new String[][] { { "받으시는 분", "수취인", "" }, { "전화", "수취인전화", "" },
					{ "핸드폰", "수취인휴대폰", "" }, { "우편번호", "우편번호", "" }, { "주소", "주소", "" }, { "품명", "상품명", "" },
					{ "수량", "수량", "" }, { "메모", "배송메시지", "" } } } };

	/**
	 * The object load reads and formFromInput overwrites; save hands this same instance to the
	 * DAO.
	 */
	private final UserExcelFormMasterDto form;
	/**
	 * Picks insert or update in save; true for a new form, a sample and a copy.
	 */
	private final boolean isNew;

	final JTextField txtName = new JTextField(24);
	final JComboBox<String> cmbUse = new JComboBox<>(new String[] { "Y", "N" });
	/**
	 * Limits the blank top rows to 0 through 20 in steps of 1.
	 */
	final JSpinner spnTopRow = new JSpinner(new SpinnerNumberModel(0, 0, 20, 1));
	final JTextField[] txtGubun = { new JTextField(4), new JTextField(4), new JTextField(4), new JTextField(4) };
	final DefaultTableModel model = new DefaultTableModel(new Object[] { "순서", "머리글", "주문 항목", "고정값" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Column 0 holds the row number, which only renumber and the add paths set, so the
			// user cannot edit it.
			return column > 0;
		}
	};
	final JTable table = new JTable(model);
	/** 저장했는지 (저장한 양식의 번호가 form.getSeq()) */
	boolean saved;

	/** 새 양식 */
	public ExcelFormDetail(Frame parent) {
		this(parent, new UserExcelFormMasterDto(), true, "엑셀양식추가");
	}

	/** 샘플(1~6, 양식 화면의 샘플 목록 순서)에서 시작한 새 양식 */
	public ExcelFormDetail(Frame parent, int sampleIndex, String sampleName) {
		// The index is clamped inside sample, so an out-of-range number still opens a form.
		this(parent, sample(sampleIndex, sampleName), true, "샘플 양식 복사 - " + sampleName);
	}

	/** 양식 고치기 ({@code copy} false) 또는 복사한 새 양식 ({@code copy} true) */
	public ExcelFormDetail(Frame parent, UserExcelFormMasterDto dto, boolean copy) {
		// withColumns reads the columns before the dialog exists; if that fails it shows an error
		// and throws, so no dialog is built.
		this(parent, withColumns(dto, copy), copy, copy ? "엑셀양식 복사" : "엑셀양식 수정");
	}

	private ExcelFormDetail(Frame parent, UserExcelFormMasterDto form, boolean isNew, String title) {
		super(parent, title, true);
		this.form = form;
		this.isNew = isNew;
		// Closing with the window button just disposes, leaving saved false.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		buildContent();
		load();
		setSize(760, 520);
		setLocationRelativeTo(parent);
	}

	/** 양식에 저장된 열을 붙인다; 복사면 번호를 지우고 이름에 "복사" 를 붙인다. */
	private static UserExcelFormMasterDto withColumns(UserExcelFormMasterDto src, boolean copy) {
		UserExcelFormMasterDto f = new UserExcelFormMasterDto();
		// A copy gets number 0, while the columns below are still read with the source number, so
		// the copy starts with the source's columns.
		f.setSeq(copy ? 0 : src.getSeq());
		f.setExcelFormName(copy ? src.getExcelFormName() + " 복사" : src.getExcelFormName());
		f.setUseYN(src.getUseYN());
		f.setTopInsertRow(src.getTopInsertRow());
		f.setGubun1(src.getGubun1());
		f.setGubun2(src.getGubun2());
		f.setGubun3(src.getGubun3());
		f.setGubun4(src.getGubun4());
		try {
			f.setColumns(UserExcelFormDao.get().getExcelFormColumns(src.getSeq()));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "양식의 열을 불러오지 못했습니다. [" + e.getMessage() + "]",
					copy ? "엑셀양식 복사" : "엑셀양식 수정", JOptionPane.ERROR_MESSAGE);
			throw new IllegalStateException(e);
		}
		return f;
	}

	/** 샘플 양식: 1 은 모든 주문 항목, 2~6 은 정해진 열들 */
	static UserExcelFormMasterDto sample(int index, String name) {
		UserExcelFormMasterDto f = new UserExcelFormMasterDto();
		// Clamps the 1-based index to the table: 0 or less picks sample 1, 7 or more picks sample
		// 6, and 3 picks the third entry.
		Object[] s = SAMPLES[Math.max(0, Math.min(SAMPLES.length - 1, index - 1))];
		// A null or empty name falls back to the sample's own name.
		f.setExcelFormName(name == null || name.isEmpty() ? (String) s[0] : name);
		// Samples only set separator 1; separators 2 to 4 keep the new DTO's values.
		f.setGubun1((String) s[1]);
		List<UserExcelFormColumnDto> cols = new ArrayList<>();
		// Sample 1 has no column list, so each of the 28 ORDER_FIELDS display names becomes both
		// header and item, with an empty fixed value.
		if (s[2] == null) {
			for (String[] field : ORDER_FIELDS)
				cols.add(new UserExcelFormColumnDto(field[1], field[1], ""));
		} else {
			for (String[] c : (String[][]) s[2])
				cols.add(new UserExcelFormColumnDto(c[0], c[1], c[2]));
		}
		f.setColumns(cols);
		return f;
	}

	private void buildContent() {
		JPanel top = new JPanel(new GridLayout(2, 1));
		JPanel line1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line1.add(new JLabel("엑셀양식이름"));
		line1.add(txtName);
		line1.add(new JLabel("사용여부"));
		line1.add(cmbUse);
		line1.add(new JLabel("상단 행 삽입"));
		line1.add(spnTopRow);
		JPanel line2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < txtGubun.length; i++) {
			line2.add(new JLabel("구분자" + (i + 1)));
			line2.add(txtGubun[i]);
		}
		top.add(line1);
		top.add(line2);

		JComboBox<String> fieldEditor = new JComboBox<>();
		// Editable, so besides the listed display names the user can type a joined item such as
		// "상품코드+주문번호"; validate checks each part.
		fieldEditor.setEditable(true);
		for (String[] f : ORDER_FIELDS)
			fieldEditor.addItem(f[1]);
		table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(fieldEditor));
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("열 추가", this::addColumn));
		buttons.add(button("열 삭제", this::removeColumn));
		buttons.add(button("위로", () -> moveColumn(-1)));
		buttons.add(button("아래로", () -> moveColumn(1)));
		buttons.add(button("저장", this::save));
		buttons.add(button("닫기", this::dispose));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private static JButton button(String text, Runnable action) {
		JButton b = new JButton(text);
		b.addActionListener(e -> action.run());
		return b;
	}

	private void load() {
		txtName.setText(form.getExcelFormName());
		// Anything other than "N", null included, shows as "Y".
		cmbUse.setSelectedItem("N".equals(form.getUseYN()) ? "N" : "Y");
		spnTopRow.setValue(form.getTopInsertRow());
		String[] g = { form.getGubun1(), form.getGubun2(), form.getGubun3(), form.getGubun4() };
		for (int i = 0; i < g.length; i++)
			txtGubun[i].setText(g[i] == null ? "" : g[i]);
		// Rows keep the stored column order and are numbered from 1.
		for (UserExcelFormColumnDto c : form.getColumns())
			model.addRow(new Object[] { model.getRowCount() + 1, c.getHeader(), c.getFields(), c.getFixValue() });
	}

	void addColumn() {
		// Commits a cell still being edited into the model before rows are added, so the typed
		// value is not lost.
		stopEditing();
		model.addRow(new Object[] { model.getRowCount() + 1, "", "", "" });
		// Selects the new row so the move and delete buttons act on it.
		table.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
	}

	void removeColumn() {
		stopEditing();
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		model.removeRow(row);
		renumber();
	}

	void moveColumn(int delta) {
		stopEditing();
		int row = table.getSelectedRow();
		int to = row + delta;
		// Does nothing with no selection, when moving the first row up, or when moving the last
		// row down.
		if (row < 0 || to < 0 || to >= model.getRowCount())
			return;
		model.moveRow(row, row, to);
		// The number in column 0 moves with its row, so every row is renumbered; moving the second
		// row down makes it show 3.
		renumber();
		table.setRowSelectionInterval(to, to);
	}

	private void renumber() {
		for (int i = 0; i < model.getRowCount(); i++)
			model.setValueAt(i + 1, i, 0);
	}

	private void stopEditing() {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** 입력한 양식 (열은 머리글·항목·고정값이 모두 빈 줄을 뺀다) */
	UserExcelFormMasterDto formFromInput() {
		// Without this the value in a cell still being edited would be left out of the saved form.
		stopEditing();
		// Only the name is trimmed; separators keep their spaces, so " / " stays three characters.
		form.setExcelFormName(txtName.getText().trim());
		form.setUseYN((String) cmbUse.getSelectedItem());
		form.setTopInsertRow((Integer) spnTopRow.getValue());
		form.setGubun1(txtGubun[0].getText());
		form.setGubun2(txtGubun[1].getText());
		form.setGubun3(txtGubun[2].getText());
		form.setGubun4(txtGubun[3].getText());
		List<UserExcelFormColumnDto> cols = new ArrayList<>();
		for (int i = 0; i < model.getRowCount(); i++) {
			String header = text(model.getValueAt(i, 1));
			String fields = text(model.getValueAt(i, 2));
			String fix = text(model.getValueAt(i, 3));
			// Rows with all three cells empty are dropped; a row with only a fixed value is kept
			// and then fails validate for having no header.
			if (!header.isEmpty() || !fields.isEmpty() || !fix.isEmpty())
				cols.add(new UserExcelFormColumnDto(header, fields, fix));
		}
		form.setColumns(cols);
		return form;
	}

	/**
	 * 입력을 확인하고 저장한다: 이름과 열 하나 이상이 있어야 하고, 항목은 주문 항목 이름들을 '+' 로 이은 것이어야 한다. 새
	 * 양식이면 넣고 아니면 고친 뒤 창을 닫는다. 문제가 있으면 알리고 창을 둔다.
	 */
	void save() {
		// The form is overwritten even when validation fails, so the next save starts from the
		// same object.
		UserExcelFormMasterDto f = formFromInput();
		String problem = validate(f);
		if (problem != null) {
			JOptionPane.showMessageDialog(this, problem, getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// An update that changes any count of rows other than one is reported as a missing
			// form, and the dialog stays open.
			if (isNew)
				UserExcelFormDao.get().insertExcelForm(f);
			else if (UserExcelFormDao.get().updateExcelForm(f) != 1)
				throw new Exception("양식을 찾을 수 없습니다.");
			// Set only after the DAO call succeeds, so a caller can read it once setVisible
			// returns.
			saved = true;
			dispose();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "저장하지 못했습니다. [" + e.getMessage() + "]", getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** 양식의 문제 (없으면 null) */
	static String validate(UserExcelFormMasterDto f) {
		// Relies on non-null name, column list, headers and items, which formFromInput always
		// supplies through text.
		if (f.getExcelFormName().isEmpty())
			return "엑셀양식이름을 입력하세요.";
		if (f.getColumns().isEmpty())
			return "열을 하나 이상 추가하세요.";
		for (UserExcelFormColumnDto c : f.getColumns()) {
			if (c.getHeader().isEmpty())
				return "머리글이 없는 열이 있습니다.";
			// A column with no item is valid; writeOrders fills it with its fixed value, which may
			// be empty.
			if (c.getFields().isEmpty())
				continue;
			// Parts are trimmed, so "상품명 + 옵션" passes; split drops trailing empty parts, so "상품명+"
			// passes, while "+상품명" yields an empty first part and fails.
			for (String part : c.getFields().split("\\+")) {
				if (!isOrderField(part.trim()))
					return "[" + c.getHeader() + "] 열의 주문 항목을 알 수 없습니다: " + part.trim();
			}
		}
		return null;
	}

	/**
	 * 주문들을 양식대로 .xlsx 파일에 쓴다: 상단 행 삽입 수만큼 빈 행, 머리글 행, 그리고 주문마다 한 행. 열의 값은 항목이
	 * 없으면 고정값, 있으면 항목 값들을 구분자 1, 2, … 로 차례로 이은 것.
	 */
	public static void writeOrders(UserExcelFormMasterDto form, List<? extends ShopOrderMstDto> orders, String path) throws Exception {
		// Columns come from the store by form number, not from form.getColumns, so the form must
		// already be saved.
		List<UserExcelFormColumnDto> columns = UserExcelFormDao.get().getExcelFormColumns(form.getSeq());
		String[] gubun = { form.getGubun1(), form.getGubun2(), form.getGubun3(), form.getGubun4() };
		// Opening the stream creates or empties the file, so a failure after this point leaves it
		// empty or incomplete; both resources are closed either way.
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(Paths.get(path))) {
			// WorkbookUtil makes the form name usable as a sheet name, replacing characters Excel
			// forbids and shortening it to 31 characters.
			Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(form.getExcelFormName()));
			// With 2 top rows, sheet rows 0 and 1 are never created, the header goes in row 2 and
			// the first order in row 3.
			int r = form.getTopInsertRow();
			Row head = sheet.createRow(r++);
			for (int c = 0; c < columns.size(); c++)
				head.createCell(c).setCellValue(columns.get(c).getHeader());
			for (ShopOrderMstDto order : orders) {
				Row row = sheet.createRow(r++);
				for (int c = 0; c < columns.size(); c++) {
					UserExcelFormColumnDto column = columns.get(c);
					// The fixed value is used only when the column has no item; with items it is
					// ignored.
					StringBuilder value = new StringBuilder(column.getFields().isEmpty() ? column.getFixValue() : "");
					String[] parts = column.getFields().isEmpty() ? new String[0] : column.getFields().split("\\+");
					for (int i = 0; i < parts.length; i++) {
						// The separator before part i is gubun[min(i,4)-1]: parts 1 and 2 are
						// joined by separator 1, and any part past the fifth reuses separator 4; a
						// null separator adds nothing. With "상품코드+주문번호" and separator 1 "_",
						// values A123 and 9001 give A123_9001.
						if (i > 0 && gubun[Math.min(i, gubun.length) - 1] != null)
							value.append(gubun[Math.min(i, gubun.length) - 1]);
						value.append(text(orderValue(order, parts[i].trim())));
					}
					// Every cell is written as text, quantities and amounts included.
					row.createCell(c).setCellValue(value.toString());
				}
			}
			wb.write(out);
		}
	}

	/** 주문 항목(화면 이름)의 값: 필드 이름의 getter 로 읽는다 */
	private static Object orderValue(ShopOrderMstDto order, String label) throws Exception {
		// The getter name is built from the field name by capitalizing its first letter: order_id
		// gives getOrder_id and deliveryName gives getDeliveryName; a missing getter throws and
		// aborts writeOrders.
		for (String[] f : ORDER_FIELDS)
			if (f[1].equals(label))
				return ShopOrderMstDto.class.getMethod("get" + Character.toUpperCase(f[0].charAt(0)) + f[0].substring(1)).invoke(order);
		// A label not found in ORDER_FIELDS yields an empty value.
		return "";
	}

	private static boolean isOrderField(String label) {
		for (String[] f : ORDER_FIELDS)
			if (f[1].equals(label))
				return true;
		return false;
	}

	private static String text(Object o) {
		// Null becomes "" and every other value is trimmed, for both table cells and order values.
		return o == null ? "" : o.toString().trim();
	}
}
