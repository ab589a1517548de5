package com.dalrator.sdk.handler;

/**
 * The device's account email and device id, sent with the push registration.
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

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
