/*
 * Small stand-in replacement for the html2image library's gui.ava.html.image.generator.HtmlImageGenerator,
 * written for this project because that library is not served on Maven Central. It offers only the
 * members this project calls, and renders with Swing's own HTML support (HTML 3.2 and simple CSS).
 */
package gui.ava.html.image.generator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * Lays out an HTML text in a Swing JEditorPane at its preferred size and writes what it paints as
 * an image file.
 */
public class HtmlImageGenerator {

	private String html = "";

	public void loadHtml(String html) {
		this.html = html == null ? "" : html;
	}

	/**
	 * Renders the loaded HTML and writes it to path. The format follows the file extension
	 * (png, jpg, gif, bmp), PNG otherwise. Images referenced by the HTML are loaded before painting.
	 *
	 * @throws UncheckedIOException when the file cannot be written
	 */
	public void saveAsImage(String path) {
		BufferedImage image = render();
		try (OutputStream out = Files.newOutputStream(Paths.get(path))) {
			if (!ImageIO.write(image, format(path), out)) {
				throw new IOException("no image writer for " + path);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private BufferedImage render() {
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		pane.setEditorKit(new SyncImageHtmlKit());
		pane.setText(html);

		Dimension pref = pane.getPreferredSize();
		int width = Math.max(1, pref.width);
		pane.setSize(width, Math.max(1, pref.height));
		// the height depends on the width the text is wrapped to
		int height = Math.max(1, pane.getPreferredSize().height);
		pane.setSize(width, height);

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			pane.print(g);
		} finally {
			g.dispose();
		}
		return image;
	}

	private static String format(String path) {
		String name = path.toLowerCase(Locale.ROOT);
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot + 1);
		switch (ext) {
		case "jpg":
		case "jpeg":
			return "jpg";
		case "gif":
		case "bmp":
			return ext;
		default:
			return "png";
		}
	}

	/** HTML kit whose <img> views load their image before layout, so the snapshot contains them. */
	private static class SyncImageHtmlKit extends HTMLEditorKit {
		private static final long serialVersionUID = 1L;

		@Override
		public ViewFactory getViewFactory() {
			return new HTMLFactory() {
				@Override
				public View create(Element elem) {
					View view = super.create(elem);
					if (view instanceof ImageView) {
						((ImageView) view).setLoadsSynchronously(true);
					}
					return view;
				}
			};
		}
	}
}
