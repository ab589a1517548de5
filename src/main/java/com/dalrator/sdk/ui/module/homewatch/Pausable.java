/*
 * Declares a single callback, onPause7, for implementers to receive.
 */
package com.dalrator.sdk.ui.module.homewatch;

public interface Pausable {
        void onPause7();
}
