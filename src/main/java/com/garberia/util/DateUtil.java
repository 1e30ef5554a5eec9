/*
 * Provides static date parsing for target calculators: splitDate cuts a date string at every run
 * of non-digits and parses the first three numeric fields.
 */
package com.garberia.util;

/**
 * Date helpers for the target calculators.
 */
public final class DateUtil {

	/**
	 * Splits a date such as "1990-05-12" (any non-digit separators, an optional time after it)
	 * into {year, month, day}; missing parts are 0.
	 */
	public static int[] splitDate(String date) {
		int[] parts = new int[3];
		if (date == null) {
			return parts;
		}
		// A leading separator, as in "/7/4", yields an empty first field, which the length check
		// skips; fields after the third are ignored, and an over-long digit run makes parseInt
		// throw NumberFormatException.
		String[] fields = date.trim().split("\\D+");
		int n = 0;
		for (int i = 0; i < fields.length && n < 3; i++) {
			if (fields[i].length() > 0) {
				parts[n++] = Integer.parseInt(fields[i]);
			}
		}
		return parts;
	}
}
