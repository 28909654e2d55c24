package com.qualevex.mlink.shop.onchannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;

/**
 * The OnChannel (온채널, shop9996) product Excel download: sheet 1, a header row, one product per row.
 * Columns by header: 상품코드, 상품명, 공급가, 소비자가, 판매가준수 (Y/N), 준수가격, 배송비, 반품배송비,
 * 배송방법 (선결제/무료/착불), 원산지, 제조사, 브랜드, 카테고리 ("대 > 중 > 소"), 카테고리코드, 검색어,
 * 대표이미지, 추가이미지 (line- or comma-separated), 상세설명, 옵션명, 옵션 ("값:추가금액" per line),
 * 과세 (과세/면세), 상태 (판매중/품절/단종), 공급사.
 */
public class OnChannelCommon {

	public static final String SHOPCD = "shop9996";

	private static final OnChannelCommon instance = new OnChannelCommon();

	public static OnChannelCommon get() {
		return instance;
	}

	/** The products of the loaded workbook (rows without a code or a name are skipped). */
	public ProductResultDto getProductUploadMapping(MyExcelManager excel) {
		ProductResultDto result = new ProductResultDto();
		Map<Integer, HashMap<String, String>> rows = excel.getSheetMapContents_E(0, 0);
		for (HashMap<String, String> row : rows.values()) {
			String code = cell(row, "상품코드");
			String name = cell(row, "상품명");
			if (code.isEmpty() || name.isEmpty())
				continue;
			ProductItemDto item = new ProductItemDto();
			item.setSearch(SHOPCD);
			item.setIcode(code);
			item.setIname(name);
			item.setPrice(amountOrZero(cell(row, "공급가")));
			item.setPrice_consumer(amountOrZero(cell(row, "소비자가")));
			boolean limit = cell(row, "판매가준수").equalsIgnoreCase("Y");
			item.setIslimit(limit ? "1" : "0");
			item.setLimit_price(limit ? amountOrZero(cell(row, "준수가격")) : "0");
			item.setDelivery_amount(amountOrZero(cell(row, "배송비")));
			item.setR_delivery_amount(amountOrZero(cell(row, "반품배송비")));
			String way = cell(row, "배송방법");
			item.setDelivery_type(way.equals("무료") ? "1" : way.equals("착불") ? "2" : "0");
			item.setDelivery_qty("1");
			item.setIcountry(cell(row, "원산지"));
			item.setMaker(cell(row, "제조사"));
			item.setBrand(cell(row, "브랜드"));
			item.setCateg_nm(cell(row, "카테고리"));
			item.setCid(cell(row, "카테고리코드"));
			item.setCate_depth(item.getCateg_nm().isEmpty() ? "" : String.valueOf(item.getCateg_nm().split(">").length));
			item.setKeyword(cell(row, "검색어"));
			List<String> img = new ArrayList<>();
			if (!cell(row, "대표이미지").isEmpty())
				img.add(cell(row, "대표이미지"));
			for (String s : cell(row, "추가이미지").split("[,\\r\\n]+"))
				if (!s.trim().isEmpty())
					img.add(s.trim());
			item.setImg(img.toArray(new String[0]));
			item.setContent(cell(row, "상세설명"));
			item.setSelect_option(options(cell(row, "옵션명"), cell(row, "옵션")));
			item.setTax(cell(row, "과세").equals("면세") ? "1" : "0");
			String status = cell(row, "상태");
			item.setStatus(status.equals("품절") ? "1" : status.equals("단종") ? "2" : "0");
			item.setVender_code(cell(row, "공급사"));
			item.setIsreturn("1");
			item.setItype("0");
			item.setAdult("0");
			result.items.add(item);
		}
		return result;
	}

	private static String options(String name, String values) {
		if (values.trim().isEmpty())
			return "";
		StringBuilder sb = new StringBuilder("[" + (name.isEmpty() ? "옵션" : name) + "]\n");
		for (String v : values.split("[\\r\\n]+")) {
			if (v.trim().isEmpty())
				continue;
			String[] p = v.trim().split(":", 2);
			sb.append(p[0].trim()).append("==").append(p.length > 1 ? amountOrZero(p[1]) : "0").append("=0=0=0\n");
		}
		return sb.toString();
	}

	private static String amountOrZero(String s) {
		String t = s.replace(",", "").trim();
		return t.isEmpty() ? "0" : t;
	}

	private static String cell(Map<String, String> row, String header) {
		String s = row.get(header);
		return s == null ? "" : s.trim();
	}
}
