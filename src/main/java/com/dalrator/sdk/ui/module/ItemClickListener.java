/*
 * Opens details for a tapped country row by building a URL from AppSettings.ayfoBaseUrl and the
 * country's path, then running an AppInfoTask.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.AppInfoTask;
import com.dalrator.sdk.user.CountryInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final ItemListModule owner;

	ItemClickListener(ItemListModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int paramInt, long paramLong) {
		if (ClickGuard.isClickAllowed()) {
			// Steps past one header row, so a tap at position 3 reads items.get(2).
			paramInt--;
			// A new task starts only when none exists or the last one is not busy, so taps made
			// while a task is running are dropped.
			if (owner.task == null
					|| owner.task != null && !owner.task.isBusy()) {
				owner.task = new AppInfoTask(AppSettings.ayfoBaseUrl
						+ ((CountryInfo) owner.items.get(paramInt)).getUrlPath(),
						owner.context);
				owner.task.execute(new String[0]);
			}
		}
	}
}
