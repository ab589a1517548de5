/*
 * Menu row handler: each position is reduced by one before mapping, so list position 1 runs
 * onUrlClick through position 4 for openMap, and other positions do nothing.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final EventModule eventModule;

	MenuItemClickListener(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		if (ClickGuard.isAllowed()) {
			position--;
			switch (position) {
			case 0:
				eventModule.onUrlClick();
				break;

			case 1:
				eventModule.showContactForm();
				break;

			case 2:
				eventModule.openEventLocation();
				break;

			case 3:
				eventModule.openMap();
				break;
			}
		}
	}
}
