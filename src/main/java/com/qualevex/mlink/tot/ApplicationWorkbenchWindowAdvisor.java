package com.qualevex.mlink.tot;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.qualevex.mlink.tot.diag.Diag;
import com.qualevex.mlink.tot.ui.Login;
import com.qualevex.mlink.tot.ui.MainView;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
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
		Diag.mark("window-open", "MainView=" + (mainView != null));
		// the sign-in screen comes first
		mainView.openScreen(Login.ID, Login.TITLE);
	}
}
