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

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;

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
		SCREENS.put(ProductManagementDosin.ID, ProductManagementDosin::new);
		SCREENS.put(ShoppingMallManager.ID, ShoppingMallManager::new);
		SCREENS.put(OrderListUpload11stManager.ID, OrderListUpload11stManager::new);
		SCREENS.put(Product11stManager.ID, Product11stManager::new);
		SCREENS.put(QuestionsShoppingMallManager.ID, QuestionsShoppingMallManager::new);
		SCREENS.put(ProductUpdateManagement.ID, ProductUpdateManagement::new);
		SCREENS.put(StatisticalInfoManager.ID, StatisticalInfoManager::new);
		SCREENS.put(ShopAdditionalInforMationManager.ID, ShopAdditionalInforMationManager::new);
		SCREENS.put(ShopTaskManager.ID, ShopTaskManager::new);
	}

	private CTabFolder tabFolder;

	@Override
	public void createPartControl(Composite parent) {
		tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setSimple(false);
		tabFolder.setData(ID, this);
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

	/** The screens the settings may name as the start screen (환경설정 startMenu / y_startMenu), by that name. */
	private static final Map<String, String> START_SCREENS = Map.of(
			"상품수신", ProductManagementDosin.ID,
			"상품수정", ProductUpdateManagement.ID,
			"상품관리", Product11stManager.ID,
			"작업관리", ShopTaskManager.ID,
			"주문연동", OrderListUpload11stManager.ID,
			"문의연동", QuestionsShoppingMallManager.ID,
			"통계정보", StatisticalInfoManager.ID);

	/** After a sign-in: opens the start screen the settings name (y_startMenu for login type 2), if registered. */
	public void openStartScreen(int loginType) {
		try {
			ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();
			String name = loginType == 2 ? conf.getY_startMenu() : conf.getStartMenu();
			if (name != null && START_SCREENS.containsKey(name))
				openScreen(START_SCREENS.get(name), name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFocus() {
		tabFolder.setFocus();
	}
}
