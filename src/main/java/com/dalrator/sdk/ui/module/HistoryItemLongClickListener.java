/*
 * On long press, asks for delete confirmation for the item at position minus one and returns true,
 * consuming the event.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HistoryModule module;

	HistoryItemLongClickListener(HistoryModule module) {
		this.module = module;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		module.confirmDelete(position - 1);
		return true;
	}

}
