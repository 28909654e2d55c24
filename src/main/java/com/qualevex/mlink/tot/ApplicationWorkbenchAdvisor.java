package com.qualevex.mlink.tot;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.qualevex.mlink.shop.job.ShopScheduler;
import com.qualevex.mlink.tot.diag.Diag;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	@Override
	public void postStartup() {
		// Queued so that they run inside the event loop, when the workbench counts as running.
		Display.getCurrent().asyncExec(() -> {
			NoUpdateDialogKiller.install();
			SwtAutoOkForNoUpdates.install();
			WinWindowKiller.start();
			P2AutoUpdater.scheduleAutoUpdate(true);
			// the Quartz scheduler of the scheduled jobs (문의 스케줄 is registered after sign-in)
			try {
				ShopScheduler.get().start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Diag.mark("helpers-started");
		});
	}

	@Override
	public boolean preShutdown() {
		WinWindowKiller.stop();
		ShopScheduler.get().stop();
		return true;
	}
}
