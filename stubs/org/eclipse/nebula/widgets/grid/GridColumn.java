/*
 * Small stand-in replacement for the Eclipse Nebula Grid widget, written for this project because
 * the library is not served on Maven Central. It has only the members this project calls and is
 * built on the SWT TableColumn.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;

/**
 * One column of a {@link Grid}. Style SWT.CHECK makes it a check-box column; SWT.LEFT/CENTER/RIGHT
 * give the cell alignment. Header and cell look come from the renderers set on it.
 */
public class GridColumn extends TableColumn {

	/** 헤더 글자 좌우 여백 (GTK 헤더 버튼 안쪽) */
	private static final int HEADER_PADDING = 16;

	private final boolean check;
	/** The Table keeps its first column left-aligned, so the alignment is kept here for drawing. */
	private int alignment;
	private String text = "";
	private boolean headerWordWrap;
	private GridCellRenderer cellRenderer;
	private GridHeaderRenderer headerRenderer;
	private Control headerControl;

	public GridColumn(Grid parent, int style) {
		super(parent, style & (SWT.LEFT | SWT.CENTER | SWT.RIGHT));
		check = (style & SWT.CHECK) != 0;
		alignment = (style & SWT.CENTER) != 0 ? SWT.CENTER : (style & SWT.RIGHT) != 0 ? SWT.RIGHT : SWT.LEFT;
		addListener(SWT.Resize, e -> {
			updateHeaderText();
			getParent().layoutHeaderControls();
		});
		addListener(SWT.Move, e -> getParent().layoutHeaderControls());
		addListener(SWT.Selection, e -> getParent().headerClicked());
		addListener(SWT.Dispose, e -> {
			if (cellRenderer != null) {
				cellRenderer.detach(this);
			}
			if (headerRenderer != null) {
				headerRenderer.detach(this);
			}
		});
	}

	@Override
	protected void checkSubclass() {
		// GridColumn은 TableColumn을 확장해서 만든 대체 위젯이다.
	}

	@Override
	public Grid getParent() {
		return (Grid) super.getParent();
	}

	/** The header text as given (a wrapped header still reads back unwrapped). */
	@Override
	public void setText(String string) {
		checkWidget();
		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		text = string;
		updateHeaderText();
	}

	@Override
	public String getText() {
		checkWidget();
		return text;
	}

	/** Cell alignment; it is also given to this column's cell renderer (and so to columns sharing it). */
	@Override
	public void setAlignment(int alignment) {
		checkWidget();
		alignFromRenderer(alignment);
		if (cellRenderer != null) {
			cellRenderer.setAlignment(alignment);
		}
	}

	@Override
	public int getAlignment() {
		checkWidget();
		return alignment;
	}

	/** Breaks the header text into lines that fit the column width. */
	public void setHeaderWordWrap(boolean wrap) {
		checkWidget();
		headerWordWrap = wrap;
		updateHeaderText();
	}

	/** The header tooltip text (null when none). */
	public String getHeaderTooltip() {
		checkWidget();
		return getToolTipText();
	}

	/** Header background and text colour come from the renderer. */
	public void setHeaderRenderer(GridHeaderRenderer renderer) {
		checkWidget();
		if (headerRenderer != null) {
			headerRenderer.detach(this);
		}
		headerRenderer = renderer;
		if (renderer != null) {
			renderer.attach(this);
		}
	}

	/**
	 * Cell alignment and word wrap come from the renderer. A renderer whose alignment was never set
	 * leaves the column's own alignment.
	 */
	public void setCellRenderer(GridCellRenderer renderer) {
		checkWidget();
		if (cellRenderer != null) {
			cellRenderer.detach(this);
		}
		cellRenderer = renderer;
		if (renderer != null) {
			renderer.attach(this);
			if (renderer.getAlignment() != SWT.NONE) {
				alignFromRenderer(renderer.getAlignment());
			}
		}
		getParent().redraw();
	}

	/** A control (e.g. a check button) laid over this column's header cell; it must be a child of the grid. */
	public void setHeaderControl(Control control) {
		checkWidget();
		headerControl = control;
		getParent().layoutHeaderControls();
	}

	Control getHeaderControl() {
		return headerControl;
	}

	boolean isCheck() {
		return check;
	}

	boolean isWordWrap() {
		return cellRenderer != null && cellRenderer.isWordWrap();
	}

	void alignFromRenderer(int alignment) {
		if (isDisposed() || (alignment & (SWT.LEFT | SWT.CENTER | SWT.RIGHT)) == 0) {
			return;
		}
		this.alignment = alignment;
		super.setAlignment(alignment);
		getParent().redraw();
	}

	/** Shows the header text, broken into lines at the column width when header wrap is on. */
	void updateHeaderText() {
		if (isDisposed()) {
			return;
		}
		boolean wrap = headerWordWrap || getParent().isWordWrapHeader();
		int width = getWidth() - HEADER_PADDING;
		if (!wrap || width <= 0 || text.isEmpty()) {
			super.setText(text);
			return;
		}
		GC gc = new GC(getParent());
		try {
			gc.setFont(getParent().getFont());
			super.setText(wrap(gc, text, width));
		} finally {
			gc.dispose();
		}
	}

	/** Greedy line breaking: at the last space that fits, or inside a word that is wider than the line. */
	private static String wrap(GC gc, String text, int width) {
		StringBuilder result = new StringBuilder();
		for (String paragraph : text.split("\n", -1)) {
			if (result.length() > 0) {
				result.append('\n');
			}
			String rest = paragraph;
			while (gc.textExtent(rest).x > width) {
				int end = 1;
				while (end < rest.length() && gc.textExtent(rest.substring(0, end + 1)).x <= width) {
					end++;
				}
				int space = rest.lastIndexOf(' ', end);
				int cut = space > 0 ? space : end;
				result.append(rest, 0, cut).append('\n');
				rest = rest.substring(space > 0 ? cut + 1 : cut);
			}
			result.append(rest);
		}
		return result.toString();
	}
}
