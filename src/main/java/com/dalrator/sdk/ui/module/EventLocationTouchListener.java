/*
 * Touch listener for the location module's container. A touch on any view whose id is not the
 * event map's id calls ActivityStack.readdTop(). It returns false, so the touch is not consumed
 * and normal handling continues.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.ResourceIndex;

class EventLocationTouchListener implements View.OnTouchListener {
    final EventLocationModule owner;

    EventLocationTouchListener(EventLocationModule eventLocationModule) {
        super();
        owner = eventLocationModule;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id != ResourceIndex.lookupId("R.id.event_map")) {
            ActivityStack.readdTop();
        }
        return false;
    }
}
