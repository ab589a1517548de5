/*
 * Timer task that, on each run, calls onTimerTick on the coupon module to advance its clock and
 * queue a redraw.
 */
package com.dalrator.sdk.ui.module;

import java.util.TimerTask;

/**
 * 定时更新优惠状态
 */
class CouponCountdownTask extends TimerTask {

    final CouponContactModule module;

    CouponCountdownTask(CouponContactModule module) {
        super();
        this.module = module;
    }

    @Override
    public void run() {
        module.onTimerTick();
    }
}
