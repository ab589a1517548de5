/*
 * Submit handler set on the submit layout. After ClickGuard allows the click, it calls
 * MessageModule.submitMessage.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class MessageSubmitButtonClickListener implements View.OnClickListener {
    MessageSubmitButtonClickListener(MessageModule module) {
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
