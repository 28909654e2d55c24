package com.qualevex.mlink.tot.ui;

import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * 그리드 컬럼 헤더 렌더러: 헤더 배경색(setRGB)과 글자색(setFGC)을 GridColumn.setHeaderRenderer 로 붙인
 * 컬럼의 그리드 헤더에 적용한다.
 */
public class MyColumnHeaderRenderer extends GridHeaderRenderer {

	/** 헤더 배경색 */
	public void setRGB(int r, int g, int b) {
		setBackground(new Color(r, g, b));
	}

	/** 헤더 글자색: SWT.COLOR_* 시스템 색 번호 */
	public void setFGC(int swtColorId) {
		setForeground(Display.getDefault().getSystemColor(swtColorId));
	}
}
