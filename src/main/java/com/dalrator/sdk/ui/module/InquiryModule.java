package com.dalrator.sdk.ui.module;

import android.content.Context;

/**
 * Inquiry page (type 26): a message about the page's item, sent as MessageModule's form.
 */
public class InquiryModule extends MessageModule {

    public InquiryModule(Context context) {
        super(context);
    }
}
