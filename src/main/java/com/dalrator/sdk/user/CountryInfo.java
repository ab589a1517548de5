package com.dalrator.sdk.user;

/**
 * A country of the app's country list: its name and the path of its app under ayfoBaseUrl.
 */
public class CountryInfo {
	private final String name;
	private final String urlPath;

	public CountryInfo(String name, String urlPath) {
		this.name = name;
		this.urlPath = urlPath;
	}

	public String getName() {
		return name;
	}

	public String getUrlPath() {
		return urlPath;
	}
}
