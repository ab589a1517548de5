/*
 * Toggles the moving requirement when the post layout is tapped. It flips module.needsMoving and
 * swaps the layout's border between the red drawable (on) and the gray one (off), and submitOrder
 * copies the flag into the order.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class DemandPostToggleListener implements View.OnClickListener {
    final OrderFormModule module;

	DemandPostToggleListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onClick(View v) {
        if (!module.needsMoving) {
            module.postLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_red"));
            module.needsMoving = true;
		} else {
            module.postLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_gray"));
            module.needsMoving = false;
		}
	}
}
