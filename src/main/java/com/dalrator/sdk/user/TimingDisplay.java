package com.dalrator.sdk.user;

/**
 * A timing label and its colour.
 */
public class TimingDisplay {
	private String text;
	private int color;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
