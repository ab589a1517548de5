/*
 * Opens the payment chooser when row 0 of the payment list is tapped, the only row
 * PayMethodAdapter builds. Other positions and guarded taps do nothing.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final CheckOrderModule owner;

	ItemClickListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ClickGuard.isClickAllowed()) {
			switch (position) {
			case 0:
				owner.showPayChooser();
				break;
			default:
				break;
			}
		}
	}
}
