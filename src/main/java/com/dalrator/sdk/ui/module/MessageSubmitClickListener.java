/*
 * Submit handler set on the submit text button. A click that passes ClickGuard runs
 * MessageModule.submitMessage.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class MessageSubmitClickListener implements View.OnClickListener {
    MessageSubmitClickListener(MessageModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed())
            return;
        module.submitMessage();
    }

    final MessageModule module;
}
