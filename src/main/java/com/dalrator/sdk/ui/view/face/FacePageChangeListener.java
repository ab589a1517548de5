/*
 * Keeps FacePanel's currentPage and dot indicators in step with the pager and bounces the pager
 * off the blank spacer pages at each end. It writes straight to the panel's package-private
 * viewPager, indicators and currentPage fields.
 */
package com.dalrator.sdk.ui.view.face;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dalrator.sdk.engine.ResourceIndex;

class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final FacePanel panel;

    FacePageChangeListener(FacePanel facePanel) {
        panel = facePanel;
    }

    /**
     * Keeps the pager off the spacers: landing on position 0 or the last one passes the
     * neighbouring grid position to viewPager.setCurrentItem and selects that grid's indicator.
     */
    @Override
    public void onPageSelected(int position) {
        // Pager position 1 is the first grid, so subtracting one gives the grid index. On a spacer
        // this is briefly -1 or one past the last grid, until the redirect below selects a real
        // page.
        panel.currentPage = position - 1;
        panel.updateIndicators(position);

        // indicators has one entry per pager page, so its last index is the position of the
        // trailing spacer.
        if (position == panel.indicators.size() - 1 || position == 0) {
            if (position == 0) {
                panel.viewPager.setCurrentItem(position + 1);

                ((ImageView) panel.indicators.get(1))
                        .setBackgroundResource(ResourceIndex
                                .lookupId("R.drawable.icon_jw_face_index_prs"));
            } else {
                panel.viewPager.setCurrentItem(position - 1);

                ((ImageView) panel.indicators.get(position - 1))
                        .setBackgroundResource(ResourceIndex
                                .lookupId("R.drawable.icon_jw_face_index_prs"));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
