/*
 * Small stand-in replacement for the Eclipse Nebula Grid widget, written for this project because
 * the library is not served on Maven Central. It has only the members this project calls and is
 * built on the SWT TableItem.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.TableItem;

/** One row of a {@link Grid}: texts, images, colours and data as a TableItem, plus the row's check state. */
public class GridItem extends TableItem {

	private boolean checked;
	/** Full row height as last painted (0 before the first paint). */
	int rowHeight;

	/** A new last row. */
	public GridItem(Grid parent, int style) {
		super(parent, style);
	}

	/** A new row at the given index. */
	public GridItem(Grid parent, int style, int index) {
		super(parent, style, index);
	}

	@Override
	protected void checkSubclass() {
		// GridItem은 TableItem을 확장해서 만든 대체 위젯이다.
	}

	@Override
	public Grid getParent() {
		return (Grid) super.getParent();
	}

	/** Cell bounds in grid coordinates: the header band is at the top, as for mouse events and Grid.getItem(Point). */
	@Override
	public Rectangle getBounds(int index) {
		Rectangle bounds = super.getBounds(index);
		bounds.y += getParent().headerOffset();
		// GTK reports the cell height of the row it measured last; rows grown by word wrap have
		// their own height, taken from the last time the row was painted.
		if (rowHeight > 0) {
			bounds.height = Math.max(1, rowHeight - 2);
		}
		return bounds;
	}

	/** The row's check state, shown in the grid's check-box columns (new GridColumn(grid, SWT.CHECK)). */
	@Override
	public boolean getChecked() {
		checkWidget();
		return checked;
	}

	/** Sets the row's check state; only this call changes it (a click on the box does not). */
	@Override
	public void setChecked(boolean checked) {
		checkWidget();
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		Rectangle bounds = getBounds();
		getParent().redraw(0, bounds.y, getParent().getClientArea().width, bounds.height, false);
	}
}
