/*
 * Small stand-in replacement for the Eclipse Nebula Grid widget, written for this project because
 * the library is not served on Maven Central. It has only the members this project calls.
 */
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * Base of column header renderers: holds the header background and text colour of the grids whose
 * columns it is set on (GridColumn.setHeaderRenderer). The Table underneath has one header colour
 * for all its columns, so the renderer set last on a grid decides it.
 */
public abstract class GridHeaderRenderer {

	private Color background;
	private Color foreground;
	private final List<GridColumn> columns = new ArrayList<>();

	protected void setBackground(Color background) {
		this.background = background;
		apply();
	}

	protected void setForeground(Color foreground) {
		this.foreground = foreground;
		apply();
	}

	Color getBackground() {
		return background;
	}

	Color getForeground() {
		return foreground;
	}

	void attach(GridColumn column) {
		if (!columns.contains(column)) {
			columns.add(column);
		}
		column.getParent().applyHeaderColors(this);
	}

	void detach(GridColumn column) {
		columns.remove(column);
	}

	private void apply() {
		for (GridColumn column : columns) {
			if (!column.isDisposed()) {
				column.getParent().applyHeaderColors(this);
			}
		}
	}
}
