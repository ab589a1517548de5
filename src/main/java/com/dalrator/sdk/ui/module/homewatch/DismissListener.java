/*
 * Single-method callback, onDismiss, for code that reacts to a dismissal.
 */
package com.dalrator.sdk.ui.module.homewatch;

public interface DismissListener {
	void onDismiss();
}
