/*
 * Displays the static scannedText in a scrollable box with four action rows (open, email, copy,
 * SMS), each wired to a listener class that calls back into this module. scannedText must be
 * assigned before bindEntry, because initViews copies it into the TextView once, while the
 * listeners and share methods read the static field again at click time. Layout params are built
 * in field initializers and the constructor, then applied in initViews; onRelease adds the views
 * to viewList.
 */
package com.dalrator.sdk.ui.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SendEmailOrSMSActivity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class ScannedCodeModule extends SpotliveModule {

	LinearLayout scannedLayout;
	LinearLayout openUrlLayout;
	LinearLayout sendEmailLayout;
	LinearLayout copyLayout;
	LinearLayout sendSmsLayout;
	TextView urlText;
	TextView actionsTitle;
	ScrollView scrollView;
	
	/**
	 * The scroll box height is a quarter of the screen height, e.g. 800 px gives 200 px;
	 * displayMetrics must already be set when this module is constructed.
	 */
	LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			SpotliveTabBarRootActivity.displayMetrics.heightPixels / 4);
	/**
	 * One instance is applied to the actions title and all four action rows, so changing its
	 * margins changes all five.
	 */
	LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	int textSize;

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(scannedLayout);
		viewList.add(openUrlLayout);
		viewList.add(sendEmailLayout);
		viewList.add(copyLayout);
		viewList.add(sendSmsLayout);
		viewList.add(urlText);
		viewList.add(actionsTitle);
		viewList.add(scrollView);
	}


    /**
     * Static and shared by every instance and by the listener classes, which read it when clicked.
     */
    public static String scannedText;

	public ScannedCodeModule(Context context) {
        super(context);
		// The scroll box gets this margin on all sides, and the action rows get half of it above
		// and below, e.g. 20 gives 10.
		int margin = (int) AppUtils.scaleByScreen(15, 0, 0);
		scrollParams.setMargins(margin, margin, margin, margin);
		buttonParams.setMargins(margin, margin / 2, margin, margin / 2);
		// The actions title later uses textSize + 3, e.g. 15 becomes 18.
		textSize = (int) AppUtils.scaleByScreen(15, 12, 18);
	}

	@Override
	public void bindEntry(EngineEvent engineEvent) {
		setTitle3(getResources().getString(
				ResourceIndex.lookupId("R.string.scanner_code_title")));
		initViews();
	}

	private void initViews() {
		scannedLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.scanned_code_layout"), null);
		listContainer.addView(scannedLayout, fullParams);

		scrollView = (ScrollView) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_scroll"));

		urlText = (TextView) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_url"));
        urlText.setTextSize(textSize);
		// Copied once here; later changes to scannedText do not update this view.
		urlText.setText(scannedText);
		
		actionsTitle = (TextView) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_actions_title"));
		actionsTitle.setTextSize(textSize + 3);

		scrollView.setLayoutParams(scrollParams);
		actionsTitle.setLayoutParams(buttonParams);

		openUrlLayout = (LinearLayout) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_layout_openurl"));
		sendEmailLayout = (LinearLayout) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_layout_sendbyemail"));
		copyLayout = (LinearLayout) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_layout_copy"));
		sendSmsLayout = (LinearLayout) scannedLayout
				.findViewById(ResourceIndex.lookupId("R.id.scanned_layout_sendbysms"));

		openUrlLayout.setLayoutParams(buttonParams);
		sendEmailLayout.setLayoutParams(buttonParams);
		copyLayout.setLayoutParams(buttonParams);
		sendSmsLayout.setLayoutParams(buttonParams);

		// Each listener holds this module and routes its click to the matching method below.
		openUrlLayout.setOnClickListener(new OpenUrlClickListener(this));
		copyLayout.setOnClickListener(new CopyClickListener(this));
		sendEmailLayout.setOnClickListener(new SendEmailClickListener(this));
		sendSmsLayout.setOnClickListener(new SendSmsClickListener(this));
	}

	/**
	 * The text is stored in AppSettings.pageUrl before the web page opens.
	 */
	final void openLoginPage(String text) {
		AppSettings.pageUrl = text;
		// The text is not among these arguments, so AppSettings.pageUrl, assigned first, is what
		// carries it here.
		AppUtils.openItemActivity(null, null, 100000025, "", 0l, EngineCore.prefs, context);
	}

	final void shareByEmail() {
		// Explicit intent to SendEmailOrSMSActivity; the "sendType" extra is "email" here and
		// "sms" in shareBySms, the only difference between the two.
		Intent emailInt = new Intent();
		emailInt.putExtra("sendContext", scannedText);
		emailInt.putExtra("sendType", "email");
		emailInt.setClass(context, SendEmailOrSMSActivity.class);
		context.startActivity(emailInt);
		

	}

	final void shareBySms() {
		Intent smsInt = new Intent();
		smsInt.putExtra("sendContext", scannedText);
		smsInt.putExtra("sendType", "sms");
		smsInt.setClass(context, SendEmailOrSMSActivity.class);
		context.startActivity(smsInt);
		
		

	}

	void copyToClipboard(String text, Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The trimmed text is copied, so leading and trailing spaces or newlines are dropped; the
		// toast duration 0 is Toast.LENGTH_SHORT.
		cmb.setText(text.trim());
		Toast.makeText(
				context,
				context.getResources().getString(
						ResourceIndex.lookupId("R.string.scanner_copy_success")),
				0).show();
	}

}
