/*
 * Lets code on any thread run a Listener on the thread that created this object. triggerCallback
 * queues message 1 with no delay, and cancel drops any still waiting.
 */
package com.dalrator.sdk.tools;

import android.os.Handler;
import android.os.Message;

public class DelayedCallback {

	public interface Listener {

		void onTriggered();
	}

	public interface ActionCallback extends Listener {
	}

	final Handler handler;
	Listener callback;

	public DelayedCallback(Listener _callback) {
		// Uses Handler's no-argument constructor, so it must run on a thread that has a Looper.
		handler = new CallbackHandler(this);
		this.callback = _callback;
	}

	public void triggerCallback() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void cancel() {
		if (handler != null) {
			handler.removeMessages(1);
		}
	}
}
