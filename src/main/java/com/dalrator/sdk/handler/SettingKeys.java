package com.dalrator.sdk.handler;

import java.util.Arrays;
import java.util.List;

/**
 * Keys of the remote config document (ConfigLoadTask). Its uniKey is stored where the engine reads
 * the app's uniKey; each element i of the two arrays holds the setting named by element i of the
 * matching name list, stored under the array's key as domain.
 */
public class SettingKeys {
	public static final String uniKeyName = "uni_key";
	public static final String uniKeyDomain = "dalrator";
	public static final String appValuesKey = "appValues";
	public static final String shareSettingsKey = "shareSettings";

	public static List<String> appValueNames() {
		return Arrays.asList("appName", "appDescription");
	}

	public static List<String> shareSettingNames() {
		return Arrays.asList("shareTitle", "shareContent", "shareUrl");
	}
}
