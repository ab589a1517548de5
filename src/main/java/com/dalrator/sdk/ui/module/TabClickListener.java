/*
 * Switches coupon tabs. The tapped tab is selected with its underline shown, every other tab is
 * cleared, and the list is refiltered for the new tab.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class TabClickListener implements View.OnClickListener {
    final CouponListModule owner;
    TabClickListener(CouponListModule module) {
        owner = module;
    }

    @Override
    public void onClick(View v) {
        for (int i=0; i<owner.tabHeaderLayout.getChildCount(); i++) {
            View rl = owner.tabHeaderLayout.getChildAt(i);
            if (rl != v) {
                rl.setSelected(false);
                rl.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line")).setVisibility(View.INVISIBLE);
            } else {
                rl.setSelected(true);
                rl.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line")).setVisibility(View.VISIBLE);
                // The child index becomes a tab type through tabTypeMap; for example, index 1
                // gives type 2. switchTab then uses that type to pick the filter.
                owner.selectedTab = (Integer)owner.tabTypeMap.get(i);
                owner.switchTab(owner.selectedTab);
            }
        }
    }
}
