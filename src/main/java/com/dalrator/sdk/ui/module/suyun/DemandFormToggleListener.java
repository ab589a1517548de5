/*
 * Toggles the receipt requirement when the form text is tapped. It flips module.needsReceipt and
 * swaps the text's border between the red drawable (on) and the gray one (off), and submitOrder
 * copies the flag into the order.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class DemandFormToggleListener implements View.OnClickListener {
    final OrderFormModule module;

	DemandFormToggleListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onClick(View v) {
        if (!module.needsReceipt) {
            module.formText.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_red"));
            module.needsReceipt = true;
		} else {
            module.formText.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_gray"));
            module.needsReceipt = false;
		}
	}
}
