package com.dalrator.apps.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.PushHistory;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

/**
 * Receives the push broadcasts of the Gexin SDK. A message (extra "message") is shown as a
 * notification that opens the app, and kept in the PushHistory table for the push history screen.
 */
public class AyGexinSdkMsgReceiver extends BroadcastReceiver {
	static final String MESSAGE_KEY = "message";
	private static final String CHANNEL_ID = "push";
	private static final String ICON_NAME = "R.drawable.lehongyangche_app_logo";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(MESSAGE_KEY);
		if (message != null)
			onPushMessage(context, message);
	}

	static void onPushMessage(Context context, String message) {
		Context app = context.getApplicationContext();
		String appName = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
		if (EngineCore.pushHistoryDao == null)
			EngineCore.initDatabase(app);
		EngineCore.pushHistoryDao.insert(new PushHistory(null, System.currentTimeMillis(), appName,
				message, ICON_NAME));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(app, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(app);
		}
		Intent open = new Intent(app, SpotliveTabBarRootActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(app.getApplicationInfo().icon).setContentTitle(appName)
				.setContentText(message).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE));
		nm.notify((int) System.currentTimeMillis(), builder.build());
	}
}
