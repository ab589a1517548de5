package com.dalrator.sdk.ui.module.business;

import android.content.Context;

import com.dalrator.sdk.ui.module.SpotliveNewsListModule;

/**
 * Merchant list (type 100000067): the entry's children as rows; a tap opens the child by its type.
 */
public class BusinessListModule extends SpotliveNewsListModule {

    public BusinessListModule(Context context) {
        super(context);
    }
}
