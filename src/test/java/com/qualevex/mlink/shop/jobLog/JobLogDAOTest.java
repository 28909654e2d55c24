/*
 * Writes two product job-log rows through JobLogService, then reads them back through selectJobLog
 * with one filter changed at a time and counts the rows. A tag made from System.nanoTime prefixes
 * every product code and shop product number, so rows from other runs fall outside the search.
 * Each count passes a whole-day range for the given date; the last check reads one row to confirm
 * the stored job type and message.
 */
package com.qualevex.mlink.shop.jobLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopProductDto;

/** Job-log rows written as the screens write them, read back through each filter of selectJobLog (MariaDB). */
class JobLogDAOTest {

	private static ShopProductDto product(String code, String shopcd, String userid, String prodno) {
		ShopProductDto p = new ShopProductDto();
		p.setCompayny_goods_cd(code);
		p.setShopcd(shopcd);
		p.setShopuserid(userid);
		p.setShopprodno(prodno);
		p.setShopseq("1");
		return p;
	}

	/**
	 * The day, e.g. 2024-01-05, becomes the range 00:00:00 to 23:59:59 of that date.
	 */
	private static int count(String prodType, String prodCd, String jobMain, String jobSub, String shopCd,
			String shopUserId, String day, String jobResult, String matchType) throws Exception {
		List<JobLogDTO> rows = JobLogDAO.get().selectJobLog(prodType, prodCd, jobMain, jobSub, shopCd, shopUserId,
				day + " 00:00:00", day + " 23:59:59", jobResult, matchType);
		return rows.size();
	}

	@Test
	void selectFiltersTheRowsWritten() throws Exception {
		String tag = "T" + System.nanoTime();
		// Row A is a 상품수정 with 성공 on shop0055/seller1; row B is a 상품삭제 with 실패 on
		// shop0119/seller2.
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(product(tag + "A", "shop0055", "seller1", tag + "N1"),
				JobLogHelper.상품수정, "", "성공", "ok"));
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(product(tag + "B", "shop0119", "seller2", tag + "N2"),
				JobLogHelper.상품삭제, "", "실패", "error"));
		String today = LocalDate.now().toString();

		// With match type F the bare tag finds both rows; with E it finds neither, and only the
		// whole code tag+"A" matches.
		assertEquals(2, count("PRODCD", tag, "", "", "", "", today, "", "F"));
		assertEquals(0, count("PRODCD", tag, "", "", "", "", today, "", "E"));
		assertEquals(1, count("PRODCD", tag + "A", "", "", "", "", today, "", "E"));
		assertEquals(1, count("SHOPPRODNO", tag + "N2", "", "", "", "", today, "", "F"));
		// Job main PROD matches both rows; adding sub DEL leaves only the 상품삭제 row, stored as
		// PROD_DEL.
		assertEquals(2, count("PRODCD", tag, "PROD", "", "", "", today, "", "F"));
		assertEquals(1, count("PRODCD", tag, "PROD", "DEL", "", "", today, "", "F"));
		assertEquals(1, count("PRODCD", tag, "", "", "shop0119", "", today, "", "F"));
		// Shop and account filters combine: shop0119 with seller1 matches neither row.
		assertEquals(0, count("PRODCD", tag, "", "", "shop0119", "seller1", today, "", "F"));
		assertEquals(1, count("PRODCD", tag, "", "", "", "", today, "실패", "F"));
		// Yesterday's whole-day range finds none of today's rows.
		assertEquals(0, count("PRODCD", tag, "", "", "", "", LocalDate.now().minusDays(1).toString(), "", "F"));

		JobLogDTO row = JobLogDAO.get().selectJobLog("PRODCD", tag + "B", "", "", "", "", today + " 00:00:00",
				today + " 23:59:59", "", "E").get(0);
		assertEquals("PROD_DEL", row.getJobType());
		assertEquals("error", row.getLogMessage());
	}
}
