package com.qualevex.mlink.shop.common;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

import com.qualevex.mlink.shop.dao.DomeMallDao;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/** Static helpers shared by the screens: paging, shop names and product pages, image conversion. */
public class ShopCommon {

	// ---- step 5 (product receive): paging, shop names, wholesale product pages, thumbnails

	/** Shop code → display name, read once from the shop table. */
	private static volatile Map<String, String> shopNames;

	/**
	 * Splits {@code list} into pages of {@code pageSize} items, keyed 1..N in order; each page is a
	 * list of its own (callers remove from it). An empty list gives one empty page 1.
	 */
	public static <T> Map<Integer, List<T>> getBlockGroup(int pageSize, int totalSize, List<T> list) {
		Map<Integer, List<T>> pages = new LinkedHashMap<>();
		int size = pageSize <= 0 ? Math.max(totalSize, 1) : pageSize;
		int count = list == null ? 0 : list.size();
		for (int from = 0, page = 1; from < count; from += size, page++)
			pages.put(page, new ArrayList<>(list.subList(from, Math.min(from + size, count))));
		if (pages.isEmpty())
			pages.put(1, new ArrayList<>());
		return pages;
	}

	/** The display name of a shop or wholesale site; "" for "" and for codes the program doesn't know. */
	public static String getShoppingMallName(String shopcd) {
		if (shopcd == null || shopcd.isEmpty())
			return "";
		String name = names().get(shopcd);
		return name == null ? "" : name;
	}

	/** The shop code of a display name (the reverse of {@link #getShoppingMallName}); "" if unknown. */
	public static String getShopCd(String shopName) {
		if (shopName == null)
			return "";
		for (Map.Entry<String, String> e : names().entrySet())
			if (e.getValue().equals(shopName.trim()))
				return e.getKey();
		return "";
	}

	/** The display name of a wholesale site ("" for the program's own Excel form, code "1"). */
	public static String getDomeMallName(String shopcd) {
		if ("1".equals(shopcd))
			return "";
		return getShoppingMallName(shopcd);
	}

	/** The wholesale site's product id of one of our product codes (the codes are the sites' own, trimmed). */
	public static String getProductID(String shopcd, String code) {
		return code == null ? "" : code.trim();
	}

	/** The address of the product's page on the wholesale site; "" when the site has none. */
	public static String ProductUrl(String shopcd, String productId) {
		try {
			String[] mall = DomeMallDao.get().getDomeMall(shopcd);
			if (mall == null || mall[1].isEmpty())
				return "";
			return mall[1].replace("{id}", URLEncoder.encode(productId == null ? "" : productId, StandardCharsets.UTF_8));
		} catch (Exception e) {
			YDMAStringUtil.Print("[ProductUrl] " + shopcd + " : " + e);
			return "";
		}
	}

	/** The image scaled to w×h (smooth). */
	public static BufferedImage resize(BufferedImage image, int w, int h) {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return out;
	}

	/** An AWT image as SWT image data (direct 24-bit colour with its alpha). */
	public static ImageData convertToSWT2(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = image.getRGB(x, y);
				data.setPixel(x, y, argb & 0xFFFFFF);
				data.setAlpha(x, y, (argb >>> 24) & 0xFF);
			}
		}
		return data;
	}

	private static Map<String, String> names() {
		Map<String, String> names = shopNames;
		if (names == null) {
			try {
				names = DomeMallDao.get().getShopNames();
				shopNames = names;
			} catch (Exception e) {
				YDMAStringUtil.Print("[ShopCommon] shop names : " + e);
				names = new LinkedHashMap<>();
			}
		}
		return names;
	}
}
