/*
 * Gives YearChooserModule's share button a second job: while the year list is visible a click
 * slides it out, and otherwise the click calls ActivityStack.readdTop().
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;

class YearToggleClickListener implements View.OnClickListener {
    final YearChooserModule owner;

    YearToggleClickListener(YearChooserModule module) {
        owner = module;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed())
            return;
        // While AppSettings.enabledFlag is set, the click does nothing at all.
        if (AppSettings.enabledFlag)
            return;
        if (owner.yearList.getVisibility() == View.VISIBLE) {
            owner.hidePanel();
        } else {
            ActivityStack.readdTop();
        }
    }
}
