/*
 * Jumps the list back to its first row and hides the button, which ListScrollListener shows again
 * once scrolling passes the header rows.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
	final DazibaoModule module;

	ScrollToTopClickListener(DazibaoModule ds) {
		this.module = ds;
	}

	@Override
	public void onClick(View v) {
		this.module.listView.setSelection(0);
		this.module.scrollToTopButton.setVisibility(View.GONE);
	}
}
