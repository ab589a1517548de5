/*
 * Address management entry: the title comes from a string resource, the icon is picked by
 * EngineCore.uniKey, and a click opens the address page through AppUtils.openItemActivity.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

public class AddressItem extends UserInfoItem {

	public AddressItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context,
                ResourceIndex.findId("R.string._address_management_"));
		// Every other key keeps this gray icon; the first branch is tested first, so a key listed
		// there never reaches the else-if.
		int resId = ResourceIndex.findId("R.drawable.userinfo_address_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_address");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_address_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();
		AppUtils.openItemActivity(null, null, 100000037, "", null,
				EngineCore.prefs, context);// 地址管理
	}
}
