package com.qualevex.mlink.tot.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YDMAStringUtil {

	/** Writes one line to the console, stamped with the time. */
	public static void Print(String str) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + str);
	}
}
