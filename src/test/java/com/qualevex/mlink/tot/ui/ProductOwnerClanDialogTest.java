package com.qualevex.mlink.tot.ui;

import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.clean;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.ownerclan.OwnerClanCommon;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** 오너클랜 상품검색 on the API stand-in (allItems): the keyword picks the items, OwnerClanCommon maps them. */
class ProductOwnerClanDialogTest {

	private static final String COMPNO = "T13P";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		clean(COMPNO);
		sql(COMPNO, "INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0120', 1, 'demo-owner', 'owner1234')");
	}

	@AfterEach
	void tearDown() throws Exception {
		clean(COMPNO);
		YDMASessonUtil.setCompnoInfo(null);
	}

	@Test
	void keywordSearchMapsItems() throws Exception {
		String body = ProductOwnerClanDialog.fetchItems("", "텀블러");
		assertEquals("W100101", ProductOwnerClanDialog.endCursor(body));
		ProductResultDto result = OwnerClanCommon.get().getProductMappingEdit(body);
		assertEquals(1, result.items.size());
		ProductItemDto item = result.items.get(0);
		assertEquals("W100101", item.getIcode());
		assertEquals("shop0120", item.getSearch());
		assertEquals("3", item.getCate_depth());
		// option rows: value, price, limit price, 0, sold out (quantity 0 -> 1)
		assertEquals("[색상]\n블랙==8900=0=0=0\n화이트==8900=0=0=1\n", item.getSelect_option());
	}
}
