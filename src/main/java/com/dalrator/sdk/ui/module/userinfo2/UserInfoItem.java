/*
 * Base model for a user info menu row; subclasses set title and icon in their constructors and
 * override onClick.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class UserInfoItem {
	
	public String title;
	public Drawable icon;
	String subtitle;
	/**
	 * Field initializers run before the constructor body, so the size is set before any subclass
	 * calls setIcon; a 720-pixel-wide screen gives 60-pixel icons.
	 */
	int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 12;
	Context context;
	
	public UserInfoItem(Context context) {
		this.context = context;
	}
	
	public void setIcon(Context context, int resId) {
		icon = context.getResources().getDrawable(resId);
		icon.setBounds(0, 0, iconSize, iconSize);
	}
	
	public void onClick() {
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
}
