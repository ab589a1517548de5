package com.dalrator.sdk.ui.stage.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * The stage of video pages (type 7): the module host without title or status bar.
 */
public class OnlyForVideoActivity extends UIViewAcitivity {

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
