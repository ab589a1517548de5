/*
 * Routes a tap on a list row to the matching UserInfoItem's onClick, turning the ListView position
 * into an index in the module's items list.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.userinfo2.UserInfoItem;

class ItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
	final UserInfoModule4 owner;

	ItemClickListener2(UserInfoModule4 module) {
		owner = module;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// list positions include the header view
		int viewPosition = position - owner.listView13.getHeaderViewsCount();
		// A tap on the header gives position 0, so viewPosition is -1; items.get throws and the
		// catch ignores that tap.
		try {
			UserInfoItem userInfoItem = (UserInfoItem) owner.items.get(viewPosition);
			userInfoItem.onClick();
		} catch (Exception e) {
			return;
		}
	}
}
