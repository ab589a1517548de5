/*
 * Handles a tap on an address list row. Once ClickGuard allows the click, it records the position
 * on the AddressListModule, marks only that row's CheckState as checked, refreshes the adapter and
 * opens the module's menu dialog.
 */
package com.dalrator.sdk.pay;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class ItemClickHandler implements AdapterView.OnItemClickListener {

    final AddressListModule owner;

    ItemClickHandler(AddressListModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A blocked tap leaves the selection and check states unchanged.
        if (!ClickGuard.canClick()) {
            return;
        }
        // 记录选中位置
        owner.selectedIndex = position;

        // 修改列表中的选中状态
        int len = owner.checkStates.size();
        for (int i = 0; i < len; i++) {
            CheckState state = (CheckState) owner.checkStates.get(i);
            if (i == position) {
                state.checked = true;
            } else {
                state.checked = false;
            }

        }
        owner.adapter.notifyDataSetChanged();
        owner.showMenuDialog();
    }
}
