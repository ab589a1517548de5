/*
 * Handles taps on the order confirmation menu when ClickGuard allows them. Position 0 opens the
 * payment-method picker, position 2 opens the invoice-type picker, and every other position does
 * nothing.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final OrderConfirmModule owner;
	MenuItemClickListener(OrderConfirmModule module) {
		owner = module;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (ClickGuard.isClickAllowed()) {
			switch (position) {
			case 0:
				owner.pickPayMethod();
				return;
			case 2:
				owner.pickInvoiceType();
				return;
			default:
				return;
			}
		}
	}
}
