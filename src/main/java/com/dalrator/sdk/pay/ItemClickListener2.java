/*
 * Maps taps on the order option list to CheckOrderModule dialogs: row 0 opens the pay type dialog,
 * row 1 the post type dialog and row 2 the invoice type dialog. Any other position, and any tap
 * that ClickGuard rejects, does nothing.
 */
package com.dalrator.sdk.pay;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final CheckOrderModule module;

    ItemClickListener2(CheckOrderModule checkorderModule) {
        module = checkorderModule;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (ClickGuard.isAllowed()) {
            switch (i) {
                default:
                    break;
                case 0:
                    module.showPayTypeDialog();
                    break;
                case 1:
                    module.showPostTypeDialog();
                    break;
                case 2:
                    module.showInvoiceTypeDialog();
                    break;
            }
        }
    }
}
