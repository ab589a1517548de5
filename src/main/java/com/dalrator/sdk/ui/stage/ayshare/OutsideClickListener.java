package com.dalrator.sdk.ui.stage.ayshare;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class OutsideClickListener implements View.OnClickListener {
    final AyShareActivity activity;

    OutsideClickListener(AyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // busy is set and its reset scheduled before the id check. A tap on an excluded view
        // therefore still starts the one-second lock.
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.scheduleBusyReset();
        int vId = v.getId();
        if (vId != ResourceIndex.lookupId("R.id.ay_share_layout")
                && vId != ResourceIndex.lookupId("R.id.ay_share_gridview")
                && vId != ResourceIndex.lookupId("R.id.ay_share_cancel")) {
            activity.dismissShare();
        }
    }
}
