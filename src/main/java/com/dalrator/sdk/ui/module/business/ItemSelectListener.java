/*
 * Handles a tap in one attribute's value list, where key names the attribute. It stores the tapped
 * index for that key and moves the adapter's highlight when the index changed.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if ((Integer) owner.selectedIndexes.get(key) != position) {
			specAdapter.setSelected(position);
		}
		owner.selectedIndexes.put(key, position);
		String valueName = (String) specAdapter.getItem(position);

		// Tapping the value already chosen leaves attrNameMap as it is, so updateCurrentItem runs
		// only on a real change.
		if (!valueName.equals(owner.attrNameMap.get(key))) {
			owner.attrNameMap.put(key, valueName);
			owner.updateCurrentItem();
		}
	}

	final ShopDetailSimpleModule owner;
	private final String key;
	private final ShopDetailSimpleModule.AttrAdapter specAdapter;

	ItemSelectListener(ShopDetailSimpleModule owner, String key,
			com.dalrator.sdk.ui.module.business.ShopDetailSimpleModule.AttrAdapter specAdapter) {
		this.owner = owner;
		this.key = key;
		this.specAdapter = specAdapter;
	}
}
