package com.qualevex.mlink.tot.common;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Console logging and lenient text-to-number conversions. */
public class YDMAStringUtil {

	/** Writes one line to the console, stamped with the time. */
	public static void Print(String str) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + str);
	}

	/** Writes any value (a list, an exception, a JSON object …) through its toString. */
	public static void Print(Object obj) {
		Print(String.valueOf(obj));
	}

	/** Writes an empty, time-stamped line (a marker in the console). */
	public static void Print() {
		Print("");
	}

	/**
	 * Text to int. Blank, "null" and non-numeric text give 0; thousands separators are ignored and
	 * decimals are cut ("1,200" → 1200, "12.9" → 12).
	 */
	public static int convertToInt(String str) {
		return (int) convertToLong(str);
	}

	/** Text to long, with the same rules as {@link #convertToInt(String)}. */
	public static long convertToLong(String str) {
		if (str == null)
			return 0;
		String s = str.trim().replace(",", "");
		if (s.isEmpty())
			return 0;
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			try {
				return new BigDecimal(s).longValue();
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/** Cuts the text to at most {@code maxLen} characters (a surrogate pair is never split). */
	public static String setTextStrtok(String str, int maxLen) {
		if (str == null)
			return "";
		if (maxLen <= 0)
			return "";
		if (str.codePointCount(0, str.length()) <= maxLen)
			return str;
		return str.substring(0, str.offsetByCodePoints(0, maxLen));
	}
}
