package com.dalrator.sdk.handler;

/**
 * One post of the board: title, content, post type, portal value and the key of its image part
 * ("file1", or "" without image). boardType is the board the posting screen belongs to
 * ("dazibao" or "forum").
 */
public class FormData {
	public static String boardType;

	private final String title;
	private final String content;
	private final String type;
	private final String portal;
	private final String imageKey;

	public FormData(String title, String content, String type, String portal, String imageKey) {
		this.title = title;
		this.content = content;
		this.type = type;
		this.portal = portal;
		this.imageKey = imageKey;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getPortal() {
		return portal;
	}

	public String getImageKey() {
		return imageKey;
	}
}
