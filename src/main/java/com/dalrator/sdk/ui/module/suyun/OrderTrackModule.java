package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

/**
 * Order tracking (type 100000069): the driver's transport orders, as OrderListModule lists them.
 */
public class OrderTrackModule extends OrderListModule {

    public OrderTrackModule(Context context) {
        super(context);
    }
}
