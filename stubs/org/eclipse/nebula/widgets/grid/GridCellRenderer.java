/*
 * Small stand-in replacement for the Eclipse Nebula Grid widget, written for this project because
 * the library is not served on Maven Central. It has only the members this project calls.
 */
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;

/**
 * Base of cell renderers: holds the cell alignment and word wrap of the columns it is set on
 * (GridColumn.setCellRenderer). One renderer may serve several columns; a change reaches them all.
 */
public abstract class GridCellRenderer {

	/** SWT.NONE: not set, the column keeps its own alignment. */
	private int alignment = SWT.NONE;
	private boolean wordWrap;
	private final List<GridColumn> columns = new ArrayList<>();

	/** Wraps cell text at the column width; with Grid.setAutoHeight(true) rows grow to fit it. */
	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
		for (GridColumn column : columns) {
			if (!column.isDisposed()) {
				column.getParent().redraw();
			}
		}
	}

	boolean isWordWrap() {
		return wordWrap;
	}

	/** SWT.LEFT, SWT.CENTER or SWT.RIGHT, applied to every column using this renderer. */
	protected void setAlignment(int alignment) {
		this.alignment = alignment;
		for (GridColumn column : columns) {
			column.alignFromRenderer(alignment);
		}
	}

	int getAlignment() {
		return alignment;
	}

	void attach(GridColumn column) {
		if (!columns.contains(column)) {
			columns.add(column);
		}
	}

	void detach(GridColumn column) {
		columns.remove(column);
	}
}
