/*
 * Holds one timeline row: an icon resource id, a title, and the colours of the line segments above
 * and below the icon. It also holds hideBottom, which buildItems sets on the last row so that
 * getView hides that row's lower segment.
 */
package com.dalrator.sdk.ui.module.audit;

public class TimelineItem {
	private int iconRes;
	private String title;
	private int topColor;
	private int bottomColor;
	public boolean hideBottom = false;

	public int getTopColor() {
		return topColor;
	}

	public void setTopColor(int topColor) {
		this.topColor = topColor;
	}

	public int getBottomColor() {
		return bottomColor;
	}

	public void setBottomColor(int bottomColor) {
		this.bottomColor = bottomColor;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
