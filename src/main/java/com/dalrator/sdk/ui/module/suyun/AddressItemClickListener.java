/*
 * Opens the address editor for a tapped row of the order form's address list, passing that row's
 * address, coordinates, name and phone as extras. Before launching, it stores requestType 1 and
 * the row index on the module, so onEmptyHint later writes the returned address back into that
 * same row.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final OrderFormModule module;

	AddressItemClickListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        module.requestType = 1;
        module.editIndex = position;
		Intent intent = new Intent();
		intent.setClass(module.context, SuyunAddressInfoActivity.class);
        intent.putExtra("addressLast", ((SuyunAddress) module.addresses.get(position)).address);
        intent.putExtra("addressLast_lat", ((SuyunAddress) module.addresses.get(position)).lat);
        intent.putExtra("addressLast_lon", ((SuyunAddress) module.addresses.get(position)).lon);
        intent.putExtra("nameLast", ((SuyunAddress) module.addresses.get(position)).name);
        intent.putExtra("phoneLast", ((SuyunAddress) module.addresses.get(position)).phone);
		// The first row is sent with state 1 and every later row with state 2.
		if (position == 0) {
			intent.putExtra("state", 1);
		} else {
			intent.putExtra("state", 2);
		}
        ((FragmentActivity) module.context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_7);
	}
}
