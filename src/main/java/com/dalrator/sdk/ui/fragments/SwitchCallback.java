/*
 * Single-method callback that receives a loaded result string.
 */
package com.dalrator.sdk.ui.fragments;

public interface SwitchCallback {
	void onLoaded(String result);
}
