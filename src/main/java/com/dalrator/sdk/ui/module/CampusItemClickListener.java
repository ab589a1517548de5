/*
 * Handles taps on the campus list. It maps the tapped row to a campus entry and, when that entry
 * has a tag that differs from EngineCore.uniKey, starts a registration task for it.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.RegisterTask;

class CampusItemClickListener implements AdapterView.OnItemClickListener {

	final CampusModule owner;

	CampusItemClickListener(CampusModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {
		if (ClickGuard.isClickAllowed()) {
			// Header rows are counted in the adapter position, so with one header a tap at index 1
			// reads campus 0.
			int inlistPosition = index - owner.listView.getHeaderViewsCount();
			String tag = ((CampusModule.CampusEntry) owner.campuses.get(inlistPosition)).tag;
			// An entry without a tag does nothing on tap. In the list built by CampusModule, only
			// the first entry is given a tag.
			if (tag != null) {
				if (!EngineCore.uniKey.equals(tag)) {
					RegisterTask rt = new RegisterTask(owner.context, tag);
					rt.execute(new String[0]);
				}

				ActivityStack.readdTop();
			}
		}
	}
}
