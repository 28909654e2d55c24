package com.qualevex.mlink.shop.common;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/** Static helpers shared by the screens: paging, shop names and product pages, image conversion. */
public class ShopCommon {

	// ---- product data layer: common codes, paging, work ids, marketplace product pages,
	// product-name rules, image folders

	/** 코드 그룹 PRODUCT_SEND: 송신상태 코드 (이름은 ProductStatus). */
	private static final int[] SEND_STATUSES = { 9000, 9100, 8000, 7000, 6000, 6100, 5000, 4000, 3000, 2000 };

	/** 쇼핑몰(오픈마켓) 코드와 이름, 한 번 읽으면 둔다. */
	private static volatile List<CodeItem> marketShops;

	/**
	 * 코드 그룹의 항목 (코드, 이름): "PRODUCT_SHOP" 상품을 보내는 쇼핑몰들 (도매몰 제외, 코드 순), "PRODUCT_SEND"
	 * 송신상태들. 모르는 그룹이나 읽기 실패는 빈 목록.
	 */
	public static List<CodeItem> getCommonCodeList(String group) {
		if ("PRODUCT_SEND".equals(group)) {
			List<CodeItem> list = new ArrayList<>();
			for (int s : SEND_STATUSES)
				list.add(new CodeItem(String.valueOf(s), ProductStatus.getText(s)));
			return list;
		}
		if ("PRODUCT_SHOP".equals(group)) {
			List<CodeItem> list = marketShops;
			if (list == null) {
				try {
					list = Collections.unmodifiableList(ShopProductDao.get().getMarketShops());
					if (!list.isEmpty())
						marketShops = list;
				} catch (Exception e) {
					YDMAStringUtil.Print("[getCommonCodeList] " + e);
					list = Collections.emptyList();
				}
			}
			return new ArrayList<>(list);
		}
		return new ArrayList<>();
	}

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

	/** 새 작업그룹 번호 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/** 쇼핑몰 상품 페이지 주소 틀 ({id} = 쇼핑몰 상품번호, {store} = 상점 아이디/닉네임, {item} = 옵션 상품번호). */
	private static final Map<String, String> MARKET_URLS = new LinkedHashMap<>();
	static {
		MARKET_URLS.put("shop0003", "https://www.11st.co.kr/products/{id}");
		MARKET_URLS.put("shop00031", "https://www.11st.co.kr/products/{id}");
		MARKET_URLS.put("shop0004", "https://shopping.interpark.com/product/productInfo.do?prdNo={id}");
		MARKET_URLS.put("shop0055", "https://smartstore.naver.com/main/products/{id}");
		MARKET_URLS.put("shop0067", "http://itempage3.auction.co.kr/DetailView.aspx?itemno={id}");
		MARKET_URLS.put("shop00671", "http://itempage3.auction.co.kr/DetailView.aspx?itemno={id}");
		MARKET_URLS.put("shop0068", "http://item.gmarket.co.kr/Item?goodscode={id}");
		MARKET_URLS.put("shop00681", "http://item.gmarket.co.kr/Item?goodscode={id}");
		MARKET_URLS.put("shop0075", "https://www.coupang.com/vp/products/{id}?vendorItemId={item}");
		MARKET_URLS.put("shop0076", "https://www.tmon.co.kr/deal/{id}");
		MARKET_URLS.put("shop0106", "https://www.smelchi.com/goods/view?no={id}");
		MARKET_URLS.put("shop0110", "https://{store}.cafe24.com/product/detail.html?product_no={id}");
		MARKET_URLS.put("shop0211", "https://{store}.godomall.com/goods/goods_view.php?goodsNo={id}");
		MARKET_URLS.put("shop0273", "https://store.kakao.com/{store}/products/{id}");
		MARKET_URLS.put("shop0287", "https://front.wemakeprice.com/product/{id}");
		MARKET_URLS.put("shop0372", "https://www.lotteon.com/p/product/{id}");
		MARKET_URLS.put("shop0411", "https://www.ssg.com/item/itemView.ssg?itemId={id}");
	}

	/**
	 * 쇼핑몰 상품 페이지 주소; 주소 틀이 없는 쇼핑몰, 빈 상품번호, 틀이 요구하는 값이 빈 경우는 "".
	 */
	public static String marketProductUrl(String shopcd, String prodno, String vendorItemId, String store) {
		String url = shopcd == null ? null : MARKET_URLS.get(shopcd);
		if (url == null || prodno == null || prodno.trim().isEmpty())
			return "";
		if (url.contains("{store}") && (store == null || store.trim().isEmpty()))
			return "";
		url = url.replace("{id}", enc(prodno)).replace("{store}", enc(store));
		if (vendorItemId == null || vendorItemId.trim().isEmpty())
			url = url.replace("?vendorItemId={item}", "");
		return url.replace("{item}", enc(vendorItemId));
	}

	/** 쿠팡 상품 페이지 (상품번호와 옵션 상품번호) */
	public static String ProductUrl1(String shopcd, String prodno, String vendorItemId) {
		return marketProductUrl(shopcd, prodno, vendorItemId, "");
	}

	/** 상점 주소가 아이디나 닉네임을 담는 쇼핑몰(카페24, 고도몰, 카카오)의 상품 페이지 */
	public static String ProductUrl2(String shopcd, String prodno, String store) {
		return marketProductUrl(shopcd, prodno, "", store);
	}

	/** 주문 상품의 쇼핑몰 페이지 (쇼핑몰 코드, 상품번호, 옵션 상품번호, 상점 아이디) */
	public static String getProductUrl(String shopcd, String prodno, String vendorItemId, String store) {
		return marketProductUrl(shopcd, prodno, vendorItemId, store);
	}

