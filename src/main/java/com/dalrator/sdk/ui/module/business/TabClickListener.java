/*
 * Handles a tap on a tab in LabelModule's strip. The tapped view becomes the only selected tab
 * with a visible underline, and the pager moves to the page at that tab's child index, which is
 * also its title index. Every other tab is deselected and its underline hidden.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class TabClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {

        final int count = owner.tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = owner.tabContainer.getChildAt(i);

            if (childView != view) {
                childView.setSelected(false);
                View line = childView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
                line.setVisibility(View.INVISIBLE);

            } else {
                childView.setSelected(true);
                childView.findViewById(ResourceIndex.lookupId("R.id.lable_line"))
                        .setVisibility(View.VISIBLE);
                owner.viewPager.setCurrentItem(i);
            }
        }
    }
    final LabelModule owner;

    TabClickListener(LabelModule owner) {
        this.owner = owner;
    }
}
