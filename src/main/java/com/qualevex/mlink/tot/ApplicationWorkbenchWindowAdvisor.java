/*
 * Sets up each workbench window at 1280×800 with a menu bar, cool bar and status line, then, once
 * it is open, moves it to the top-left corner and opens the sign-in screen in MainView. Each open
 * window's advisor sits in a shared static list from postWindowOpen to postWindowClose, so
 * refreshToolBars can rebuild every window's "main" cool bar item through the action bar advisor
 * that window created.
 */
package com.qualevex.mlink.tot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.qualevex.mlink.tot.diag.Diag;
import com.qualevex.mlink.tot.ui.Login;
import com.qualevex.mlink.tot.ui.MainView;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/** The advisors of the open windows (their tool bars are built again after a sign-in). */
	private static final List<ApplicationWorkbenchWindowAdvisor> windows = new CopyOnWriteArrayList<>();

	/**
	 * Kept from createActionBarAdvisor so refreshToolBar can call fillCoolBar again; while it is
	 * null, refreshToolBar does nothing.
	 */
	private ApplicationActionBarAdvisor actionBarAdvisor;

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		actionBarAdvisor = new ApplicationActionBarAdvisor(configurer);
		return actionBarAdvisor;
	}

	@Override
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1280, 800));
		configurer.setShowMenuBar(true);
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle("오픈마켓 판매 관리");
	}

	@Override
	public void postWindowOpen() {
		getWindowConfigurer().getWindow().getShell().setLocation(0, 0);
		MainView mainView = (MainView) getWindowConfigurer().getWindow().getActivePage().findView(MainView.ID);
		// Records whether MainView was found on the active page before openScreen uses it.
		Diag.mark("window-open", "MainView=" + (mainView != null));
		// the sign-in screen comes first
		mainView.openScreen(Login.ID, Login.TITLE);
		// The window is registered only after its sign-in screen is open; postWindowClose removes
		// it again.
		windows.add(this);
	}

	@Override
	public void postWindowClose() {
		windows.remove(this);
	}

	/**
	 * After a sign-in: the tool bar of each window is built again, because its quick-login lists read the
	 * signed-in company's accounts only when the bar is built (ApplicationActionBarAdvisor.fillCoolBar).
	 */
	public static void refreshToolBars() {
		for (ApplicationWorkbenchWindowAdvisor w : windows) {
			// A failure in one window is printed, and the loop goes on to the rest.
			try {
				w.refreshToolBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void refreshToolBar() {
		if (actionBarAdvisor == null)
			return;
		ICoolBarManager coolBar = getWindowConfigurer().getActionBarConfigurer().getCoolBarManager();
		// The old "main" item is removed and disposed before fillCoolBar runs again, so the
		// rebuilt item takes its place; update(true) then redraws the bar.
		IContributionItem main = coolBar.find("main");
		if (main != null) {
			coolBar.remove(main);
			main.dispose();
		}
		actionBarAdvisor.fillCoolBar(coolBar);
		coolBar.update(true);
	}
}
