/*
 * Single-method callback that hands over a loaded JSON string.
 */
package com.dalrator.sdk.ui.fragments;

public interface DataCallback {
	void onLoaded(String json);
}
