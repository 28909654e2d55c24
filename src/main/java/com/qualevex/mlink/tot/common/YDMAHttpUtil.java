package com.qualevex.mlink.tot.common;

import java.awt.Desktop;
import java.net.URI;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/** Opens web pages in the system browser. */
public class YDMAHttpUtil {

	/**
	 * Opens {@code url} in the system browser. Callable from the SWT UI thread, from Swing's event
	 * thread or from a worker; failures are only logged. A null or blank url does nothing.
	 */
	public static void browser(String url) {
		if (url == null || url.trim().isEmpty())
			return;
		final String target = url.trim();
		try {
			if (Display.getCurrent() != null) {
				if (!Program.launch(target))
					desktopBrowse(target);
				return;
			}
			if (PlatformUI.isWorkbenchRunning()) {
				Display display = PlatformUI.getWorkbench().getDisplay();
				display.asyncExec(() -> {
					if (!Program.launch(target))
						desktopBrowse(target);
				});
				return;
			}
			desktopBrowse(target);
		} catch (Exception e) {
			YDMAStringUtil.Print("[browser] " + target + " : " + e);
		}
	}

	private static void desktopBrowse(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				YDMAStringUtil.Print("[browser] no system browser for " + url);
		} catch (Exception e) {
			YDMAStringUtil.Print("[browser] " + url + " : " + e);
		}
	}
}
