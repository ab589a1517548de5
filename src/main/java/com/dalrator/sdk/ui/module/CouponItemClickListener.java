/*
 * Opens the coupon behind a tapped row. It passes that coupon's item id to the module's loadData.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.Coupon;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponListModule owner;
    CouponItemClickListener(CouponListModule module) {
        owner = module;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (ClickGuard.isClickAllowed()) {
            // ListView positions count header views, so they are subtracted before indexing
            // displayedList. With one header, a tap on position 3 reads index 2.
            int offset = owner.listView4.getHeaderViewsCount();
            position -= offset;
            Coupon c = owner.displayedList.get(position);
            owner.loadData(Long.valueOf(c.getItemId()), null, "31", "", null);
        }
    }
}
