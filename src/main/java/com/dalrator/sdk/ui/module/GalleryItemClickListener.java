/*
 * Toggles the photo detail module's button bar when a gallery item is tapped, sliding it in from
 * the bottom when it is gone and out when it is visible.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class GalleryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ItemDetailModule owner;

	GalleryItemClickListener(ItemDetailModule photoAlbumModule) {
		owner = photoAlbumModule;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if (ClickGuard.canClick()) {
			Animation anim;
			// Only GONE and VISIBLE are handled, so a bar set INVISIBLE elsewhere stays unchanged;
			// nothing runs unless ClickGuard.canClick() allows.
			if (owner.buttonBar.getVisibility() == View.GONE) {
				anim = AnimationUtils.loadAnimation(owner.context, ResourceIndex
						.lookupId("R.anim.in_from_bottom"));
				owner.buttonBar.startAnimation(anim);
				owner.buttonBar.setVisibility(View.VISIBLE);
			} else if (owner.buttonBar.getVisibility() == View.VISIBLE) {
				anim = AnimationUtils.loadAnimation(owner.context, ResourceIndex
						.lookupId("R.anim.out_from_bottom"));
				owner.buttonBar.startAnimation(anim);
				owner.buttonBar.setVisibility(View.GONE);
			}
		}
	}
}
