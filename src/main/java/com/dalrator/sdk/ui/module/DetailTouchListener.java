/*
 * Resets the detail image's icon on press and release, and on release opens the detail page of the
 * shake module's current item.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

class DetailTouchListener implements android.view.View.OnTouchListener {

    final ShakeModule module;

    DetailTouchListener(ShakeModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP, and both set the same icon drawable.
        if (motionevent.getAction() == 0) {
            module.detailImageView
                    .setImageResource(ResourceIndex.lookupId("R.drawable.yy_xiangqing_icon"));
        }
        else if (motionevent.getAction() == 1) {
            module.detailImageView
                    .setImageResource(ResourceIndex.lookupId("R.drawable.yy_xiangqing_icon"));
            // With no item bound, a release only resets the icon. Otherwise the url from the
            // item's options goes into AppSettings.pageUrl before the activity opens.
            if (module.currentItem != null) {
                AppSettings.pageUrl = module.openLoginPage(module.currentItem.getOptions());
                AppUtils.openItemActivity(null, null, 100000025, "", Long.valueOf(0L),
                        EngineCore.prefs, module.context);
            }
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }
}
