/*
 * Tap handler for the how-to-photograph link; it only shows a fixed toast through
 * UploadInfoModule.updateTitle.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;

class HowToClickListener
	implements View.OnClickListener {
	
	final UploadInfoModule owner;
	
	HowToClickListener(UploadInfoModule module) {
		owner = module;
	}
	
	@Override
	public void onClick(View view) {
		owner.updateTitle("暂无内容");
	}
}
