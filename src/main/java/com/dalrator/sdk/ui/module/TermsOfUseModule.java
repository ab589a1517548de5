/*
 * Shows terms of use from a bundled HTML asset in a ProgressWebView. bindEntry sets the static
 * termsTitle and creates the web view once; onResumeRefresh resumes it and loads the terms again,
 * and onPauseSuspend pauses it.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.os.Handler;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.ProgressWebView;

public class TermsOfUseModule extends SpotliveModule {

	public TermsOfUseModule(Context context) {
		super(context);
	}

    public static String termsFileName = "terms_of_use.html";
    public static String termsTitle = "";

    ProgressWebView webView;

	@Override
	public void bindEntry(EngineEvent engineEvent) {
		setTitle3(termsTitle);
		
		initWebView();
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (webView != null) {
			webView.onResume();
		}
		
		loadTerms();
	}
	
	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		if (webView != null) {
			webView.onPause();
		}
	}
	
	private void initWebView() {
		if (null == webView) {
			// Padding is one eightieth of the screen width on every side, e.g. 480 px gives 6 px.
			int padding = SpotliveTabBarRootActivity.getScreenWidth() / 80;
			webView = new ProgressWebView(((UIViewAcitivity) ActivityStack.peekTop().get()).getApplicationContext(), null);
			listContainer.addView(webView);
			listContainer.setPadding(padding, padding, padding, padding);
			AppUtils.configureWebView(webView, context, true);
			loadTerms();
		}
	}
	
	private void loadTerms() {
		// Handler() binds to the calling thread's looper, so the asset is read and loaded 200 ms
		// later on that thread.
		new Handler().postDelayed(new TermsLoadRunnable(this), 200l);
	}
}
