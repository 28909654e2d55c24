package org.eclipse.nebula.jface.gridviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.tot.ui.MyCellRenderer;

/** Needs a display (DISPLAY=:50). */
class GridTableViewerTest {

	/** 체크 컬럼 + 상품명 컬럼, 호출부의 ProdMstLableProvider 와 같은 형태 */
	static class Labels extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		@Override
		public String getColumnText(Object element, int columnIndex) {
			return columnIndex == 1 ? ((String[]) element)[1] : "";
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}
	}

	@Test
	void showsTheRowsAndKeepsTheCheckState() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			shell.setSize(400, 300);
			GridTableViewer viewer = new GridTableViewer(shell,
					SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CENTER | SWT.VIRTUAL);
			Grid grid = viewer.getGrid();
			grid.setAutoHeight(true);
			grid.setHeaderVisible(true);
			new GridColumn(grid, SWT.CHECK).setWidth(40);
			GridColumn name = new GridColumn(grid, SWT.LEFT);
			name.setWidth(150);
			name.setText("상품명");
			MyCellRenderer wrap = new MyCellRenderer();
			wrap.setWordWrap(true);
			name.setCellRenderer(wrap);
			viewer.setContentProvider(new ArrayContentProvider());
			viewer.setLabelProvider(new Labels());
			List<String[]> rows = List.of(new String[] { "P1", "가방" }, new String[] { "P2", "신발\n운동화\n225mm" },
					new String[] { "P3", "모자" });
			viewer.setInput(rows);
			shell.open();
			while (display.readAndDispatch()) {
				// 그리기(행 높이)까지 끝낸다
			}

			GridItem[] items = grid.getItems();
			assertEquals(3, items.length);
			assertEquals("신발\n운동화\n225mm", items[1].getText(1));
			assertSame(rows.get(2), items[2].getData());

			items[1].setChecked(true);
			viewer.refresh();
			assertFalse(grid.getItems()[0].getChecked());
			assertTrue(grid.getItems()[1].getChecked());

			// Mouse coordinates put the header band on top: a point inside a cell finds that row
			// and cell, a point in the header finds none.
			Rectangle cell = items[2].getBounds(1);
			Point inCell = new Point(cell.x + 2, cell.y + cell.height / 2);
			assertSame(items[2], grid.getItem(inCell));
			assertEquals("모자", viewer.getCell(inCell).getText());
			assertSame(name, grid.getColumn(inCell));
			assertNull(grid.getItem(new Point(cell.x + 2, grid.getHeaderHeight() - 1)));
		} finally {
			shell.dispose();
		}
	}
}
