package com.qualevex.mlink.tot;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

import com.qualevex.mlink.tot.ui.MainView;

/**
 * Opens the screen with the given id as a tab of MainView, or brings its tab to the front.
 */
public class OpenViewAction extends Action {

	private final IWorkbenchWindow window;
	private final String viewId;

	public OpenViewAction(IWorkbenchWindow window, String label, String viewId) {
		this.window = window;
		this.viewId = viewId;
		setText(label);
		setId(viewId);
	}

	@Override
	public void run() {
		if (window == null)
			return;
		try {
			MainView view = (MainView) window.getActivePage().showView(MainView.ID);
			view.openScreen(viewId, getText());
		} catch (PartInitException e) {
			MessageDialog.openError(window.getShell(), "Error", "Error opening view:" + e.getMessage());
		}
	}
}
