/*
 * Declares a single onRefresh callback for implementers to receive.
 */
package com.dalrator.sdk.ui.module.homewatch;

public interface RefreshListener {
	void onRefresh();
}
