package com.dalrator.sdk.ui.module.business;

import android.content.Context;

import com.dalrator.sdk.ui.module.SpotliveWebpageModule;

/**
 * Test result page (type 100000070): the result item's description shown as a web page.
 */
public class TestResultModule extends SpotliveWebpageModule {

    public TestResultModule(Context context) {
        super(context);
    }
}
