package com.dalrator.sdk.pay;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a value of one attribute: highlights it, records it as chosen and looks up the
 * matching goods again.
 */
class OptionSelectListener implements AdapterView.OnItemClickListener {
	final ShopDetailSimpleModule owner;
	private final String attrName;
	private final ShopDetailSimpleModule.AttrAdapter adapter;

	OptionSelectListener(ShopDetailSimpleModule owner, String attrName,
			ShopDetailSimpleModule.AttrAdapter adapter) {
		this.owner = owner;
		this.attrName = attrName;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		adapter.setSelectedIndex(position);
		owner.selectedAttrs.put(attrName, position);
		owner.chosenAttrs.put(attrName, adapter.getItem(position));
		owner.notifyUpdate();
	}
}
