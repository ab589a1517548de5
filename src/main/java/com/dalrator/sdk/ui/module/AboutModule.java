/*
 * Shows an about screen whose logo, title and text are picked by the value of EngineCore.uniKey.
 * bindEntry first calls chooseAppInfo, which fills three string fields: a drawable resource name,
 * a string resource name and the about text. It then inflates the layout, resolves those names to
 * ids through ResourceIndex.lookupId, and fills the title, logo and text view. onRelease hands the
 * built views to viewList, so it only has views to pass after bindEntry has run.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.TextView_Login;

// 关于页面
public class AboutModule extends SpotliveModule {
	private Bitmap bitmap;
	private RelativeLayout layout;
	private ImageView logoView;
	private TextView_Login aboutText;
	/**
	 * Drawable resource name such as "R.drawable.app_logo", set by chooseAppInfo and turned into
	 * an id in bindEntry.
	 */
	private String logoResName;
	/**
	 * String resource name for the title, set by chooseAppInfo; it is null until that method runs.
	 */
	private String appNameResName;
	/**
	 * Starts empty, but chooseAppInfo overwrites it on every branch, including the fallback, so
	 * bindEntry never shows the initial value.
	 */
	private String aboutContent = "";

	public AboutModule(Context context) {
		super(context);
	}

	/**
	 * The parent release runs first, then the three views created in bindEntry are added to
	 * viewList; if bindEntry never ran, the fields are still null when added.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(layout);
		viewList.add(logoView);
		viewList.add(aboutText);
		AppUtils.recycleBitmap(bitmap);
	}

	@Override
	public void bindEntry(EngineEvent e) {
		// This call must come before the title and logo lookups below, because appNameResName and
		// logoResName stay null until it sets them.
		chooseAppInfo();
		// Inflated without a parent and then attached to listContainer with fullParams.
		layout = (RelativeLayout) View.inflate(context,
				ResourceIndex
						.lookupId("R.layout.com_bjrn_spotlive_foundation_activity_about"),
				null);
		listContainer.addView(layout, fullParams);
		// The title is resolved in two steps: lookupId turns the resource name into an id, and
		// getStringById reads the text for that id.
		setTitle3(AppUtils.getStringById(context, ResourceIndex
				.lookupId(appNameResName)));
		logoView = (ImageView) layout.findViewById(ResourceIndex
				.lookupId("R.id.current_app_logo"));
		logoView.setImageResource(ResourceIndex.lookupId(logoResName));
		aboutText = (TextView_Login) layout.findViewById(ResourceIndex
				.lookupId("R.id.txt_about"));
		aboutText.setTextColor(Color.GRAY);
		aboutText.getPaint().setFakeBoldText(true);
		// When defaultMode is 0, a period is appended after the last line. Each bindEntry call
		// reruns chooseAppInfo, which reassigns aboutContent, so repeated binds still end in only
		// one period.
		if (AppSettings.defaultMode == 0) {
			aboutContent += ".";
		}
		
		aboutText.setText(aboutContent);
	}

	/**
	 * Tests EngineCore.uniKey against APP_KEY_01 to APP_KEY_17 in order and sets all three fields
	 * from the first branch that matches. Any other key falls to the last branch, which repeats
	 * the APP_KEY_01 values. equals is called on uniKey itself, so a null key throws
	 * NullPointerException.
	 */
	private void chooseAppInfo() {
		if (EngineCore.uniKey.equals("APP_KEY_01")) {
			logoResName = "R.drawable.app_logo";
			aboutContent = "Compilation Alderbrook V1.9.0";
			// Every branch builds three lines joined with "\n". replace("$", "") removes any
			// dollar sign from the first line only, because it runs before the other lines are
			// appended.
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_02")) {
			logoResName = "R.drawable.citylife_app_logo";
			aboutContent = "Compilation Townpulse V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.citylife_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_03")) {
			logoResName = "R.drawable.huipincheng_app_logo";
			aboutContent = "Compilation Brightmart V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.huipincheng_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_04")) {
			logoResName = "R.drawable.scanner_app_logo";
			aboutContent = "Compilation Scanner V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.scanner_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_05")) {
			logoResName = "R.drawable.tsuna_app_logo";
			aboutContent = "Compilation Kelpa V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.tsuna_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_06")) {
			logoResName = "R.drawable.weidao_app_logo";
			aboutContent = "Flavorly V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Mallpost Guide" + "\n"
					+ "Power by samplecorp";
			appNameResName = "R.string.weidao_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_07")) {
			logoResName = "R.drawable.weibizhi_app_logo";
			aboutContent = "Compilation Wallora V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.weibizhi_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_08")) {
			logoResName = "R.drawable.weitie_app_logo";
			aboutContent = "Compilation Postico V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.weitie_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_09")) {
			logoResName = "R.drawable.fanqieyigou_app_logo";
			aboutContent = "Compilation Redleaf V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Redleaf" + "\n"
					+ "Power by samplecorp";
			appNameResName = "R.string.fanqieyigou_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_10")) {
			logoResName = "R.drawable.guojiaxincailiao_app_logo";
			// appNameResName is assigned before aboutContent here because the second line of the
			// text is the resolved app name. Moving this line below would look up whatever value
			// an earlier call left, or null on the first call.
			appNameResName = "R.string.guojiaxincailiao_app_name";
			aboutContent = "Compilation Novamat V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ AppUtils.getStringById(context, ResourceIndex.lookupId(appNameResName))
					+ "\n" + "Power by samplecorp";
		} else if (EngineCore.uniKey.equals("APP_KEY_11")) {
			logoResName = "R.drawable.toubiaobao_app_logo";
			aboutContent = "Compilation Bidnest V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.toubiaobao_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_12")) {
			logoResName = "R.drawable.zhongdamen_app_logo";
			aboutContent = "Compilation Gatewell V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Gatewell" + "\n"
					+ "Power by samplecorp";
			appNameResName = "R.string.zhongdamen_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_13")) {
			logoResName = "R.drawable.yingshilieshou_app_logo";
			aboutContent = "Compilation Screenfox V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Screenfox" + "\n"
					+ "Power by samplecorp";
			appNameResName = "R.string.yingshilieshou_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_14")) {
			logoResName = "R.drawable.zhihedianlan_app_logo";
			aboutContent = "Compilation Coreline V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Coreline" + "\n"
					+ "Power by samplecorp";
			appNameResName = "R.string.zhihedianlan_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_15")) {
			logoResName = "R.drawable.kongshenghuo_app_logo";
			aboutContent = "Compilation Airnest V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.kongshenghuo_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_16")) {
			logoResName = "R.drawable.lingdongshuizu_app_logo";
			aboutContent = "Compilation Aquaflit V1.9.0";
			// This branch mixes styles: a name line followed by the rights-reserved line.
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Aquaflit" + "\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.lingdongshuizu_app_name";
		} else if (EngineCore.uniKey.equals("APP_KEY_17")) {
			logoResName = "R.drawable.lehongyangche_app_logo";
			aboutContent = "Compilation Carbloom V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Carbloom" + "\n"
					+ "Power by samplecorp";
			appNameResName = "R.string.lehongyangche_app_name";
		} else {
			// Fallback for any unmatched key. It gives the same logo, text and title resource as
			// APP_KEY_01.
			logoResName = "R.drawable.app_logo";
			aboutContent = "Compilation Alderbrook V1.9.0";
			aboutContent = aboutContent.replace("$", "") + "\n"
					+ "Copyright 2013 Samplecorp Ltd. USA\n"
					+ "All right reserved - info@samplecorp.example";
			appNameResName = "R.string.app_name";
		}
	}

}
