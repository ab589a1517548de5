package com.dalrator.sdk.tools;

/**
 * Phone number format check, the same as ValidationUtils.
 */
public class PhoneValidator {

	public static boolean isValid(String phone) {
		return ValidationUtils.isValid(phone);
	}
}
