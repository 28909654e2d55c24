package com.qualevex.mlink.shop.mlink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * The product Excel forms the upload reads. The program's own form is the 상품수신 export: the
 * product properties in {@link #OWN_COLUMNS} order, data from the third row. The eSellers form has
 * a header row whose names are the export's headers (the text before the first line break, e.g.
 * "상품코드", "상품명", "원가", "배송정책"), in any order. Images are one cell: "[url1, url2]" as the
 * export writes them, or separated by commas or line breaks. Rows without a product code or name
 * are skipped.
 */
public class ProductExcelForm {

	/** The own form's columns, in order (the export's; "reg_datetime" appears twice). */
	public static final List<String> OWN_COLUMNS = Arrays.asList("search", "vender_code", "icode", "iname", "keyword",
			"img", "content", "select_option", "price", "islimit", "limit_price", "delivery_type", "delivery_amount",
			"r_delivery_amount", "delivery_qty", "isreturn", "itype", "tax", "icountry", "cate_depth", "cid", "categ_nm",
			"es", "gosi_code", "gosi1", "gosi2", "gosi3", "gosi4", "gosi5", "gosi6", "gosi7", "gosi8", "gosi9", "gosi10",
			"gosi11", "gosi12", "gosi13", "gosi14", "gosi15", "gosi16", "gosi17", "gosi18", "gosi19", "gosi20", "gosi21",
			"gosi22", "status", "maker", "brand", "reg_datetime", "up_datetime", "adult", "cert_type", "cert", "cert_no",
			"notice", "price_consumer", "text_option", "is_overseas", "reg_datetime", "es_coupang", "es_auction",
			"esm_auction", "es_gmarket", "esm_gmarket", "es_11st", "es_interpark", "es_storefarm", "es_wemarket",
			"es_kakao", "es_tmon", "es_ssg", "es_lotteon", "es_melchi", "es_tossShopping", "es_alwayz");

	/** The eSellers form's header names → property. */
	static final Map<String, String> HEADERS = new LinkedHashMap<>();
	static {
		String[][] h = { { "도매몰코드", "search" }, { "공급사코드", "vender_code" }, { "상품코드", "icode" }, { "상품명", "iname" },
				{ "키워드", "keyword" }, { "상품이미지", "img" }, { "상품상세설명", "content" }, { "옵션", "select_option" },
				{ "원가", "price" }, { "가격정책", "islimit" }, { "가격준수가", "limit_price" }, { "배송정책", "delivery_type" },
				{ "배송비", "delivery_amount" }, { "반품배송비", "r_delivery_amount" }, { "묶음배송수량", "delivery_qty" },
				{ "반품정책", "isreturn" }, { "상품구분", "itype" }, { "과세/면세", "tax" }, { "원산지", "icountry" },
				{ "도매 카테고리코드", "cid" }, { "도매 카테고리 명칭", "categ_nm" }, { "이셀러스카테고리코드", "es" },
				{ "상품고시코드", "gosi_code" }, { "판매상태", "status" }, { "제조사", "maker" }, { "브랜드", "brand" },
				{ "등록일", "reg_datetime" }, { "수정일", "up_datetime" }, { "성인상품여부", "adult" }, { "인증구분", "cert_type" },
				{ "인증선택", "cert" }, { "인증번호", "cert_no" }, { "상품개별공지", "notice" }, { "일반소비자 가격", "price_consumer" },
				{ "상품입력옵션", "text_option" }, { "해외직배송여부", "is_overseas" }, { "카테고리-쿠팡", "es_coupang" },
				{ "카테고리-옥션1", "es_auction" }, { "카테고리-옥션2", "esm_auction" }, { "카테고리-지마켓1", "es_gmarket" },
				{ "카테고리-지마켓2", "esm_gmarket" }, { "카테고리-11번가", "es_11st" }, { "카테고리-바이즐", "es_interpark" },
				{ "카테고리-스마트스토어", "es_storefarm" }, { "카테고리-위메프", "es_wemarket" }, { "카테고리-카카오", "es_kakao" },
				{ "카테고리-티몬", "es_tmon" }, { "카테고리-SSG", "es_ssg" }, { "카테고리-롯데온", "es_lotteon" },
				{ "카테고리-멸치쇼핑", "es_melchi" }, { "카테고리-토스쇼핑", "es_tossShopping" }, { "카테고리-올웨이즈", "es_alwayz" } };
		for (String[] p : h)
			HEADERS.put(p[0], p[1]);
		for (int i = 1; i <= 22; i++)
			HEADERS.put("상품고시항목" + i, "gosi" + i);
	}

	/** The products of the own form's data rows. */
	public static ProductResultDto fromOwnRows(List<List<String>> rows) {
		ProductResultDto result = new ProductResultDto();
		for (List<String> row : rows) {
			Map<String, String> values = new HashMap<>();
			for (int c = 0; c < OWN_COLUMNS.size() && c < row.size(); c++)
				values.putIfAbsent(OWN_COLUMNS.get(c), row.get(c) == null ? "" : row.get(c).trim());
			ProductItemDto item = toItem(values, values.getOrDefault("search", ""));
			if (item != null)
				result.items.add(item);
		}
		return result;
	}

	/** The products of a header-named sheet, marked with the wholesale site {@code shopcd}. */
	public static ProductResultDto fromHeaderRows(Map<Integer, HashMap<String, String>> rowsByIndex, String shopcd) {
		ProductResultDto result = new ProductResultDto();
		for (HashMap<String, String> row : rowsByIndex.values()) {
			Map<String, String> values = new HashMap<>();
			for (Map.Entry<String, String> e : row.entrySet()) {
				String header = e.getKey() == null ? "" : e.getKey().split("\\r?\\n")[0].trim();
				String property = HEADERS.get(header);
				if (property != null)
					values.put(property, e.getValue() == null ? "" : e.getValue().trim());
			}
			ProductItemDto item = toItem(values, shopcd);
			if (item != null)
				result.items.add(item);
		}
		return result;
	}

	/** A product of property values; null when the code or the name is missing. */
	static ProductItemDto toItem(Map<String, String> values, String shopcd) {
		if (values.getOrDefault("icode", "").isEmpty() || values.getOrDefault("iname", "").isEmpty())
			return null;
		ProductItemDto item = new ProductItemDto();
		for (Map.Entry<String, String> e : values.entrySet())
			if (!e.getKey().equals("img") && !e.getKey().equals("search"))
				ProductJson.set(item, e.getKey(), e.getValue());
		item.setSearch(shopcd == null || shopcd.isEmpty() ? values.getOrDefault("search", "") : shopcd);
		item.setImg(images(values.getOrDefault("img", "")));
		if (item.getCate_depth().isEmpty() && !item.getCateg_nm().isEmpty())
			item.setCate_depth(String.valueOf(item.getCateg_nm().split(">").length));
		return item;
	}

	/** The image cell as addresses: "[a, b]", "a,b" or one per line. */
	static String[] images(String cell) {
		String s = cell.trim();
		if (s.startsWith("[") && s.endsWith("]"))
			s = s.substring(1, s.length() - 1);
		List<String> list = new ArrayList<>();
		for (String part : s.split("[,\\r\\n]+"))
			if (!part.trim().isEmpty())
				list.add(part.trim());
		return list.toArray(new String[0]);
	}
}
