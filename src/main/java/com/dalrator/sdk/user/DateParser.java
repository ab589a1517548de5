package com.dalrator.sdk.user;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parses a "yyyy-MM-dd" date (anything after the day is ignored) to epoch milliseconds; 0 when it
 * cannot be read.
 */
public class DateParser {

	public static Long parse(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}
}
