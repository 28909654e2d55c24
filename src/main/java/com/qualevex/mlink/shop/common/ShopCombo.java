package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;

/**
 * SWT {@link Combo} 래퍼: 항목마다 표시 문자열과 값(코드)을 함께 관리한다.
 * <p>
 * 화면 코드가 감싼 Combo 에 직접 removeAll()/add(String) 등을 호출하기도 하므로, 값 목록은 매번
 * Combo 의 실제 항목과 맞춘다. 직접 추가된 항목의 값은 표시 문자열과 같다.
 */
public class ShopCombo {

	/** 아무것도 선택되지 않았을 때 돌려주는 빈 항목 */
	private static final CodeItem EMPTY = new CodeItem("", "");

	private final Combo combo;
	private final List<CodeItem> items = new ArrayList<>();

	public ShopCombo(Combo combo) {
		this.combo = combo;
		sync();
	}

	/** label 을 index 위치에 넣고 value 를 그 항목의 값으로 둔다. 범위 밖 index 는 끝에 붙인다. */
	public void add(String label, String value, int index) {
		sync();
		String text = label == null ? "" : label;
		int pos = (index < 0 || index > items.size()) ? items.size() : index;
		combo.add(text, pos);
		items.add(pos, new CodeItem(value, text));
	}

	public void select(int index) {
		combo.select(index);
	}

	/** 값이 value 인 첫 항목을 선택한다. 그런 항목이 없으면 선택은 그대로 둔다. */
	public void selectValue(String value) {
		sync();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getCode().equals(value)) {
				combo.select(i);
				return;
			}
		}
	}

	/** 선택된 항목의 값. 선택이 없으면 "" */
	public String getSelectionValue() {
		return getSelectionItem().getCode();
	}

	/** 선택된 항목. 선택이 없으면 코드/이름이 모두 "" 인 항목 */
	public CodeItem getSelectionItem() {
		sync();
		int index = combo.getSelectionIndex();
		if (index < 0 || index >= items.size()) {
			return EMPTY;
		}
		return items.get(index);
	}

	/** 목록을 items 로 바꾼다. 선택은 하지 않는다. */
	public void setDataSource(List<CodeItem> list) {
		clear();
		addAll(list);
	}

	/** 값이 "" 인 placeholder 항목을 맨 앞에 두고 목록을 채운 뒤 placeholder 를 선택한다. */
	public void setDataSource(List<CodeItem> list, String placeholder) {
		clear();
		add(placeholder, "", 0);
		addAll(list);
		combo.select(0);
	}

	/** 툴바의 쇼핑몰 바로가기 목록 (맨 앞 안내 항목의 값은 "") */
	public void setDataSource1(List<CodeItem> list) {
		setDataSource(list, "---쇼핑몰 선택---");
	}

	/** 툴바의 도매몰 바로가기 목록 (맨 앞 안내 항목의 값은 "") */
	public void setDataSourceDome(List<CodeItem> list) {
		setDataSource(list, "---도매몰 선택---");
	}

	/** 맨 앞에 값이 "" 인 "전체" 항목을 두고 선택한다. */
	public void setDataSourceTotal(List<CodeItem> list) {
		setDataSource(list, "전체");
	}

	/** 항목 하나만 남긴다. 선택은 하지 않는다. */
	public void setDataSourceItem(CodeItem item) {
		clear();
		if (item != null) {
			add(item.getName(), item.getCode(), 0);
		}
	}

	private void clear() {
		combo.removeAll();
		items.clear();
	}

	private void addAll(List<CodeItem> list) {
		if (list == null) {
			return;
		}
		for (CodeItem item : list) {
			if (item != null) {
				add(item.getName(), item.getCode(), items.size());
			}
		}
	}

	/**
	 * Combo 의 실제 항목에 값 목록을 맞춘다. 같은 표시 문자열이 같은 순서로 남아 있는 항목은 값을
	 * 유지하고, 직접 추가된 항목은 표시 문자열을 값으로 쓴다. 직접 removeAll() 했으면 목록도 빈다.
	 */
	private void sync() {
		String[] labels = combo.getItems();
		if (labels.length == items.size()) {
			boolean same = true;
			for (int i = 0; i < labels.length && same; i++) {
				same = labels[i].equals(items.get(i).getName());
			}
			if (same) {
				return;
			}
		}
		List<CodeItem> rebuilt = new ArrayList<>(labels.length);
		int next = 0;
		for (String label : labels) {
			int found = -1;
			for (int k = next; k < items.size(); k++) {
				if (items.get(k).getName().equals(label)) {
					found = k;
					break;
				}
			}
			if (found >= 0) {
				rebuilt.add(items.get(found));
				next = found + 1;
			} else {
				rebuilt.add(new CodeItem(label, label));
			}
		}
		items.clear();
		items.addAll(rebuilt);
	}
}
