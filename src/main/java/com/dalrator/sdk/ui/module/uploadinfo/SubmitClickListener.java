/*
 * Tap handler for the submit button; it only shows a fixed toast through
 * UploadInfoModule.updateTitle.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;

class SubmitClickListener
	implements View.OnClickListener {
	
	final UploadInfoModule owner;
	
	SubmitClickListener(UploadInfoModule module) {
		owner = module;
	}
	
	@Override
	public void onClick(View view) {
		owner.updateTitle("提交成功");
	}
}
