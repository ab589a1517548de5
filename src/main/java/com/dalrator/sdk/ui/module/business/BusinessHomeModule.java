package com.dalrator.sdk.ui.module.business;

import android.content.Context;

/**
 * Merchant home (type 100000062): the merchant lists under their category tabs, as LabelModule.
 */
public class BusinessHomeModule extends LabelModule {

    public BusinessHomeModule(Context context) {
        super(context);
    }
}
