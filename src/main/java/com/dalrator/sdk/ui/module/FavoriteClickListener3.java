/*
 * Toggles the favorite state of the module's current entry, sending users who are not connected to
 * LoginUiActivity first. The module's switching flag blocks further toggles until
 * SwitchAppModule.onDismiss clears it.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class FavoriteClickListener3 implements View.OnClickListener {
	final SwitchAppModule module;

	FavoriteClickListener3(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			if (!LoginAdapter.syncConnected()) {
				Intent loginIntent = new Intent();
				// The static flag is set before the activity starts, so LoginUiActivity can read
				// it when it opens.
				LoginUiActivity.fromMainScreen = true;
				loginIntent.setClass(module.context, LoginUiActivity.class);
				module.context.startActivity(loginIntent);
				return;
			}
			
			// Repeated clicks while a toggle is still pending are ignored, because only onDismiss
			// resets switching.
			if (!module.switching) {
				module.switching = true;
				if (module.favorited) {
					FavoriteManager.cancelFavorite(
							FavoriteManager.findFavorite(module.currentEntry
									.getItemId()), module.context, module, "zpps");
					// Only the cancel branch changes favorited here; after an add, onDismiss and
					// onResumeRefresh work it out again from FavoriteManager.
					module.favorited = false;
				} else {
					module.firstItem = FavoriteManager.findItem(module.currentEntry
							.getItemId());
					FavoriteManager.addFavorite(module.firstItem,
							module.context,
							100000012, module,
							"zpps");
				}
			}
		}
	}
}
