package com.qualevex.mlink.shop.sellmall;

import java.util.List;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * The Sellmall (셀러몰, shop7777) product Excel export: a title row, a header row, then one product
 * per row with the columns 0 상품코드, 1 상품명, 2 카테고리코드, 3 카테고리명 ("대 > 중 > 소"), 4 공급가,
 * 5 소비자가, 6 배송비구분 (기본/무료/착불/수량별), 7 배송비, 8 반품배송비, 9 원산지, 10 제조사, 11 브랜드,
 * 12 키워드, 13 대표이미지, 14 추가이미지 (comma-separated), 15 상세설명, 16 옵션명, 17 옵션값
 * ("값:추가금액" comma-separated), 18 과세구분 (과세/면세), 19 판매상태 (판매중/품절/단종), 20 공급사코드.
 */
public class SellmallCommon {

	public static final String SHOPCD = "shop7777";

	private static final SellmallCommon instance = new SellmallCommon();

	public static SellmallCommon get() {
		return instance;
	}

	/** The products of the export's data rows (rows without a code or a name are skipped). */
	public ProductResultDto getProductUploadMapping(List<List<String>> rows) {
		ProductResultDto result = new ProductResultDto();
		for (List<String> row : rows) {
			String code = cell(row, 0);
			String name = cell(row, 1);
			if (code.isEmpty() || name.isEmpty())
				continue;
			ProductItemDto item = new ProductItemDto();
			item.setSearch(SHOPCD);
			item.setIcode(code);
			item.setIname(name);
			item.setCid(cell(row, 2));
			item.setCateg_nm(cell(row, 3));
			item.setCate_depth(cell(row, 3).isEmpty() ? "" : String.valueOf(cell(row, 3).split(">").length));
			item.setPrice(number(cell(row, 4)));
			item.setPrice_consumer(number(cell(row, 5)));
			item.setDelivery_type(deliveryType(cell(row, 6)));
			item.setDelivery_amount(number(cell(row, 7)));
			item.setR_delivery_amount(number(cell(row, 8)));
			item.setIcountry(cell(row, 9));
			item.setMaker(cell(row, 10));
			item.setBrand(cell(row, 11));
			item.setKeyword(cell(row, 12));
			java.util.List<String> img = new java.util.ArrayList<>();
			if (!cell(row, 13).isEmpty())
				img.add(cell(row, 13));
			for (String s : cell(row, 14).split(","))
				if (!s.trim().isEmpty())
					img.add(s.trim());
			item.setImg(img.toArray(new String[0]));
			item.setContent(cell(row, 15));
			item.setSelect_option(options(cell(row, 16), cell(row, 17)));
			item.setTax(cell(row, 18).equals("면세") ? "1" : "0");
			String status = cell(row, 19);
			item.setStatus(status.equals("품절") ? "1" : status.equals("단종") ? "2" : "0");
			item.setVender_code(cell(row, 20));
			item.setIslimit("0");
			item.setLimit_price("0");
			item.setIsreturn("1");
			item.setItype("0");
			item.setAdult("0");
			item.setDelivery_qty("1");
			result.items.add(item);
		}
		return result;
	}

	/** "[옵션명]\n값==추가금액=0=0=0\n…" of the option columns ("" without options). */
	static String options(String name, String values) {
		if (values.trim().isEmpty())
			return "";
		StringBuilder sb = new StringBuilder("[" + (name.isEmpty() ? "옵션" : name) + "]\n");
		for (String v : values.split(",")) {
			if (v.trim().isEmpty())
				continue;
			String[] p = v.trim().split(":", 2);
			sb.append(p[0].trim()).append("==").append(p.length > 1 ? number(p[1]) : "0").append("=0=0=0\n");
		}
		return sb.toString();
	}

	private static String deliveryType(String s) {
		switch (s) {
		case "무료":
			return "1";
		case "착불":
			return "2";
		case "수량별":
			return "3";
		default:
			return "0";
		}
	}

	private static String number(String s) {
		String n = s.replace(",", "").trim();
		return n.isEmpty() ? "0" : n;
	}

	private static String cell(List<String> row, int i) {
		return i < row.size() && row.get(i) != null ? row.get(i).trim() : "";
	}
}
