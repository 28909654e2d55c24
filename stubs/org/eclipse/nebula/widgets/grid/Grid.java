/*
 * Small stand-in replacement for the Eclipse Nebula Grid widget, written for this project because
 * the library is not served on Maven Central. It has only the members this project calls and is
 * built on the SWT Table: columns and rows are TableColumns and TableItems, and what the Table
 * cannot do natively (check-box columns, word-wrapped cells with rows that grow to fit, grid line
 * colour, header controls) is drawn or placed here.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** Row/column grid on an SWT Table; rows are {@link GridItem}s, columns {@link GridColumn}s. */
public class Grid extends Table {

	/** 셀 안쪽 여백 (px) */
	static final int MARGIN = 3;
	/** 체크박스 한 변 (px) */
	static final int CHECK_SIZE = 13;

	/** Style bits the Table understands; the rest (VIRTUAL, CHECK, alignment, READ_ONLY) are dropped. */
	private static final int TABLE_STYLES = SWT.SINGLE | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
			| SWT.NO_SCROLL | SWT.HIDE_SELECTION;

	private boolean linesVisible;
	private Color lineColor;
	private boolean wordWrapHeader;
	private boolean autoHeight;
	private TextLayout textLayout;

	/**
	 * Rows are always selected whole (FULL_SELECTION). SWT.VIRTUAL is ignored: every row is a real
	 * GridItem, made by the GridTableViewer or by {@code new GridItem(grid, style)}.
	 */
	public Grid(Composite parent, int style) {
		super(parent, (style & TABLE_STYLES) | SWT.FULL_SELECTION);
		addListener(SWT.MeasureItem, this::onMeasureItem);
		addListener(SWT.EraseItem, this::onEraseItem);
		addListener(SWT.PaintItem, this::onPaintItem);
		// Nebula 좌표계: 헤더가 y = 0 부터 위에 있고 행은 그 아래부터. The Table's own origin is the top
		// of the rows, so mouse events are moved down by the header height before any other listener
		// sees them, and getItem(Point), GridItem.getBounds(int) and the viewer's getCell(Point) use
		// the same coordinates.
		Listener toGridCoordinates = e -> e.y += headerOffset();
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp, SWT.MouseDoubleClick, SWT.MouseMove, SWT.MouseHover,
				SWT.MouseEnter, SWT.MouseExit, SWT.MouseWheel, SWT.DragDetect }) {
			addListener(type, toGridCoordinates);
		}
		addListener(SWT.Resize, e -> layoutHeaderControls());
		addListener(SWT.Move, e -> layoutHeaderControls());
		ScrollBar hBar = getHorizontalBar();
		if (hBar != null) {
			hBar.addListener(SWT.Selection, e -> layoutHeaderControls());
		}
		addListener(SWT.Dispose, e -> {
			if (textLayout != null) {
				textLayout.dispose();
			}
		});
	}

	@Override
	protected void checkSubclass() {
		// Grid는 Table을 확장해서 만든 대체 위젯이다.
	}

	/** Grid lines are drawn by the Grid itself, in the colour given to {@link #setLineColor}. */
	@Override
	public void setLinesVisible(boolean show) {
		checkWidget();
		linesVisible = show;
		redraw();
	}

	@Override
	public boolean getLinesVisible() {
		checkWidget();
		return linesVisible;
	}

	/** Colour of the grid lines; null draws them in the widget shadow colour. */
	public void setLineColor(Color color) {
		checkWidget();
		lineColor = color;
		redraw();
	}

	/** Wraps every column's header text to the column width (as {@link GridColumn#setHeaderWordWrap}). */
	public void setWordWrapHeader(boolean wrap) {
		checkWidget();
		wordWrapHeader = wrap;
		for (GridColumn column : getColumns()) {
			column.updateHeaderText();
		}
		layoutHeaderControls();
	}

	boolean isWordWrapHeader() {
		return wordWrapHeader;
	}

	/**
	 * With auto height on, a row grows to the height of its tallest word-wrapped cell (a column
	 * whose cell renderer has word wrap on) or image.
	 */
	public void setAutoHeight(boolean auto) {
		checkWidget();
		autoHeight = auto;
		redraw();
	}

	/**
	 * Accepted and left without effect: the Table underneath selects whole rows only. The cell under
	 * a click is found with {@code GridTableViewer.getCell(Point)} either way.
	 */
	public void setCellSelectionEnabled(boolean enabled) {
		checkWidget();
	}

	/** Lays rows, header text and header controls out again and repaints (after rows were removed). */
	public void refreshData() {
		checkWidget();
		for (GridColumn column : getColumns()) {
			column.updateHeaderText();
		}
		layoutHeaderControls();
		redraw();
		update();
	}

	/** The column under x of the point (header or rows), or null past the last column. */
	public GridColumn getColumn(Point point) {
		checkWidget();
		if (point == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		for (int index : getColumnOrder()) {
			int[] span = columnSpan(index);
			if (point.x >= span[0] && point.x < span[0] + span[1]) {
				return getColumn(index);
			}
		}
		return null;
	}

	@Override
	public GridColumn getColumn(int index) {
		return (GridColumn) super.getColumn(index);
	}

	@Override
	public GridColumn[] getColumns() {
		TableColumn[] columns = super.getColumns();
		GridColumn[] result = new GridColumn[columns.length];
		System.arraycopy(columns, 0, result, 0, columns.length);
		return result;
	}

	/** The row under the point (header at the top, see the constructor), or null over the header or empty space. */
	@Override
	public GridItem getItem(Point point) {
		checkWidget();
		if (point == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		int offset = headerOffset();
		if (point.y < offset) {
			return null;
		}
		return (GridItem) super.getItem(new Point(point.x, point.y - offset));
	}

	/** Height of the header band above the rows in grid coordinates (0 when the header is hidden). */
	int headerOffset() {
		return getHeaderVisible() ? getHeaderHeight() : 0;
	}

	/**
	 * A click on a column header: the Table reports it only as a column selection, so the grid gets
	 * a MouseDown/MouseUp at the pointer, in the header band, as a Nebula grid would send.
	 */
	void headerClicked() {
		Point pointer = toControl(getDisplay().getCursorLocation());
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
			Event event = new Event();
			event.x = pointer.x;
			event.y = Math.min(pointer.y, -1);
			event.button = 1;
			event.count = 1;
			notifyListeners(type, event);
		}
	}

	@Override
	public GridItem getItem(int index) {
		return (GridItem) super.getItem(index);
	}

	@Override
	public GridItem[] getItems() {
		return toGridItems(super.getItems());
	}

	@Override
	public GridItem[] getSelection() {
		return toGridItems(super.getSelection());
	}

	private static GridItem[] toGridItems(TableItem[] items) {
		GridItem[] result = new GridItem[items.length];
		System.arraycopy(items, 0, result, 0, items.length);
		return result;
	}

	@Override
	public void setHeaderVisible(boolean show) {
		super.setHeaderVisible(show);
		layoutHeaderControls();
	}

	/**
	 * {x, width} of a column, following column order. The Table's x coordinates (mouse events,
	 * cell bounds, toDisplay) are those of the unscrolled rows, so horizontal scrolling does not
	 * change them.
	 */
	int[] columnSpan(int index) {
		int x = 0;
		for (int i : getColumnOrder()) {
			int width = super.getColumn(i).getWidth();
			if (i == index) {
				return new int[] { x, width };
			}
			x += width;
		}
		return new int[] { x, 0 };
	}

	/**
	 * Header controls sit at the bottom of their column's header cell, under the header text. The
	 * Table clips its own children to the row area, so a header control is moved to the grid's
	 * parent (left out of a GridLayout or RowLayout there) and kept above the grid; it is disposed
	 * with the grid.
	 */
	void layoutHeaderControls() {
		if (isDisposed()) {
			return;
		}
		boolean show = getHeaderVisible() && isVisible();
		int height = getHeaderHeight();
		ScrollBar hBar = getHorizontalBar();
		int left = hBar != null && hBar.isVisible() ? hBar.getSelection() : 0;
		int right = left + getClientArea().width;
		for (GridColumn column : getColumns()) {
			Control control = column.getHeaderControl();
			if (control == null || control.isDisposed()) {
				continue;
			}
			if (control.getParent() != getParent() && !adoptHeaderControl(control)) {
				continue;
			}
			int[] span = columnSpan(indexOf(column));
			int width = Math.max(0, Math.min(span[1] - 2, right - span[0] - 1));
			int controlHeight = Math.min(control.computeSize(width, SWT.DEFAULT).y, Math.max(0, height - 2));
			Point topLeft = getParent().toControl(toDisplay(span[0] + 1, -1 - controlHeight));
			control.setBounds(topLeft.x, topLeft.y, width, controlHeight);
			control.setVisible(show && width > 0 && span[0] >= left);
			control.moveAbove(this);
		}
	}

	private boolean adoptHeaderControl(Control control) {
		if (!control.setParent(getParent())) {
			return false;
		}
		Layout layout = getParent().getLayout();
		if (layout instanceof GridLayout) {
			GridData data = new GridData();
			data.exclude = true;
			control.setLayoutData(data);
		} else if (layout instanceof RowLayout) {
			RowData data = new RowData();
			data.exclude = true;
			control.setLayoutData(data);
		}
		addListener(SWT.Dispose, e -> control.dispose());
		return true;
	}

	/** Header colours come from the header renderer; the Table has one header colour for all columns. */
	void applyHeaderColors(GridHeaderRenderer renderer) {
		if (renderer.getBackground() != null) {
			setHeaderBackground(renderer.getBackground());
		}
		if (renderer.getForeground() != null) {
			setHeaderForeground(renderer.getForeground());
		}
	}

	/* ---------------------------------------------------------------- 그리기 */

	/**
	 * Cell content (check box, image, text in the item's colour and font, placed by the column
	 * alignment, wrapped when the cell renderer says so) is drawn here for every column: the Table
	 * aligns its first column only to the left and does not wrap. Background and selection stay native.
	 */
	private boolean isOwnerDrawn(int index) {
		return index >= 0 && index < getColumnCount();
	}

	private void onMeasureItem(Event e) {
		if (!(e.item instanceof GridItem) || !isOwnerDrawn(e.index)) {
			return;
		}
		GridItem item = (GridItem) e.item;
		GridColumn column = getColumn(e.index);
		if (!autoHeight && !column.isCheck() && !column.isWordWrap()) {
			return; // 한 줄 셀: the Table's own measure fits
		}
		int contentWidth = column.getWidth() - 2 * MARGIN;
		int width = 0;
		int height = 0;
		if (column.isCheck()) {
			width += CHECK_SIZE + MARGIN;
			height = CHECK_SIZE;
		}
		Image image = item.getImage(e.index);
		if (image != null) {
			Rectangle bounds = image.getBounds();
			width += bounds.width + MARGIN;
			height = Math.max(height, bounds.height);
		}
		String text = item.getText(e.index);
		if (!text.isEmpty()) {
			TextLayout layout = layout(item, e.index, text, column.isWordWrap() ? contentWidth - width : -1, SWT.LEFT);
			Rectangle bounds = layout.getBounds();
			width += bounds.width;
			height = Math.max(height, bounds.height);
		}
		if (column.isWordWrap()) {
			e.width = Math.max(0, column.getWidth());
		} else {
			e.width = Math.max(e.width, width + 2 * MARGIN);
		}
		if (autoHeight || column.isCheck()) {
			e.height = Math.max(e.height, height + 2 * MARGIN);
		}
	}

	private void onEraseItem(Event e) {
		if (!(e.item instanceof GridItem)) {
			return;
		}
		((GridItem) e.item).rowHeight = e.height;
		if (isOwnerDrawn(e.index)) {
			e.detail &= ~SWT.FOREGROUND;
		}
	}

	private void onPaintItem(Event e) {
		if (!(e.item instanceof GridItem)) {
			return;
		}
		GridItem item = (GridItem) e.item;
		int[] span = columnSpan(e.index);
		Rectangle cell = new Rectangle(span[0], e.y, span[1], e.height);
		GC gc = e.gc;
		Color oldForeground = gc.getForeground();
		Color oldBackground = gc.getBackground();
		if (isOwnerDrawn(e.index)) {
			if ((e.detail & SWT.SELECTED) != 0) {
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
			} else {
				gc.setForeground(item.getForeground(e.index));
			}
			paintCell(gc, item, e.index, cell);
		}
		if (linesVisible) {
			gc.setForeground(lineColor != null ? lineColor : getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			int right = cell.x + cell.width - 1;
			int bottom = cell.y + cell.height - 1;
			gc.drawLine(right, cell.y, right, bottom);
			gc.drawLine(cell.x, bottom, right, bottom);
		}
		gc.setForeground(oldForeground);
		gc.setBackground(oldBackground);
	}

	/** Check box, image and text of one cell, placed by the column alignment; wrapped text fills the cell width. */
	private void paintCell(GC gc, GridItem item, int index, Rectangle cell) {
		GridColumn column = getColumn(index);
		int alignment = column.getAlignment();
		Image image = item.getImage(index);
		String text = item.getText(index);
		int innerWidth = cell.width - 2 * MARGIN;

		int leading = 0;
		if (column.isCheck()) {
			leading += CHECK_SIZE + (image != null || !text.isEmpty() ? MARGIN : 0);
		}
		if (image != null) {
			leading += image.getBounds().width + (!text.isEmpty() ? MARGIN : 0);
		}
		TextLayout layout = null;
		int textWidth = 0;
		if (!text.isEmpty()) {
			if (column.isWordWrap()) {
				layout = layout(item, index, text, Math.max(1, innerWidth - leading), alignment);
				textWidth = Math.max(1, innerWidth - leading);
			} else {
				layout = layout(item, index, text, -1, SWT.LEFT);
				textWidth = layout.getBounds().width;
			}
		}
		int x = cell.x + MARGIN;
		int content = leading + textWidth;
		if (content < innerWidth) {
			if (alignment == SWT.CENTER) {
				x += (innerWidth - content) / 2;
			} else if (alignment == SWT.RIGHT) {
				x += innerWidth - content;
			}
		}
		Rectangle oldClip = gc.getClipping();
		gc.setClipping(cell.intersection(oldClip));
		if (column.isCheck()) {
			paintCheckBox(gc, x, cell.y + (cell.height - CHECK_SIZE) / 2, item.getChecked());
			x += CHECK_SIZE + MARGIN;
		}
		if (image != null) {
			Rectangle bounds = image.getBounds();
			int y = autoHeight ? cell.y + MARGIN : cell.y + Math.max(0, (cell.height - bounds.height) / 2);
			gc.drawImage(image, x, y);
			x += bounds.width + MARGIN;
		}
		if (layout != null) {
			int height = layout.getBounds().height;
			int y = column.isWordWrap() ? cell.y + MARGIN : cell.y + Math.max(0, (cell.height - height) / 2);
			layout.draw(gc, x, y);
		}
		gc.setClipping(oldClip);
	}

	private void paintCheckBox(GC gc, int x, int y, boolean checked) {
		Color foreground = gc.getForeground();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		gc.fillRectangle(x, y, CHECK_SIZE, CHECK_SIZE);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
		gc.drawRectangle(x, y, CHECK_SIZE - 1, CHECK_SIZE - 1);
		if (checked) {
			int lineWidth = gc.getLineWidth();
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
			gc.setLineWidth(2);
			gc.drawPolyline(new int[] { x + 3, y + 6, x + 5, y + 9, x + 10, y + 3 });
			gc.setLineWidth(lineWidth);
		}
		gc.setForeground(foreground);
	}

	/** The shared TextLayout, set up for one cell; width -1 means no wrapping. */
	private TextLayout layout(GridItem item, int index, String text, int width, int alignment) {
		if (textLayout == null) {
			textLayout = new TextLayout(getDisplay());
		}
		textLayout.setText(text);
		textLayout.setFont(item.getFont(index));
		textLayout.setWidth(width);
		textLayout.setAlignment(alignment == SWT.CENTER || alignment == SWT.RIGHT ? alignment : SWT.LEFT);
		return textLayout;
	}
}
