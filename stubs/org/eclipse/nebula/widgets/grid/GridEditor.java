/*
 * Small stand-in replacement for the Eclipse Nebula Grid widget, written for this project because
 * the library is not served on Maven Central. It has only the members this project calls and is
 * built on the SWT TableEditor.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Keeps a control (a child of the grid) over one cell, following scrolling and column resizing.
 * The layout fields (horizontalAlignment, grabHorizontal, minimumWidth, ...) are those of
 * ControlEditor.
 */
public class GridEditor extends TableEditor {

	private final Grid grid;

	public GridEditor(Grid grid) {
		super(grid);
		this.grid = grid;
	}

	/** Places the control over the cell of the item in the given column. */
	public void setEditor(Control editor, GridItem item, int column) {
		super.setEditor(editor, item, column);
	}

	/** GridItem bounds count the header band; the control itself lives in the Table's row coordinates. */
	@Override
	public void layout() {
		super.layout();
		Control editor = getEditor();
		if (editor == null || editor.isDisposed() || getItem() == null || getItem().isDisposed()) {
			return;
		}
		Rectangle bounds = editor.getBounds();
		bounds.y -= grid.headerOffset();
		editor.setBounds(bounds);
	}
}
