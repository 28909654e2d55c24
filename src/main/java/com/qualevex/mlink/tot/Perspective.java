/*
 * Lays out the single perspective as a fixed layout with no editor area, where MainView fills the
 * whole window (ratio 1.0) as a standalone view without a title.
 */
package com.qualevex.mlink.tot;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

import com.qualevex.mlink.tot.ui.MainView;

public class Perspective implements IPerspectiveFactory {

	public static final String ID = "com.qualevex.mlink.tot.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.setFixed(true);
		layout.addStandaloneView(MainView.ID, false, IPageLayout.LEFT, 1.0f, layout.getEditorArea());
	}
}
