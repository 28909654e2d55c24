/*
 * Builds nine products for one company and links seven of them to one account of shop0055. It then
 * checks the paged list and the per-status counts that ShopProductDao gives for that account.
 * setUp sets the session company and calls cleanUp first, so rows left by a failed run go before
 * new ones are inserted. cleanUp deletes PRODUCT_SHOP before PRODUCT_INFO and the account row. The
 * sql helper binds every parameter as a string.
 */
package com.qualevex.mlink.shop.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** One account's product list of the 상품관리 screen, paged and counted as the screen asks for it (MariaDB). */
class ShopProductDaoTest {

	private static final String COMPNO = "PDAO";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		cleanUp();
		// The account row gives shop0055, sequence 1, the id store-a, which the list later reports
		// as the shop user id.
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID) VALUES (?, 'shop0055', 1, 'store-a')", COMPNO);
		// 상품 9개: 1~7 은 거치대, 8·9 는 다른 상품. 1~6 은 판매중, 7 은 수정대기로 이 계정에 있다.
		for (int i = 1; i <= 9; i++) {
			// INSERTDT grows with i, so PD-9 is the newest product and the registration order runs
			// opposite to i.
			sql("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, GOODS_NM, STATUS, INSERTDT) VALUES (?, ?, ?, '0', ?)", COMPNO,
					"PD-" + i, i <= 7 ? "무선 충전 거치대 " + i : "텀블러 " + i, "2025-01-0" + i + " 10:00:00");
			// INSERT ... SELECT takes PRODSEQ and INSERTDT from the product row just inserted, so
			// no key has to be read back. Product 7 gets "7000" and products 1 to 6 get "8000".
			if (i <= 7)
				sql("INSERT INTO PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ, SHOPPRODNO, SHOPSENDSTATUS, INSERTDT)"
						+ " SELECT COMPNO, PRODSEQ, 'shop0055', 1, ?, ?, INSERTDT FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?",
						"N" + i, i == 7 ? "7000" : "8000", COMPNO, "PD-" + i);
		}
	}

	@AfterEach
	void cleanUp() throws Exception {
		sql("DELETE FROM PRODUCT_SHOP WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM PRODUCT_INFO WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?", COMPNO);
	}

	@Test
	void accountListIsPagedAndCountedWithTheSameFilter() throws Exception {
		ShopProductDao dao = ShopProductDao.get();
		// 판매중 탭, 쪽당 4건의 2쪽: 판매중 거치대 6개 중 5·6번째 (최근 등록 순)
		List<ShopProductDto> page2 = dao.getShopProductInList("", "None", "None", "GOODS_NM", "거치대", "", "", 4, 2, "U", "shop0055",
				"1", 8000);
		// Page 2 of size 4 over the six "8000" rows PD-6 to PD-1 skips PD-6 to PD-3. It keeps PD-2
		// and PD-1, numbered 5 and 6.
		assertEquals(Arrays.asList("PD-2", "PD-1"), page2.stream().map(ShopProductDto::getCompayny_goods_cd).collect(Collectors.toList()));
		assertEquals(Arrays.asList("5", "6"), page2.stream().map(ShopProductDto::getRowno).collect(Collectors.toList()));
		ShopProductDto row = page2.get(1);
		assertEquals("N1", row.getShopprodno());
		assertEquals("store-a", row.getShopuserid());
		assertEquals("정품", row.getStatus_nm());

		// The tab counts take the same filters as the list without the page arguments, and they
		// give "0" for a status with no rows.
		Map<String, String> top = dao.getShopProductInTabShopUserCount("", "None", "None", "GOODS_NM", "거치대", "", "", "shop0055", "1");
		assertEquals("6", top.get("8000"));
		assertEquals("1", top.get("7000"));
		assertEquals("0", top.get("6000"));
		// 아직 이 계정에 올리지 않은 상품 (전송대기): 텀블러 2개, 등록일 조건으로 그중 하나
		assertEquals("2", dao.getShopProductTabCount("", "", "", "", "", "", "", "shop0055", "1").get("9000"));
		assertEquals("1", dao.getShopProductTabCount("", "", "", "", "", "2025-01-09 00:00:00", "2025-01-09 23:59:59", "shop0055", "1")
				.get("9000"));
	}

	private static void sql(String sql, String... params) throws Exception {
		try (java.sql.Connection c = DBCPInit.getInstance().getConnection();
				java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setString(i + 1, params[i]);
			p.executeUpdate();
		}
	}
}
