/*
 * Maps a tap on the user-center list to its menu item and calls that item's onClick, unless
 * ClickGuard rejects the click.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo2.UserInfoItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenterModule owner;

	MenuItemClickListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		if (!ClickGuard.isAllowed())
			return;
		// List positions include header views, e.g. with one header a tap at position 1 means
		// menuItems index 0.
		position -= owner.listView.getHeaderViewsCount();

		UserInfoItem item = (UserInfoItem) owner.menuItems.get(position);
		item.onClick();
	}
}
