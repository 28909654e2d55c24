/*
 * Small stand-in replacement for the Eclipse Nebula Grid JFace viewer, written for this project
 * because the library is not served on Maven Central. It has only the members this project calls
 * and is built on the JFace TableViewer.
 */
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;

/**
 * A TableViewer over a {@link Grid}: content and label providers (ITableLabelProvider,
 * ITableColorProvider, ...), input, refresh, selection and cells work as in the TableViewer, and
 * every row it makes is a {@link GridItem}.
 */
public class GridTableViewer extends TableViewer {

	/** The style goes to the Grid (SWT.VIRTUAL is ignored there). */
	public GridTableViewer(Composite parent, int style) {
		super(new Grid(parent, style));
	}

	public Grid getGrid() {
		return (Grid) getTable();
	}

	@Override
	protected ViewerRow internalCreateNewRowPart(int style, int rowIndex) {
		GridItem item = rowIndex >= 0 ? new GridItem(getGrid(), style, rowIndex) : new GridItem(getGrid(), style);
		return getViewerRowFromItem(item);
	}
}
