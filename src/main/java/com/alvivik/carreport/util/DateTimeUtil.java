/*
 * Formats dates with SimpleDateFormat under the China locale, building a new formatter on each
 * call. formatNow and nowDateTimeString format the moment returned by now(). An invalid pattern is
 * logged and yields null rather than an exception.
 */
package com.alvivik.carreport.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.alvivik.carreport.log.LogUtil;

public class DateTimeUtil {
	public static String formatNow(String format) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format,
					Locale.CHINA);
			return dateFormat.format(now());
		} catch (Exception e) {
			LogUtil.logError("DateUtils", e.toString());
		}
		// Reached only when the pattern is rejected or formatting throws, so callers must handle
		// null.
		return null;
	}

	public static String formatDate(Date date, String format) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format,
					Locale.CHINA);
			return dateFormat.format(date);
		} catch (Exception e) {
			LogUtil.logError("DateUtils", e.toString());
		}
		return null;
	}

	public static Date now() {
		return new Date();
	}

	public static String nowDateTimeString() {
		// The pattern gives zero-padded fields on a 24-hour clock.
		return formatDate(DateTimeUtil.now(), "yyyy-MM-dd HH:mm:ss");
	}
}
