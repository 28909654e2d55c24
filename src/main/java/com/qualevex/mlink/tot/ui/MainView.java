package com.qualevex.mlink.tot.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

/**
 * The main view: every screen is a tab of its tab folder, with the screen's composite set directly
 * as the tab's control.
 */
public class MainView extends ViewPart {

	public static String ID = "com.qualevex.mlink.tot.ui.MainView";

	/** The screens, by the id their actions open them with. */
	private static final Map<String, BiFunction<Composite, Integer, Control>> SCREENS = new HashMap<>();
	static {
		SCREENS.put(Login.ID, Login::new);
		SCREENS.put(LoginYellim.ID, LoginYellim::new);
		SCREENS.put(OrderListUpload11stManager.ID, OrderListUpload11stManager::new);
	}

	private CTabFolder tabFolder;

	@Override
	public void createPartControl(Composite parent) {
		tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setSimple(false);
	}

	public CTabFolder getMainTabFolder() {
		return tabFolder;
	}

	/** Opens the screen as a new tab, or selects its tab when it is already open. */
	public void openScreen(String id, String title) {
		for (CTabItem item : tabFolder.getItems()) {
			if (id.equals(item.getData("id"))) {
				tabFolder.setSelection(item);
				return;
			}
		}
		BiFunction<Composite, Integer, Control> screen = SCREENS.get(id);
		if (screen == null)
			return;
		CTabItem item = new CTabItem(tabFolder, SWT.CLOSE);
		item.setText(title);
		item.setData("id", id);
		item.setControl(screen.apply(tabFolder, SWT.NONE));
		tabFolder.setSelection(item);
	}

	@Override
	public void setFocus() {
		tabFolder.setFocus();
	}
}
