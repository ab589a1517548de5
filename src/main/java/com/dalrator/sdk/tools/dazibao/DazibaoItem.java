/*
 * Holds one pending upload, which DazibaoStorage saves to shared preferences as JSON and
 * SendDazibaoTask later posts as a multipart request.
 */
package com.dalrator.sdk.tools.dazibao;

/**
 * Pending dazibao upload item
 */
public class DazibaoItem {

	// 图片路径
	private String imagePath;

	private String uploadUrl;

	/**
	 * Sent unchanged as the "data" form field of that multipart post.
	 */
	private String jsonArrayString;
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getJsonArrayString() {
		return jsonArrayString;
	}

	public void setJsonArrayString(String jsonArrayString) {
		this.jsonArrayString = jsonArrayString;
	}
}
