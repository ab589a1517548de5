/*
 * Handles hints that the module's onEmptyHint posts: for what 0 with the text "post_ok" it plays a
 * success sound, marks the entry for forced reload, requests it again with the module as callback
 * and shows a loading dialog, which onDataReady dismisses. Other texts and codes are ignored.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.system.NotificationUtils;
import com.dalrator.sdk.ui.view.LoadingDialog;

class PostResultHandler extends Handler {
	final DazibaoModule module;

	PostResultHandler(DazibaoModule ds) {
		this.module = ds;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			String ok = (String) msg.obj;
			if (ok.equals("post_ok")) {
				NotificationUtils.playSound(this.module.context,
						ResourceIndex.lookupId("R.raw.android_success"));

				this.module.currentEntry.setForceReload(true);
				EngineCore.instance.sendRequest(
						this.module.currentEntry,
						this.module);

				this.module.progressDialog = new LoadingDialog((Context) ActivityStack.peekTop().get(), 0);
				this.module.progressDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
