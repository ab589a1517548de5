package com.dalrator.sdk.user;

import android.graphics.drawable.Drawable;

/**
 * An icon already loaded for an item (SpotliveTabBarRootActivity.itemDrawables, by item id).
 */
public class CachedImage {
	protected Drawable drawable;

	public Drawable getDrawable() {
		return drawable;
	}
}
