package com.dalrator.sdk.handler;

/**
 * The device's account email, sent with the push registration, and its telephony device id.
 */
public class AccountInfo {
	private String email;
	private String deviceId;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
