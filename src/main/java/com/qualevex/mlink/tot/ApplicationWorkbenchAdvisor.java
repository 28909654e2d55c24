package com.qualevex.mlink.tot;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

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
			Diag.mark("helpers-started");
		});
	}

	@Override
	public boolean preShutdown() {
		WinWindowKiller.stop();
		return true;
	}
}
