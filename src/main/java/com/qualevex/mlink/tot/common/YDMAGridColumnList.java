package com.qualevex.mlink.tot.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The column set of a grid, and the reading of a row DTO's field by a column's field name (by
 * reflection, ignoring case: "SEQ" reads {@code getSeq()} or a field {@code seq}).
 */
public class YDMAGridColumnList {

	private final List<YDMAGridColumn> columns = new ArrayList<>();

	/** Puts a column at {@code index} (appended when the index is past the end). */
	public void add(int index, String fieldName, String header, int width) {
		YDMAGridColumn col = new YDMAGridColumn(fieldName, header, width);
		if (index >= 0 && index < columns.size())
			columns.add(index, col);
		else
			columns.add(col);
	}

	public List<YDMAGridColumn> getColumns() {
		return columns;
	}

	/** The field name of column {@code col}; "" when there is no such column. */
	public String getFieldName(int col) {
		return col >= 0 && col < columns.size() ? columns.get(col).getFieldName() : "";
	}

	/**
	 * The value of {@code fieldName} in {@code dto} as text: a public no-argument getter
	 * {@code get<Name>}/{@code is<Name>} first, then a field of that name (in the class or a superclass),
	 * names compared ignoring case. Null values, unknown names and read failures give "".
	 */
	public String getFieldValue(Object dto, String fieldName) {
		if (dto == null || fieldName == null || fieldName.isEmpty())
			return "";
		try {
			for (Method m : dto.getClass().getMethods()) {
				if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class)
					continue;
				String n = m.getName();
				if (n.equalsIgnoreCase("get" + fieldName) || n.equalsIgnoreCase("is" + fieldName)) {
					m.setAccessible(true); // public getters of a non-public DTO class
					return text(m.invoke(dto));
				}
			}
			for (Class<?> c = dto.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(fieldName)) {
						f.setAccessible(true);
						return text(f.get(dto));
					}
				}
			}
		} catch (Exception e) {
			YDMAStringUtil.Print("[getFieldValue] " + fieldName + " : " + e);
		}
		return "";
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
