/*
 * Back button click handler for the POI search screen; every click finishes the activity with no
 * further checks.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

class PoiBackClickListener implements View.OnClickListener {
    final PoiSearchActivity activity;

    PoiBackClickListener(PoiSearchActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
