/*
 * Toggles the goods list between the first three items and all of them: it flips the arrow icon
 * and the expanded flag, rebuilds visibleShops, recomputes the list height and refreshes the
 * adapter.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class MoreClickListener implements View.OnClickListener {
	final CheckOrderModule owner;

	MoreClickListener(CheckOrderModule module) {
		super();
		owner = module;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.isAllowed()) {
			if (!owner.expanded) {
				owner.moreIcon.setImageResource(ResourceIndex.lookupId("R.drawable.more_up"));
				owner.expanded = true;
			} else {
				owner.moreIcon.setImageResource(ResourceIndex.lookupId("R.drawable.more_down"));
				owner.expanded = false;
			}
			// expanded is flipped before this call reads it, so the list is rebuilt for the new
			// state.
			owner.refreshVisibleShops(owner.expanded);
			AppUtils.setListViewHeight(owner.shopListView);
			owner.shopAdapter.notifyDataSetChanged();
		}
	}
}
