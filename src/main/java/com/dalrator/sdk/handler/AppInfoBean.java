package com.dalrator.sdk.handler;

/**
 * App-info document of an app (AppJsonParser.parseGlobalSettings). The app's uniKey is its secret
 * key, its push title is its name and its switch message is its description. An app is not
 * disabled unless the document says so, and has no external key (so it can be switched to).
 */
public class AppInfoBean {
	private String appId;
	private String secretKey;
	private String name;
	private String modifyTime;
	private String country;
	private String disabled = "0";
	private String googlePlayUrl;
	private String version;
	private String description;
	private String externalKey = "";

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUniKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getPushTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getUrl() {
		return googlePlayUrl;
	}

	public void setGooglePlayUrl(String googlePlayUrl) {
		this.googlePlayUrl = googlePlayUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSwitchMessage() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExternalKey() {
		return externalKey;
	}
}
