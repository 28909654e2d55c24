package com.qualevex.mlink.tot.common;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

import org.eclipse.swt.widgets.DateTime;

/**
 * Dates and times in the text forms the program stores and sends:
 * <ul>
 * <li>{@code yyyyMMddHHmmss} – {@link #getCurrentTime()} (question/answer stamps, compared by their first 8 digits);</li>
 * <li>{@code yyyy-MM-dd HH:mm:ss} – {@link #getCurrentTimeByYDFormat()} (JOBDATE, reg_date; sorted and compared as text);</li>
 * <li>{@code yyyy-MM-dd} – date fields, search bounds and marketplace queries;</li>
 * <li>{@code yyyyMMdd} – order/claim dates ({@link #getOrddtDate(DateTime)}).</li>
 * </ul>
 * All in the computer's time zone.
 */
public class YDMATimeUtil {

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter YMD_COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter YD_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter COMPACT_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	/** Epoch values below this are seconds, above it milliseconds (1e11 s is the year 5138). */
	private static final long EPOCH_SECONDS_LIMIT = 100_000_000_000L;

	/** Now as {@code yyyyMMddHHmmss}. */
	public static String getCurrentTime() {
		return LocalDateTime.now().format(COMPACT_TIME);
	}

	/** Now as {@code yyyy-MM-dd HH:mm:ss}. */
	public static String getCurrentTimeByYDFormat() {
		return LocalDateTime.now().format(YD_FORMAT);
	}

	/** Today as {@code yyyy-MM-dd} (the end of the search ranges). */
	public static String getCurrentDateScheduler() {
		return LocalDate.now().format(YMD);
	}

	/** Today moved by a number of days given as text ("-90" → 90 days ago), as {@code yyyy-MM-dd}. */
	public static String getSaleEndDt(String dayOffset) {
		return LocalDate.now().plusDays(Long.parseLong(dayOffset.trim())).format(YMD);
	}

	/**
	 * {@code [0]} today and {@code [1]} today moved by {@code months} months (the day clamped to the
	 * shorter month), both in {@code pattern}.
	 */
	public static String[] getZMonthDiffDay(int months, String pattern) {
		DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern);
		LocalDate today = LocalDate.now();
		return new String[] { today.format(f), today.plusMonths(months).format(f) };
	}

	/** Days from {@code from} to {@code to}, both {@code yyyy-MM-dd}; negative when to is earlier. */
	public static long getDayOffset(String from, String to) {
		return ChronoUnit.DAYS.between(LocalDate.parse(from.trim(), YMD), LocalDate.parse(to.trim(), YMD));
	}

	/** The date of an SWT date widget as {@code yyyy-MM-dd}. */
	public static String getRoRddtDate(DateTime dateTime) {
		return toLocalDate(dateTime).format(YMD);
	}

	/** The date of an SWT date widget as {@code yyyyMMdd}, the form of order and claim dates. */
	public static String getOrddtDate(DateTime dateTime) {
		return toLocalDate(dateTime).format(YMD_COMPACT);
	}

	private static LocalDate toLocalDate(DateTime dateTime) {
		// SWT months are 0-based
		return LocalDate.of(dateTime.getYear(), dateTime.getMonth() + 1, dateTime.getDay());
	}

	/**
	 * An order/claim date ({@code yyyyMMdd}, {@code yyyyMMddHHmmss} or already dashed) as
	 * {@code yyyy-MM-dd}, or with {@code withTime} as {@code yyyy-MM-dd HH:mm:ss} (00:00:00 when the
	 * input has no time). Null or blank gives "".
	 */
	public static String convertSabangNetClaimDateToClmdt(String date, boolean withTime) {
		if (date == null || date.trim().isEmpty())
			return "";
		String digits = date.replaceAll("[^0-9]", "");
		if (digits.length() < 8)
			throw new IllegalArgumentException("날짜 형식이 올바르지 않습니다: " + date);
		LocalDate day = LocalDate.parse(digits.substring(0, 8), YMD_COMPACT);
		if (!withTime)
			return day.format(YMD);
		String time = digits.length() >= 14 ? digits.substring(8, 14) : "000000";
		return LocalDateTime.parse(digits.substring(0, 8) + time, COMPACT_TIME).format(YD_FORMAT);
	}

	/**
	 * An epoch value (seconds or milliseconds, as text) or an ISO date-time as
	 * {@code yyyy-MM-dd HH:mm:ss}. Blank, "null" or unreadable text gives "".
	 */
	public static String getLondtoDate(String epoch) {
		LocalDateTime t = parseDateTime(epoch);
		return t == null ? "" : t.format(YD_FORMAT);
	}

	/** The registered/updated stamp shown in the product grids; same rules as {@link #getLondtoDate(String)}. */
	public static String getDate1(String value) {
		return getLondtoDate(value);
	}

	private static LocalDateTime parseDateTime(String value) {
		if (value == null)
			return null;
		String s = value.trim();
		if (s.isEmpty() || s.equalsIgnoreCase("null"))
			return null;
		ZoneId zone = ZoneId.systemDefault();
		if (s.matches("-?\\d+(\\.\\d+)?")) {
			long n = s.indexOf('.') < 0 ? Long.parseLong(s) : (long) Double.parseDouble(s);
			Instant instant = Math.abs(n) < EPOCH_SECONDS_LIMIT ? Instant.ofEpochSecond(n) : Instant.ofEpochMilli(n);
			return LocalDateTime.ofInstant(instant, zone);
		}
		try {
			return OffsetDateTime.parse(s).atZoneSameInstant(zone).toLocalDateTime();
		} catch (DateTimeParseException e) {
			// no offset: read as local time below
		}
		try {
			return LocalDateTime.parse(s.replace(' ', 'T'));
		} catch (DateTimeParseException e) {
			return null;
		}
	}
}
