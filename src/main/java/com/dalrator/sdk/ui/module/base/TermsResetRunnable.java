/*
 * Releases the terms tap lock by clearing unusedFlag; TermsClickListener's handler posts it to run
 * two seconds after the terms are opened.
 */
package com.dalrator.sdk.ui.module.base;

class TermsResetRunnable implements Runnable {

	private final TermsClickListener owner;

	TermsResetRunnable(TermsClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		owner.owner.unusedFlag = false;
	}
}
