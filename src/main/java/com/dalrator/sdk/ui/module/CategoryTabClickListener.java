/*
 * Handles a tap on one order-status tab. The tapped tab is selected with its underline shown, and
 * every other tab is deselected with its underline hidden. The tapped tab's position is mapped to
 * an order status and stored in the shared static selectedStatus. The order list is then reloaded
 * for that status and scrolled back to the top when it has rows.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class CategoryTabClickListener implements View.OnClickListener {
    final OrderListModule module;
    CategoryTabClickListener(OrderListModule module) { this.module = module; }

    @Override
    public void onClick(View v) {
        // A tab's child position equals its map index because buildTabs inserts each tab at its
        // own index in order, so the tab at position 4 yields status 10.
        for (int index = 0; index < module.tabBar.getChildCount(); index++) {
            View currentTab = module.tabBar.getChildAt(index);
            if (currentTab != v) {
                currentTab.setSelected(false);
                currentTab.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line")).setVisibility(View.INVISIBLE);
            } else {
                currentTab.setSelected(true);
                currentTab.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line")).setVisibility(View.VISIBLE);
                OrderListModule.selectedStatus = (Integer) module.indexToStatus.get(index);
                module.reloadList(OrderListModule.selectedStatus);
                if (module.listAdapter.getCount() > 0) {
                    module.listView.setSelection(0);
                }
            }
        }
    }
}
