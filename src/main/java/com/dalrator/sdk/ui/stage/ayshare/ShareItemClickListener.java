package com.dalrator.sdk.ui.stage.ayshare;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.share.api.ShareTarget;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final AyShareActivity activity;

    ShareItemClickListener(AyShareActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes shareItems directly. The ids are 0 if the extras were missing or
     * unparsable. No busy check applies to these taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ((ShareTarget) activity.shareItems.get(position)).share(activity,
                Long.valueOf(activity.itemId), Long.valueOf(activity.parentId));
    }
}
