package com.dalrator.sdk.user;

import java.util.regex.Pattern;

/**
 * Email address format check (name@domain.tld).
 */
public class EmailValidator {
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isEmail(String email) {
		return isValid(email);
	}

	public static boolean isValidEmail(String email) {
		return isValid(email);
	}
}
