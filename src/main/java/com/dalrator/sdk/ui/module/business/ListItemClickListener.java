/*
 * Reloads the ChooserHost's data with the tapped row's LocalCarInfo type ids when ClickGuard
 * allows the click.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	ListItemClickListener(ChooserHost chooserHost) {
		owner = chooserHost;
	}

	final ChooserHost owner;

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (ClickGuard.isAllowed()) {
			// Header rows count in position, so they are subtracted first; with one header, tapped
			// row 1 reads items index 0.
			position -= owner.itemListView.getHeaderViewsCount();
			LocalCarInfo mc = (LocalCarInfo) owner.items.get(position);
			if (mc != null) {
				owner.loadData(mc.itemTypeId, mc.mainTypeId, "", "", null);
			}
		}
	}

}
