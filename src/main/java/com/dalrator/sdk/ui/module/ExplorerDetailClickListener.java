/*
 * Click handler for an explorer module's detail action: when the current entry is the root item it
 * substitutes the root's first child, then loads that entry with code 100000014 and the current
 * parent id.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ExplorerDetailClickListener implements View.OnClickListener {
	final ExplorerModule explorerModule;

	ExplorerDetailClickListener(ExplorerModule explorerModule) {
		this.explorerModule = explorerModule;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			// 如果为通用首页则取第一个子项
			Long entryId = explorerModule.currentEntry.getEntryId();
			if (entryId == AppSettings.rootItemId) {
				entryId = ((Item) AppUtils.getChildItemsOf(entryId.longValue()).get(0)).getItemId();
			}
			explorerModule.loadData(entryId, explorerModule.currentEntry.getParentEntryId(), "100000014",
			        "", null);
		}
	}
}
