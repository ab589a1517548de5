package com.dalrator.apps.main;

import android.app.IntentService;
import android.content.Intent;

import com.dalrator.sdk.engine.EngineCore;

/**
 * Handles the GCM intents: a registration keeps the id in EngineCore.gcmRegId, a message (extra
 * "message") is notified and stored like a Gexin push.
 */
public class AyGCMIntentService extends IntentService {

	public AyGCMIntentService() {
		super("AyGCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		String regId = intent.getStringExtra("registration_id");
		if (regId != null) {
			EngineCore.gcmRegId = regId;
			return;
		}
		String message = intent.getStringExtra(AyGexinSdkMsgReceiver.MESSAGE_KEY);
		if (message != null)
			AyGexinSdkMsgReceiver.onPushMessage(this, message);
	}
}
