/*
 * Handles clicks on LabelModule's tabs. It walks every tab in labelContainer, selecting and
 * underlining only the clicked one and clearing the rest. The clicked tab's index moves the
 * ViewPager, whose PageChangeListener then calls selectTab.
 */
package com.dalrator.sdk.ui.module.label;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class LabelClickListener implements View.OnClickListener {
    final LabelModule labelModule;

    LabelClickListener(LabelModule labelModule) {
        this.labelModule = labelModule;
    }

    @Override
    public void onClick(View v) {
        int size = labelModule.labelContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = labelModule.labelContainer.getChildAt(i);
            if (childView != v) {
                childView.setSelected(false);
                View requestView = childView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
                requestView.setVisibility(View.INVISIBLE);
            } else {
                childView.setSelected(true);
                View requestView = childView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
                requestView.setVisibility(View.VISIBLE);
                // Child index equals page index because populateTabs inserts tabs in item order.
                labelModule.viewPager.setCurrentItem(i);
            }
        }
    }
}
