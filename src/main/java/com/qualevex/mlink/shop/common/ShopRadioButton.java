package com.qualevex.mlink.shop.common;

import javax.swing.AbstractButton;

/**
 * Swing 라디오 버튼 묶음: 버튼마다 코드를 두고, 선택된 버튼의 코드를 돌려준다.
 * (이 래퍼를 쓰는 화면은 Swing JDialog 이다.)
 */
public class ShopRadioButton {

	private final AbstractButton[] buttons;
	private final String[] codes;

	/** buttons[i] 가 선택되면 codes[i] 를 돌려준다. */
	public ShopRadioButton(AbstractButton[] buttons, String[] codes) {
		if (buttons.length != codes.length) {
			throw new IllegalArgumentException("buttons and codes differ in length");
		}
		this.buttons = buttons.clone();
		this.codes = codes.clone();
	}

	/** 선택된 버튼의 코드. 선택된 버튼이 없으면 "" */
	public String getSelectCode() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return codes[i] == null ? "" : codes[i];
			}
		}
		return "";
	}
}
