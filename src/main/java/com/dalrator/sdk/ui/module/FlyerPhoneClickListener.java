/*
 * Dials the phone number of the entry's first item when the phone button is tapped. Throttled
 * clicks, a missing item or a null phone do nothing.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.ValidationUtils;

class FlyerPhoneClickListener implements View.OnClickListener {
    FlyerPhoneClickListener(FlyerModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed())
            return;
        Item item = EngineCore.modelHandler.getItemAt(
                module.currentEntry, 0);
        if (item != null) {
            String phoneStr = AppUtils.getPhone(item);
            if (phoneStr == null)
                return;
            // Validation skips the first character: for "+123456" only "123456" goes to
            // isValidPhone, while the full string is dialed. An empty string stops at the length
            // check.
            if ((phoneStr.length() > 0)
                    && (ValidationUtils.isValidPhone(phoneStr
                    .substring(1, phoneStr.length()))))
                AppSettings.dial(phoneStr, module.context);
        }
    }

    final FlyerModule module;
}
