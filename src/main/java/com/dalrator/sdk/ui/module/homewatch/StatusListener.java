/*
 * Declares show, hide and string-message callbacks for a status observer.
 */
package com.dalrator.sdk.ui.module.homewatch;

public interface StatusListener {
	void onShow();
	void onHide();
	void onMessage(String str);
}
