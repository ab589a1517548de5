package com.dalrator.sdk.ui.module;

import android.content.Context;

/**
 * Page type 100000042, which the order list opens for the tapped order: its details.
 */
public class OrderCenterModule extends UserOrderDetailsModule {

    public OrderCenterModule(Context context) {
        super(context);
    }
}
