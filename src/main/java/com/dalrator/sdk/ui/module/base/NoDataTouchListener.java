/*
 * Drives the no-data error button's pressed look and retry. Pressing shows the pressed drawable
 * with a white label. Releasing restores the normal drawable with a black label and, if ClickGuard
 * allows, empties the list, slide and bottom containers before rebinding the current entry.
 */
package com.dalrator.sdk.ui.module.base;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class NoDataTouchListener implements View.OnTouchListener {

	private final SpotliveModule owner;

	NoDataTouchListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.errorButton.setBackgroundResource(ResourceIndex.lookupId("R.drawable.nodata_after"));
			owner.errorButton.setLabelColor(Color.WHITE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.errorButton.setBackgroundResource(ResourceIndex.lookupId("R.drawable.nodata_before"));
			owner.errorButton.setLabelColor(Color.BLACK);
			if (ClickGuard.isAllowed()) {
				// All three containers are emptied first, so bindEntry rebuilds the screen from
				// empty layouts.
				owner.listContainer.removeAllViews();
				owner.hasSlideLayout.removeAllViews();
				owner.bottomLayout.removeAllViews();
				owner.bindEntry(owner.currentEntry);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own handling still receives
		// it.
		return false;
	}
}
