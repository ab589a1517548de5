package com.dalrator.sdk.tools;

import java.util.regex.Pattern;

/**
 * Phone number format check: digits, an optional leading '+', spaces and dashes. The length is
 * checked by the callers.
 */
public class ValidationUtils {
	private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9 -]*$");

	public static boolean isValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return isValid(phone);
	}

	public static boolean isValidPhone(String phone) {
		return isValid(phone);
	}
}
