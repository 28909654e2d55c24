/*
 * Small stand-in replacement for WindowBuilder's org.eclipse.wb.swt.SWTResourceManager, written for
 * this project because that helper is not served on Maven Central. It offers only the members this
 * project calls: cached colours and fonts.
 */
package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours and fonts made once per value and kept for the life of the application, so that widgets
 * can share them without disposing them.
 */
public class SWTResourceManager {

	private static final Map<RGB, Color> colors = new HashMap<>();
	private static final Map<String, Font> fonts = new HashMap<>();

	/** The display's system colour for an SWT.COLOR_* constant (owned by the display). */
	public static Color getColor(int systemColorId) {
		return display().getSystemColor(systemColorId);
	}

	/** The colour with these red, green and blue values (0-255). */
	public static synchronized Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = colors.get(rgb);
		if (color == null || color.isDisposed()) {
			color = new Color(display(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	/** The font with this face name, height in points and SWT style (SWT.NORMAL, SWT.BOLD, SWT.ITALIC). */
	public static synchronized Font getFont(String name, int height, int style) {
		String key = name + '|' + height + '|' + style;
		Font font = fonts.get(key);
		if (font == null || font.isDisposed()) {
			font = new Font(display(), name, height, style);
			fonts.put(key, font);
		}
		return font;
	}

	static Display display() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}
}
