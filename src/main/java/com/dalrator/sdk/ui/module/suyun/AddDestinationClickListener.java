/*
 * Forwards a click on the add-destination button to the form module, which appends a blank address
 * row to the list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class AddDestinationClickListener implements View.OnClickListener {
    final OrderFormModule module;

	AddDestinationClickListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onClick(View v) {
        module.addAddress();
    }
}
