/*
 * Formats the current time and normalises received times to one fixed pattern.
 */
package com.garberia.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：数据库里的时间都是 "yyyy-MM-dd HH:mm:ss" 文本，SQL 按文本比较。
 */
public final class TimeUtil {

	/**
	 * Every field has a fixed, zero-padded width, so string order matches time order.
	 */
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private TimeUtil() {
	}

	/** The current time, "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
	}

	/**
	 * A time received as text ("yyyy-MM-dd HH:mm:ss", or with a 'T' between date and time) in
	 * the "yyyy-MM-dd HH:mm:ss" form. Text that does not parse is returned as given.
	 */
	public static String toDate(String time) {
		if (time == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
		try {
			// "2014-12-16T08:30:00" becomes "2014-12-16 08:30:00"; parse ignores trailing text, so
			// a following ".000" is dropped, while a bare date fails and comes back unchanged.
			return format.format(format.parse(time.replace('T', ' ')));
		} catch (ParseException e) {
			return time;
		}
	}
}
