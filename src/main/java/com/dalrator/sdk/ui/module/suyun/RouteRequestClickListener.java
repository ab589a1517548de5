/*
 * Starts a RouteSearchTask for the confirm module's static order. The task is kept in
 * pickerSource, and RouteRequestCallback handles its result.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class RouteRequestClickListener implements View.OnClickListener {
    final OrderConfirmModule module;

    RouteRequestClickListener(OrderConfirmModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.pickerSource = new RouteSearchTask(module.context,
                OrderConfirmModule.sOrder);

        module.pickerSource.setCallback(new RouteRequestCallback(this));
        // The task receives no string arguments, only an empty array.
        module.pickerSource.execute(new String[0]);
    }
}
