/*
 * Stand-in for the outside image-text program that the 상품수정 screen (ProductUpdateManagement) runs
 * to find and to remove text drawn on product images. That program can't be had here, so this small
 * replacement, written for this project, does the same job on the files it is given with a plain
 * heuristic: text is rows of small high-contrast marks of like height standing side by side.
 *
 * Run by the launcher stubs/imagetext/imagetext, in the folder that holds the images:
 *   imagetext -l "\"<mode>,<file1>,<file2>,...\""     (the quotes inside the argument are optional)
 * mode 0: detect; writes out_<file> (a copy of the input) for each image that has text.
 * mode 1: remove; writes out_<file> (the cleaned image: in each text box, the pixels that stand out
 *         from their surroundings filled in from the colours around them) for each image that had text.
 * Images without text get no out_ file. One line per file, ending in "ETA: 0s" (the caller counts
 * them for its progress bar). Exit 0, or 2 on bad arguments. Needs only the JDK (it also runs as a
 * single source file).
 */
package standin.imagetext;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageText {

	/** Least difference from the local mean brightness (0..255) for a pixel to count as a mark. */
	static final int CONTRAST = 40;

	public static void main(String[] args) {
		String list = null;
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].equals("-l"))
				list = args[i + 1];
		if (list == null) {
			System.out.println("usage: imagetext -l \"<mode 0|1>,<file>,<file>,...\"");
			System.exit(2);
		}
		String[] parts = list.trim().replaceAll("^\"+|\"+$", "").split(",");
		String mode = parts[0].trim();
		if (!mode.equals("0") && !mode.equals("1")) {
			System.out.println("unknown mode: " + mode + " (0 = detect, 1 = remove)");
			System.exit(2);
		}
		List<String> files = new ArrayList<>();
		for (int i = 1; i < parts.length; i++)
			if (!parts[i].trim().isEmpty())
				files.add(parts[i].trim());

		int withText = 0;
		for (int i = 0; i < files.size(); i++) {
			String name = files.get(i);
			String result;
			try {
				result = process(Paths.get(name), mode.equals("1"));
				if (result.startsWith("text"))
					withText++;
			} catch (Exception e) {
				result = "failed: " + e;
			}
			System.out.printf("[%d/%d] %s: %s 100%% ETA: 0s%n", i + 1, files.size(), name, result);
			System.out.flush();
		}
		System.out.printf("done: %d file(s), %d with text%n", files.size(), withText);
		System.exit(0);
	}

	/** Handles one file; returns what was found and written. */
	static String process(Path in, boolean remove) throws Exception {
		BufferedImage img = ImageIO.read(in.toFile());
		if (img == null)
			throw new IllegalArgumentException("not an image");
		Found found = findText(img);
		List<Rectangle> boxes = found.boxes;
		if (boxes.isEmpty())
			return "no text";
		Path out = in.resolveSibling("out_" + in.getFileName());
		if (remove) {
			BufferedImage clean = paintOver(img, found);
			write(clean, out.toFile());
			return String.format("text (%d box(es)) removed -> %s", boxes.size(), out.getFileName());
		}
		Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
		return String.format("text (%d box(es)) -> %s", boxes.size(), out.getFileName());
	}

	/**
	 * What findText found: the boxes of the text lines (merged where they overlap) and each pixel's
	 * brightness less the mean brightness around it.
	 */
	static final class Found {
		List<Rectangle> boxes;
		int[] diff;
	}

	static Found findText(BufferedImage img) {
		int w = img.getWidth(), h = img.getHeight();
		int[] lum = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int rgb = img.getRGB(x, y);
				lum[y * w + x] = (299 * ((rgb >> 16) & 255) + 587 * ((rgb >> 8) & 255) + 114 * (rgb & 255)) / 1000;
			}
		// sums over the image for the local mean in a (2r+1)² window
		long[] sum = new long[(w + 1) * (h + 1)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				sum[(y + 1) * (w + 1) + x + 1] = lum[y * w + x] + sum[y * (w + 1) + x + 1]
						+ sum[(y + 1) * (w + 1) + x] - sum[y * (w + 1) + x];
		int r = Math.max(7, Math.min(25, Math.min(w, h) / 40));
		int[] diff = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
				int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
				long s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0] + sum[y0 * (w + 1) + x0];
				diff[y * w + x] = lum[y * w + x] - (int) (s / ((long) (x1 - x0) * (y1 - y0)));
			}
		// dark marks on a light ground and light marks on a dark ground are looked at apart
		List<Rectangle> lines = new ArrayList<>();
		for (int sign : new int[] { -1, 1 }) {
			boolean[] mask = new boolean[w * h];
			for (int i = 0; i < mask.length; i++)
				mask[i] = sign * diff[i] > CONTRAST;
			lines.addAll(textLines(marks(mask, w, h)));
		}
		Found found = new Found();
		found.boxes = merge(lines, w, h);
		found.diff = diff;
		return found;
	}

	/** Connected parts (8-neighbours) of the mask that have the size and shape of a letter or a part of one. */
	static List<int[]> marks(boolean[] mask, int w, int h) {
		int minH = Math.max(6, h / 150), maxH = Math.max(minH, h / 3);
		List<int[]> found = new ArrayList<>();
		boolean[] seen = new boolean[w * h];
		int[] stack = new int[w * h];
		for (int start = 0; start < mask.length; start++) {
			if (!mask[start] || seen[start])
				continue;
			int top = 0, count = 0;
			int minx = w, miny = h, maxx = -1, maxy = -1;
			stack[top++] = start;
			seen[start] = true;
			while (top > 0) {
				int p = stack[--top], px = p % w, py = p / w;
				count++;
				minx = Math.min(minx, px); maxx = Math.max(maxx, px);
				miny = Math.min(miny, py); maxy = Math.max(maxy, py);
				for (int dy = -1; dy <= 1; dy++)
					for (int dx = -1; dx <= 1; dx++) {
						int nx = px + dx, ny = py + dy;
						if (nx < 0 || ny < 0 || nx >= w || ny >= h)
							continue;
						int q = ny * w + nx;
						if (mask[q] && !seen[q]) {
							seen[q] = true;
							stack[top++] = q;
						}
					}
			}
			int bw = maxx - minx + 1, bh = maxy - miny + 1;
			if (bh >= minH && bh <= maxH && bw <= 3 * bh && bw <= w / 3 && count >= 6
					&& count >= 0.1 * bw * bh)
				found.add(new int[] { minx, miny, maxx, maxy });
		}
		return found;
	}

	/** Marks of like height side by side, three or more in a row wider than high, as line boxes. */
	static List<Rectangle> textLines(List<int[]> marks) {
		int n = Math.min(marks.size(), 20000);
		int[] parent = new int[n];
		for (int i = 0; i < n; i++)
			parent[i] = i;
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++) {
				int[] a = marks.get(i), b = marks.get(j);
				int ha = a[3] - a[1] + 1, hb = b[3] - b[1] + 1;
				int lo = Math.min(ha, hb), hi = Math.max(ha, hb);
				int overlapY = Math.min(a[3], b[3]) - Math.max(a[1], b[1]) + 1;
				int gapX = Math.max(a[0], b[0]) - Math.min(a[2], b[2]) - 1;
				if (hi <= 3 * lo && overlapY >= 0.5 * lo && gapX <= hi)
					parent[find(parent, i)] = find(parent, j);
			}
		int[] members = new int[n];
		Rectangle[] box = new Rectangle[n];
		for (int i = 0; i < n; i++) {
			int root = find(parent, i);
			int[] m = marks.get(i);
			Rectangle r = new Rectangle(m[0], m[1], m[2] - m[0] + 1, m[3] - m[1] + 1);
			box[root] = box[root] == null ? r : box[root].union(r);
			members[root]++;
		}
		List<Rectangle> lines = new ArrayList<>();
		for (int i = 0; i < n; i++)
			if (members[i] >= 3 && box[i].width >= 1.5 * box[i].height)
				lines.add(box[i]);
		return lines;
	}

	static int find(int[] parent, int i) {
		while (parent[i] != i)
			i = parent[i] = parent[parent[i]];
		return i;
	}

	/**
	 * Line boxes grown by a margin (a third of their height) and joined where they meet or stand side
	 * by side on one row less than half a height apart (the parts of a line the marks did not join).
	 */
	static List<Rectangle> merge(List<Rectangle> lines, int w, int h) {
		List<Rectangle> boxes = new ArrayList<>();
		Rectangle image = new Rectangle(0, 0, w, h);
		for (Rectangle l : lines) {
			int pad = Math.max(2, l.height / 3);
			boxes.add(new Rectangle(l.x - pad, l.y - pad, l.width + 2 * pad, l.height + 2 * pad).intersection(image));
		}
		for (boolean joined = true; joined;) {
			joined = false;
			for (int i = 0; i < boxes.size() && !joined; i++)
				for (int j = i + 1; j < boxes.size() && !joined; j++)
					if (boxes.get(i).intersects(boxes.get(j)) || sameRow(boxes.get(i), boxes.get(j))) {
						boxes.set(i, boxes.get(i).union(boxes.remove(j)));
						joined = true;
					}
		}
		return boxes;
	}

	static boolean sameRow(Rectangle a, Rectangle b) {
		int lo = Math.min(a.height, b.height), hi = Math.max(a.height, b.height);
		int overlapY = Math.min(a.y + a.height, b.y + b.height) - Math.max(a.y, b.y);
		int gapX = Math.max(a.x, b.x) - Math.min(a.x + a.width, b.x + b.width);
		return overlapY >= 0.5 * lo && gapX <= 0.5 * hi;
	}

	/**
	 * A copy of the image where, in each text box, the pixels that stand out from their surroundings
	 * by half the contrast of a mark, widened by 2 pixels (the letters' soft edges), are filled in from
	 * outside inwards: each round gives the pixels next to known ones the mean colour of those.
	 */
	static BufferedImage paintOver(BufferedImage src, Found found) {
		int w = src.getWidth(), h = src.getHeight(), d = 2;
		int[] px = src.getRGB(0, 0, w, h, null, 0, w);
		boolean[] todo = new boolean[w * h];
		for (Rectangle box : found.boxes)
			for (int y = box.y; y < box.y + box.height; y++)
				for (int x = box.x; x < box.x + box.width; x++)
					if (Math.abs(found.diff[y * w + x]) > CONTRAST / 2)
						for (int yy = Math.max(box.y, y - d); yy <= Math.min(box.y + box.height - 1, y + d); yy++)
							Arrays.fill(todo, yy * w + Math.max(box.x, x - d), yy * w + Math.min(box.x + box.width - 1, x + d) + 1, true);
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < todo.length; i++)
			if (todo[i])
				left.add(i);
		while (!left.isEmpty()) {
			List<int[]> done = new ArrayList<>();
			List<Integer> still = new ArrayList<>();
			for (int p : left) {
				int px0 = p % w, py0 = p / w, n = 0, r = 0, g = 0, b = 0;
				for (int dy = -1; dy <= 1; dy++)
					for (int dx = -1; dx <= 1; dx++) {
						int nx = px0 + dx, ny = py0 + dy;
						if (nx < 0 || ny < 0 || nx >= w || ny >= h || todo[ny * w + nx])
							continue;
						int c = px[ny * w + nx];
						r += (c >> 16) & 255;
						g += (c >> 8) & 255;
						b += c & 255;
						n++;
					}
				if (n > 0)
					done.add(new int[] { p, (r / n << 16) | (g / n << 8) | b / n });
				else
					still.add(p);
			}
			if (done.isEmpty())
				break; // the whole image is text: nothing around to fill from
			for (int[] c : done) {
				px[c[0]] = c[1];
				todo[c[0]] = false;
			}
			left = still;
		}
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		out.setRGB(0, 0, w, h, px, 0, w);
		return out;
	}

	/** Writes the image in the format its name ends with (JPEG at quality 0.92). */
	static void write(BufferedImage img, File out) throws Exception {
		String name = out.getName().toLowerCase(Locale.ROOT);
		String format = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : name.endsWith(".bmp") ? "bmp" : "jpg";
		if (!format.equals("jpg")) {
			ImageIO.write(img, format, out);
			return;
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
		ImageWriter writer = writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(0.92f);
		Files.deleteIfExists(out.toPath());
		try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(stream);
			writer.write(null, new IIOImage(img, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}
