/*
 * A status-line item that shows one text in a label sized to a fixed number of average characters;
 * the text may be set before or after the label exists.
 */
package com.qualevex.mlink.tot;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A text field of the status line, {@code width} characters wide (as JFace's StatusLineContributionItem). */
public class StatusLineContribution extends ContributionItem {

	private final int width;
	private CLabel label;
	/**
	 * Holds text set before fill runs, so fill can show it; it is never null.
	 */
	private String text = "";

	public StatusLineContribution(String id, int width) {
		super(id);
		this.width = width;
	}

	@Override
	public void fill(Composite parent) {
		new Label(parent, SWT.SEPARATOR);
		label = new CLabel(parent, SWT.SHADOW_NONE);
		StatusLineLayoutData data = new StatusLineLayoutData();
		GC gc = new GC(label);
		try {
			// The width in pixels is the average character width times width, rounded up: 7.5 px ×
			// 20 gives 150.
			data.widthHint = (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth() * width);
		} finally {
			gc.dispose();
		}
		label.setLayoutData(data);
		label.setText(text);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		// With no label yet, or a disposed one, only the stored text changes.
		if (label != null && !label.isDisposed())
			label.setText(this.text);
	}
}
