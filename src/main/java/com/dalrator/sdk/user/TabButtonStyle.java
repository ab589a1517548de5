package com.dalrator.sdk.user;

import android.graphics.drawable.Drawable;

import com.dalrator.apps.main.ThemeColors;

/**
 * Icons of a tab button, built from the item's icon: the top drawable shows on the selected tab
 * (and is the item's cached image), the bottom one on the others. textColor is the selected tab's
 * text colour.
 */
public class TabButtonStyle extends ItemEntry {
	public int textColor = ThemeColors.colorRed;
	private Drawable bottomDrawable;
	private int width;
	private int height;

	public Drawable getTopDrawable() {
		return drawable;
	}

	public void setTopDrawable(Drawable topDrawable) {
		this.drawable = topDrawable;
	}

	public Drawable getBottomDrawable() {
		return bottomDrawable;
	}

	public void setBottomDrawable(Drawable bottomDrawable) {
		this.bottomDrawable = bottomDrawable;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
