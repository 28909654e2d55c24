package com.qualevex.mlink.tot.ui;

import org.eclipse.nebula.widgets.grid.GridCellRenderer;

/**
 * 그리드 셀 렌더러: 셀 정렬(setColumnAlign)과 줄바꿈(setWordWrap)을 GridColumn.setCellRenderer 로 붙인
 * 컬럼에 적용한다. 한 인스턴스를 여러 컬럼이 함께 쓰면 마지막으로 정한 정렬이 모두에 적용된다.
 */
public class MyCellRenderer extends GridCellRenderer {

	/** 셀 정렬: SWT.LEFT, SWT.CENTER, SWT.RIGHT */
	public void setColumnAlign(int align) {
		setAlignment(align);
	}
}
