/*
 * Starts the app: onCreate records this object as the process-wide instance and then initialises
 * the crash handler, the resource index and the map and messaging libraries, attaching EngineCore
 * last. It also keeps a strong list of activities that finishAll finishes in order and then
 * empties.
 */
package com.dalrator.myapp;

import android.app.Activity;
import android.app.Application;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CrashApplication extends Application {

	private List activities = new ArrayList();
	private static CrashApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initSdks, so getInstance returns this object during and after start-up.
		instance = this;
		initSdks();
	}

	private void initSdks() {
		// set android context.
		CrashHandler.getInstance().init(this);
		// Indexing runs only when the index is empty, so a repeated call in the same process does
		// not index again.
		if (ResourceIndex.resourceCount() == 0) {
			ResourceIndex.indexResources("com.dalrator.apps.lehongyangche.R");
		}
		// 推送接入个推sdk
		com.igexin.sdk.c.a().a(this);

		// 初始化地图
		try {
			// Any exception from the map library's start-up is swallowed so the remaining steps
			// still run.
			SDKInitializer.initialize(this);
		} catch (Exception e) {
		}

		// 微信的api
		com.tencent.mm.sdk.openapi.b.a(getApplicationContext(), null).a("YOUR_WECHAT_APP_ID");

		EngineCore.attach(this);
	}

	public static CrashApplication getInstance() {
		// Returns the object stored by onCreate; only a call made before onCreate creates a new
		// one.
		if (instance == null) {
			instance = new CrashApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			if (activity != null)
				activity.finish();
		}
		activities.clear();
	}

}
