package com.qualevex.mlink.shop.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs a display (DISPLAY=:50 under Xvfb). */
class ShopComboTest {

	private static Display display;
	private Shell shell;
	private Combo combo;

	@BeforeAll
	static void createDisplay() {
		display = Display.getDefault();
	}

	@AfterAll
	static void disposeDisplay() {
		display.dispose();
	}

	@BeforeEach
	void setUp() {
		shell = new Shell(display);
		combo = new Combo(shell, SWT.READ_ONLY);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	@Test
	void mapsLabelsToValuesAndFollowsDirectRemoveAll() {
		ShopCombo scb = new ShopCombo(combo);
		scb.add("1", "1", 0);
		scb.add("100", "-1", 1);
		scb.add("2", "2", 1);
		assertArrayEquals(new String[] { "1", "2", "100" }, combo.getItems());
		assertEquals("", scb.getSelectionValue());
		assertEquals("", scb.getSelectionItem().getCode());

		scb.selectValue("-1");
		assertEquals("100", combo.getText());
		assertEquals("-1", scb.getSelectionValue());

		// callers clear the wrapped Combo directly before adding new pages
		combo.removeAll();
		scb.add("7", "7", 0);
		scb.select(0);
		assertEquals("7", scb.getSelectionValue());
	}

	@Test
	void totalListStartsWithSelectedAllEntryOfEmptyValue() {
		ShopCombo scb = new ShopCombo(combo);
		scb.setDataSourceTotal(List.of(new CodeItem("shop0120", "도매몰A"), new CodeItem("shop0286", "도매몰B")));
		assertArrayEquals(new String[] { "전체", "도매몰A", "도매몰B" }, combo.getItems());
		assertEquals("", scb.getSelectionValue());

		scb.selectValue("shop0286");
		assertEquals("도매몰B", scb.getSelectionItem().getName());
	}
}
