/*
 * Shopping cart entry whose title and icon vary with EngineCore.uniKey; a click opens the cart
 * page through AppUtils.openItemActivity.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

public class ShoppingCartItem extends UserInfoItem {

	public ShoppingCartItem(Context context) {
		super(context);
		// One key replaces the localized cart title with a fixed Chinese title; this title check
		// is separate from the icon check below.
		if(EngineCore.uniKey.equals("54cedfa77cc27")){
			title = "洗衣篮";
		}else{
			title = AppUtils.getStringById(context, ResourceIndex.findId("R.string._the_shopping_cart_"));
		}
		// Gray by default; three keys get the colored cart icon and one key gets its own variant.
		int resId = ResourceIndex.findId("R.drawable.userinfo_cat_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_cat");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_cat_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();

		AppUtils.openItemActivity(null, null, 100000035, "", null,
				EngineCore.prefs, context);
	}
}
