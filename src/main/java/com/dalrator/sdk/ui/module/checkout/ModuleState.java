/*
 * Holds one static, mutable string that any class can read or replace.
 */
package com.dalrator.sdk.ui.module.checkout;

public class ModuleState {
	public static String value = "";
}
