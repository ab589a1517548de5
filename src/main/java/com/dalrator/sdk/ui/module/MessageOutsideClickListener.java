/*
 * Click listener set on the whole message layout. It hides the soft keyboard unless the clicked
 * view's id matches one of the four input fields.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;

class MessageOutsideClickListener implements View.OnClickListener {
    MessageOutsideClickListener(MessageModule module) {
        this.module = module;
    }

    // Hides the keyboard when a click lands outside the input fields.
    @Override
    public void onClick(View view) {
        // Each field id is resolved by name through ResourceIndex on every click and compared in
        // turn.
        int id = view.getId();
        if ((id != ResourceIndex
                .lookupId("R.id.spotlive_message_email_value"))
                && (id != ResourceIndex.lookupId("R.id.spotlive_message_name_value"))
                && (id != ResourceIndex.lookupId("R.id.spotlive_message_phone_value"))
                && (id != ResourceIndex.lookupId("R.id.spotlive_message_context")))
            AppUtils.hideSoftKeyboard(module.context);
    }

    final MessageModule module;
}