	/** JSON 값의 문자열; null 이나 JSON null 은 "" */
	public static String jsonElementNullStr(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/**
	 * 상품명에 키워드(쉼표 목록)를 붙인다: pos "F" 는 앞에, 그 밖은 뒤에. 이미 들어 있는 키워드와, 붙이면
	 * maxLen 자를 넘는 키워드는 건너뛴다.
	 */
	public static String setAddKeywordInProdName(String name, String keywords, String pos, int maxLen) {
		String result = name == null ? "" : name.trim();
		if (keywords == null)
			return result;
		for (String k : keywords.split(",")) {
			String kw = k.trim();
			if (kw.isEmpty() || result.contains(kw))
				continue;
			String next = result.isEmpty() ? kw : "F".equalsIgnoreCase(pos) ? kw + " " + result : result + " " + kw;
			if (next.length() <= maxLen)
				result = next;
		}
		return result;
	}

	/** 상품명 단어들의 순서를 섞는다 (단어는 공백으로 나눈다). */
	public static String setWordRandomGenerator(String name) {
		if (name == null || name.trim().isEmpty())
			return name == null ? "" : name;
		List<String> words = new ArrayList<>(Arrays.asList(name.trim().split("\\s+")));
		Collections.shuffle(words);
		return String.join(" ", words);
	}

	/** 상품 이미지를 만들어 두는 폴더 (프로그램 폴더/images/회사번호+아이디); 없으면 만든다. */
	public static String getImgPath() throws Exception {
		return folder("images");
	}

	/** 썸네일을 만들어 두는 폴더 (프로그램 폴더/thumbnail/회사번호+아이디); 없으면 만든다. */
	public static String getImgPathLocalThumnail() throws Exception {
		return folder("thumbnail");
	}

	/**
	 * 등록할 때 이미지를 자기 서버로 가져가는 쇼핑몰(네이버 스마트스토어, 쿠팡)인지. 이런 쇼핑몰에 올린 이미지는
	 * 10분 지나 지우는 정리에 맡기므로 상품별로 지우지 않는다.
	 */
	public static boolean deleteimagesolderthantenminutes(String shopcd) {
		return IMAGE_COPYING_SHOPS.contains(shopcd);
	}

	private static final Set<String> IMAGE_COPYING_SHOPS = Set.of("shop0055", "shop0075");

	private static String folder(String kind) throws Exception {
		File dir = new File(YDMASessonUtil.getAppPath(kind), YDMASessonUtil.getImageFolderName());
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new Exception("이미지 폴더를 만들 수 없습니다: " + dir);
		return dir.getPath();
	}

	private static String enc(String s) {
		return s == null ? "" : URLEncoder.encode(s.trim(), StandardCharsets.UTF_8);
	}

	// ---- product receive: shop names, wholesale product pages, thumbnails

	/** Shop code → display name, read once from the shop table. */
	private static volatile Map<String, String> shopNames;

	/** The display name of a shop or wholesale site; "" for "" and for codes the program doesn't know. */
	public static String getShoppingMallName(String shopcd) {
		if (shopcd == null || shopcd.isEmpty())
			return "";
		String name = shopNames().get(shopcd);
		return name == null ? "" : name;
	}

	/** The shop code of a display name (the reverse of {@link #getShoppingMallName}); "" if unknown. */
	public static String getShopCd(String shopName) {
		if (shopName == null)
			return "";
		for (Map.Entry<String, String> e : shopNames().entrySet())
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

	/** The image scaled to w×h (smooth). */
	public static java.awt.image.BufferedImage resize(java.awt.image.BufferedImage image, int w, int h) {
		java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = out.createGraphics();
		g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return out;
	}

	/** An AWT image as SWT image data (direct 24-bit colour with its alpha). */
	public static org.eclipse.swt.graphics.ImageData convertToSWT2(java.awt.image.BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		org.eclipse.swt.graphics.ImageData data = new org.eclipse.swt.graphics.ImageData(w, h, 24, new org.eclipse.swt.graphics.PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = image.getRGB(x, y);
				data.setPixel(x, y, argb & 0xFFFFFF);
				data.setAlpha(x, y, (argb >>> 24) & 0xFF);
			}
		}
		return data;
	}

	private static Map<String, String> shopNames() {
		Map<String, String> names = shopNames;
		if (names == null) {
			try {
				names = com.qualevex.mlink.shop.dao.DomeMallDao.get().getShopNames();
				shopNames = names;
			} catch (Exception e) {
				YDMAStringUtil.Print("[ShopCommon] shop names : " + e);
				names = new LinkedHashMap<>();
			}
		}
		return names;
	}

	// ---- product management: the product page of a row, on the marketplace or else on the
	// wholesale site

	/**
	 * 상품 페이지 주소: 쇼핑몰 상품번호면 그 쇼핑몰의 상품 페이지, 쇼핑몰 주소 틀이 없으면 도매몰의 상품 페이지 (DOMEMALL 의
	 * 주소 틀); 어느 쪽도 없으면 "".
	 */
	public static String ProductUrl(String shopcd, String prodno) {
		String url = marketProductUrl(shopcd, prodno, "", "");
		if (!url.isEmpty() || shopcd == null || MARKET_URLS.containsKey(shopcd))
			return url;
		try {
			String[] mall = com.qualevex.mlink.shop.dao.DomeMallDao.get().getDomeMall(shopcd);
			if (mall == null || mall[1].isEmpty() || prodno == null || prodno.trim().isEmpty())
				return "";
			return mall[1].replace("{id}", enc(prodno));
		} catch (Exception e) {
			YDMAStringUtil.Print("[ProductUrl] " + shopcd + " : " + e);
			return "";
		}
	}
}
