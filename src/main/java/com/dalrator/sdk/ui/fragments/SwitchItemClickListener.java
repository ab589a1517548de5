/*
 * Handles taps on the switch list. It maps the tapped row to its app entry through the fragment's
 * two index-matched lists, builds a URL from that entry's app key, and runs an AppInfoTask with
 * it.
 */
package com.dalrator.sdk.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.AppInfoTask;
import com.dalrator.sdk.user.AppEntry;

import java.util.Map;

class SwitchItemClickListener implements AdapterView.OnItemClickListener {

	final SwitchListFragment fragment;
	
	SwitchItemClickListener(SwitchListFragment switchListFragment) {
		this.fragment = switchListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (ClickGuard.isAllowed()) {
			int group = arg2 - 1; // list positions are offset by one from the data
			// Row position 1 maps to index 0. appKeys and switchGroups share indexes, so one index
			// picks both the group map and the key to look up inside it.
			Map<String,AppEntry> map = fragment.switchGroups.get(group);
			AppEntry entry = map.get(fragment.appKeys.get(group));
			String url = AppSettings.ayfoUrl + entry.getAppKey();
			AppInfoTask task = new AppInfoTask(url, SwitchListFragment.appContext, false);
			task.execute(url);
		}
	}

}
