/*
 * Dials the contact string for a tapped row through AppSettings.dial, once ClickGuard.isAllowed()
 * permits it and the string passes a length and ValidationUtils check.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.ValidationUtils;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
    final SpotliveContactModule module;

    ContactItemClickListener2(SpotliveContactModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (ClickGuard.isAllowed()) {
            // The row position is one ahead of the contacts index, so position 1 reads element 0.
            String c = ((String) this.module.contacts.get(position - 1)).trim();
            // Validation skips the first character: for "+123456" only "123456" is checked, yet
            // the whole string is dialed.
            if (c != null && c.length() > 0 && ValidationUtils.isValid(c.substring(1, c.length()))) {
                AppSettings.dial(c, this.module.context);
            }
        }
    }
}
