package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Composite;

/**
 * The sign-in screen of the wholesale-seller account (login type 2).
 */
public class LoginYellim extends Login {

	public static String ID = "com.qualevex.mlink.tot.command.LoginYellim.ID";

	public LoginYellim(Composite parent, int style) {
		super(parent, style, 2);
	}
}
