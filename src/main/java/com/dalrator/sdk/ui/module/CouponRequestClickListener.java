/*
 * Handles taps on the claim button by starting a CouponTask for the current coupon item. Nothing
 * happens until the click guard allows it and an item has been loaded. A finished task is replaced
 * by a new one.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.CouponTask;

class CouponRequestClickListener implements View.OnClickListener {
    final CouponContactModule module;

    CouponRequestClickListener(CouponContactModule couponContactModule) {
        module = couponContactModule;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            if (null != module.item) {
                if (module.requestTask == null) {
                    module.requestTask = new CouponTask(module.item.getItemId() + "",
                            module.context);
                    module.requestTask.execute(new String[0]);
                } else if (module.requestTask != null) {
                    // While the previous request is still running, a toast is shown instead of
                    // sending a second request.
                    if (module.requestTask.isRunning()) {
                        Toast.makeText(module.context, "", Toast.LENGTH_SHORT).show();
                    } else {
                        module.requestTask = new CouponTask(module.item.getItemId() + "",
                                module.context);
                        module.requestTask.execute(new String[0]);
                    }
                }
            }
        }
    }
}
