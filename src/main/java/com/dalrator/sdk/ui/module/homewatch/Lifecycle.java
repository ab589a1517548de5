/*
 * Declares onCreate, onStart and onDestroy callbacks for implementers to receive.
 */
package com.dalrator.sdk.ui.module.homewatch;

public interface Lifecycle {
        void onCreate();

        void onStart();

        void onDestroy();
}
