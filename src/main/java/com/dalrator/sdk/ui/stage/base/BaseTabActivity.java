package com.dalrator.sdk.ui.stage.base;

import android.app.TabActivity;

/**
 * Base of the app's tab screens (the tab bar root and the favorites tabs).
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {
}
