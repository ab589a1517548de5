package com.dalrator.sdk.ui.stage.ayshare;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AyShareActivity activity;

    CancelClickListener(AyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same one-second debounce as background taps. A second tap inside it is dropped.
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.scheduleBusyReset();
        activity.dismissShare();
    }
}
