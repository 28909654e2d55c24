package com.qualevex.mlink.tot.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class YDMATimeUtilTest {

	@Test
	void dayOffsetsAndMonthShift() {
		assertEquals(5, YDMATimeUtil.getDayOffset("2024-02-27", "2024-03-03")); // leap day counted
		assertEquals(-1, YDMATimeUtil.getDayOffset("2024-01-01", "2023-12-31"));

		// [0] is today (JobLogManager's end date), [1] the shifted day
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
		String[] days = YDMATimeUtil.getZMonthDiffDay(-1, "yyyyMMdd");
		assertEquals(LocalDate.now().format(f), days[0]);
		assertEquals(LocalDate.now().minusMonths(1).format(f), days[1]);
		assertEquals(LocalDate.now().minusDays(90).toString(), YDMATimeUtil.getSaleEndDt("-90"));
	}

	@Test
	void formatsAsCallersReadThem() {
		assertEquals("2024-05-01", YDMATimeUtil.convertSabangNetClaimDateToClmdt("20240501", false));
		assertEquals("2024-05-01 13:02:03", YDMATimeUtil.convertSabangNetClaimDateToClmdt("20240501130203", true));

		// epoch seconds and milliseconds give the same stamp
		long seconds = 1714536123L;
		String expected = LocalDateTime.ofEpochSecond(seconds, 0, ZoneId.systemDefault().getRules()
				.getOffset(java.time.Instant.ofEpochSecond(seconds))).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		assertEquals(expected, YDMATimeUtil.getLondtoDate(String.valueOf(seconds)));
		assertEquals(expected, YDMATimeUtil.getDate1(String.valueOf(seconds * 1000)));
		assertEquals("", YDMATimeUtil.getDate1("null"));

		// JobQuestion compares the first 8 characters with yyyyMMdd dates
		assertEquals(14, YDMATimeUtil.getCurrentTime().length());
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), YDMATimeUtil.getCurrentTime().substring(0, 8));
	}
}
