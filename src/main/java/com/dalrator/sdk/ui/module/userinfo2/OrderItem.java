/*
 * Order management entry whose icon and, on click, target page both depend on EngineCore.uniKey.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

public class OrderItem extends UserInfoItem {

	public OrderItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context,
                ResourceIndex.findId("R.string._the_order_management_"));
		// Gray by default; three keys get the colored order icon and one key gets its own variant.
		int resId = ResourceIndex.findId("R.drawable.userinfo_order_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_order");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_order_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();
		// Only two of the three keys that get the colored icon open type 100000060; every other
		// key, including the third one, opens type 100000041.
		if(EngineCore.uniKey.equals("5513719eb971e") 
				|| EngineCore.uniKey.equals("555565842c4bf")){
			AppUtils.openItemActivity(null, null, 100000060, "", null,
					EngineCore.prefs, context);// 订单管理
		}else{
			AppUtils.openItemActivity(null, null, 100000041, "", null,
					EngineCore.prefs, context);// 订单管理
		}

	}
}
