/*
 * Favorites entry that opens DalratorFavorites itself rather than through
 * AppUtils.openItemActivity. On click it raises UserCenterModule.refreshPending, stores the item
 * id, type and theme in EngineCore.prefs, and then starts the activity.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;
import android.content.Intent;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.userinfo.UserCenterModule;
import com.dalrator.sdk.ui.stage.DalratorFavorites;

public class FavoritesItem extends UserInfoItem {

	public FavoritesItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context, ResourceIndex.findId("R.string._my_collection_"));
		// Gray by default, with a colored icon for three keys and its own variant for one more.
		int resId = ResourceIndex.findId("R.drawable.userinfo_favorite_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_favorite");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_favorite_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();

		// Static flag raised on every click, before the favorites screen starts.
		UserCenterModule.refreshPending = true;

		// Each value is committed synchronously before startActivity, so all three are stored when
		// DalratorFavorites starts; the item id is the current user id.
		EngineCore.prefs.edit().putLong("itemId", AppSettings.userId).commit();
		// Each put uses its own editor and commit, so a failed commit still leaves the earlier
		// keys stored.
		EngineCore.prefs.edit().putInt("type", 100000010).commit();
		EngineCore.prefs.edit().putString("theme", "").commit();
		Intent intent = new Intent();
		intent.setClass(context, DalratorFavorites.class);
		context.startActivity(intent);

	}
}
