/*
 * Feeds SellmallCommon.getProductUploadMapping two rows of string cells and checks the single
 * ProductItemDto it produces. The expected values trace the conversions: "14,900" loses its comma
 * and 착불 becomes "2". The three-level category path gives depth "3", and 면세 and 품절 each become
 * "1". The main image plus two comma-separated extras give three images.
 */
package com.qualevex.mlink.shop.sellmall;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;

/** The Sellmall export's columns become the product's properties; rows without a code are skipped. */
class SellmallCommonTest {

	@Test
	void mapsTheExportColumns() {
		List<String> row = Arrays.asList("SM1", "담요", "S1", "생활 > 침구 > 담요", "14,900", "19900", "착불", "0", "3000", "중국", "가나",
				"다라", "담요,극세사", "http://i/1.jpg", "http://i/2.jpg, http://i/3.jpg", "<p>x</p>", "색상", "그레이:0, 베이지:500",
				"면세", "품절", "V9");
		// The second row's first cell is empty, so it yields no item.
		ProductResultDto r = SellmallCommon.get().getProductUploadMapping(List.of(row, Arrays.asList("", "이름만")));
		assertEquals(1, r.items.size());
		ProductItemDto p = r.items.get(0);
		assertEquals("shop7777|14900|2|3|1|1|V9", String.join("|", p.getSearch(), p.getPrice(), p.getDelivery_type(),
				p.getCate_depth(), p.getTax(), p.getStatus(), p.getVender_code()));
		assertEquals(3, p.getImg().length);
		// Option entries are split on commas and trimmed: " 베이지:500" becomes the line
		// "베이지==500=0=0=0".
		assertEquals("[색상]\n그레이==0=0=0=0\n베이지==500=0=0=0\n", p.getSelect_option());
	}
}
