/*
 * Shows a swipeable gallery of up to three slide images for the configured app. Below it is either
 * a switch panel with two buttons or a single centered button, chosen by the static experienceMode
 * flag. bindEntry builds the layout, computes one image URL per slide name and starts
 * SlideImageLoadTask. Its result drops the slides whose bitmap failed and only then attaches a
 * GalleryAdapter. The public static strings must be set before bindEntry reads them, and
 * ConfigLoadTask posts a request behind a progress dialog, then persists the settings and exits
 * the app.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.SwitchAppRequest;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.FlingGallery;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class SlideGalleryModule extends SpotliveModule {

	/**
	 * switchPanel and progressDialog are created here, so the non-experience path and
	 * showProgress/hideProgress have objects to use; experience mode later replaces switchPanel
	 * with a new layout.
	 */
	public SlideGalleryModule(Context c) {
		super(c);
		switchPanel = new LinearLayout(c);
		progressDialog = new LoadingDialog(c, 0);
	}

	/**
	 * Runs the base release first, then appends this module's views to the inherited viewList.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(rootLayout);
		viewList.add(gallery);
		viewList.add(galleryLayout);
		viewList.add(indexLayout);
		viewList.add(bottomPanel);
		viewList.add(descriptionText);
		viewList.add(okButton);
		viewList.add(cancelButton);
		viewList.add(scrollView);
		viewList.add(switchPanel);

	}

	RelativeLayout rootLayout;
	FlingGallery gallery;
	LinearLayout galleryLayout;
	LinearLayout indexLayout;
	LinearLayout bottomPanel;
	int slideCount;
	ImageOptions imageListener;
	String[] imageUrls;

	SlideImageLoadTask loadTask;
	TextView descriptionText;
	ScrollView scrollView;
	LinearLayout switchPanel;

	/**
	 * When true, bindEntry hides the title bar and shows one centered button instead of the switch
	 * panel, and showSlideImages builds dot indicators. Being static, it applies to every instance
	 * until it is changed.
	 */
	static boolean experienceMode = false;
	public static String modifyTime;
	AyButton okButton;
	AyButton cancelButton;
	ConfigLoadTask configTask;
	/**
	 * Resource-style slide names: loadSlideNames refills the list with three names, and
	 * showSlideImages removes those whose bitmap failed, so its final size is the number of
	 * visible slides.
	 */
	List slideNames = new ArrayList();
	boolean initialized = true;
	boolean waiting = false;
	LoadingDialog progressDialog;

	/**
	 * These static values are set before bindEntry reads them and written to storage by
	 * saveSettings; releaseResources resets all of them to null except serverKey.
	 */
	public static String uniKey;
	public static String appId;
	public static String serverKey;
	public static String pushTitle;
	public static String switchMessage;

	public static void setExperienceMode(boolean experienceMode) {
		SlideGalleryModule.experienceMode = experienceMode;
	}

	/**
	 * Clearing first keeps the list at exactly three entries on each bind, which undoes any
	 * removals a previous showSlideImages made.
	 */
	private void loadSlideNames() {
		slideNames.clear();
		slideNames.add("transition");
		slideNames.add("transition_1");
		slideNames.add("transition_2");
	}

	/**
	 * Cancels both background tasks through AppUtils.cancelTask, then clears the static values, so
	 * a later bindEntry sees null unless they are set again.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		AppUtils.cancelTask(loadTask);
		AppUtils.cancelTask(configTask);
		modifyTime = null;
		uniKey = null;
		appId = null;
		pushTitle = null;
		switchMessage = null;
	}

	/**
	 * Checking for null and current visibility means repeated calls never show the dialog twice
	 * and never dismiss a dialog that is already hidden.
	 */
	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Must run after the static values are set: the title comes from pushTitle, the description
	 * from switchMessage, and each image URL from appId and modifyTime.
	 */
	@Override
	public void bindEntry(EngineEvent event) {
		setTitle3(pushTitle);
		loadSlideNames();
		rootLayout = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.slide_module"), null);
		// Both branches end with a fresh array sized to slideNames (three slots), so no URL from
		// an earlier bind remains.
		if (imageUrls == null) {
			imageUrls = new String[slideNames.size()];
		} else {
			imageUrls = null;
			imageUrls = new String[slideNames.size()];
		}
		galleryLayout = (LinearLayout) rootLayout
				.findViewById(ResourceIndex.lookupId("R.id.viewFlingLayout"));
		indexLayout = (LinearLayout) rootLayout
				.findViewById(ResourceIndex.lookupId("R.id.sildeIndexLayout"));

		fullParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		listContainer.addView(rootLayout, fullParams);
		bottomLayout.setVisibility(View.VISIBLE);

		// No adapter is set here; bindGalleryListener attaches one only after loading, and only if
		// at least one image survived.
		gallery = new IndicatorGallery(this, context, 15000);
		LinearLayout gap = (LinearLayout) findViewById(ResourceIndex.lookupId("R.id.viewFlingLayout"));
		gap.addView(gallery, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// In the non-experience path, the inflated switch layout fills the constructor-created
		// switchPanel, which gets one third of the screen height at the bottom; for example, a
		// 1920 px tall screen gives 640 px.
		if (experienceMode == false) {
			// 展示切换界面
			bottomPanel = (LinearLayout) View.inflate(context,
					ResourceIndex.lookupId("R.layout.switch_bottom_layout"),
					null);
			switchPanel.addView(bottomPanel, fullParams);
			switchPanel
					.setBackgroundResource(ResourceIndex.lookupId("R.drawable.saomiao_bg"));
			scrollView = (ScrollView) bottomPanel
					.findViewById(ResourceIndex.lookupId("R.id.switch_scroll"));
			descriptionText = (TextView) bottomPanel
					.findViewById(ResourceIndex.lookupId("R.id.switch_layout_txt"));
			String msg = "";
			// A null switchMessage and the literal text "null" both show an empty description.
			if (switchMessage == null) {
				msg = "";
			} else if (switchMessage.equals("null")) {
				msg = "";
			} else {
				msg = switchMessage;
			}
			descriptionText.setText(msg);
			descriptionText.setTextSize(AppUtils.scaleByScreen(16, 14, 18));

			okButton = (AyButton) bottomPanel.findViewById(ResourceIndex
					.lookupId("R.id.switch_btn_ok"));
			okButton.setText(AppUtils.getStringById(context,
					ResourceIndex.lookupId("R.string._switch_ok_")));

			cancelButton = (AyButton) bottomPanel.findViewById(ResourceIndex
					.lookupId("R.id.switch_btn_cancle"));
			cancelButton.setText(AppUtils.getStringById(context,
					ResourceIndex.lookupId("R.string._switch_cancel_")));

			okButton.setOnClickListener(new ShareClickListener2(this));
			cancelButton.setOnClickListener(new CancelClickListener(this));
			bottomLayout
					.addView(
							switchPanel,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.MATCH_PARENT,
									SpotliveTabBarRootActivity.getScreenHeight() / 3));
			bottomLayout.setGravity(Gravity.BOTTOM);
		} else {
			// 展示立即体验
			hideTitleBar();
			// Experience mode swaps in a new vertical panel holding one centered button. It starts
			// GONE, and showSlideImages makes it visible only when exactly one slide loads.
			switchPanel = new LinearLayout(context);
			switchPanel.setOrientation(LinearLayout.VERTICAL);
			switchPanel.setGravity(Gravity.CENTER);
			switchPanel.setVisibility(View.GONE);
			// This local button shadows the okButton field, so the field stays unset in this mode.
			AyButton okButton = new AyButton(context);
			switchPanel.addView(okButton, fullParams);
			int height = (int) AppUtils.scaleByScreen(50, 0, 0);
			switchPanel.setPadding(0, 0, 0, height);
			bottomLayout.addView(switchPanel, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			okButton.setGravity(Gravity.CENTER);
			bottomLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			okButton.setText("立即体验");
			okButton.setOnClickListener(new NetworkShareClickListener(this));
		}

		// Builds one URL per slide name from appId, the screen size key and modifyTime; appId is
		// joined with "", so a null appId becomes the text "null".
		for (int i = 0; i < slideNames.size(); i++) {
			ImageRequest requestParam = AppUtils.createRequestParams(appId + "",
					"0", AppSettings.screenSizeKey,
					(String) slideNames.get(i), "0_0");
			imageUrls[i] = AppUtils.buildItemImageUrl(currentItemInfo, modifyTime,
					requestParam);
		}
		// The empty argument array is ignored, because loadSlideImages reads imageUrls and
		// slideNames directly.
		loadTask = new SlideImageLoadTask();
		loadTask.execute(new String[] {});
	}

	/**
	 * Rebuilds the dots from scratch: removing the old views first leaves exactly count dots, the
	 * first drawn as current and the rest as other. For example, count 2 gives one current dot
	 * followed by one other dot.
	 */
	private void buildIndicators(int count) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		indexLayout.removeAllViews();

		for (int i = 0; i < count; i++) {
			ImageView v = new ImageView(context);
			v.setLayoutParams(new FrameLayout.LayoutParams(5, 5));
			v.setPadding(3, 3, 3, 3);
			indexLayout.addView(v, layoutParams);
			if (i == 0) {
				v.setImageResource(ResourceIndex.lookupId("R.drawable.slide_current"));
			} else {
				v.setImageResource(ResourceIndex.lookupId("R.drawable.slide_other"));
			}
		}
	}

	/**
	 * Stores the static values and the engine's current uniKey under fixed name/domain pairs and
	 * sets the registered flag. It then exits the app through AppUtils.exitApp, which makes it the
	 * final step of ConfigLoadTask.
	 */
	private void saveSettings() {

		AppUtils.getB2Holder().save(AppSettings.guodutuUrlNameKey, serverKey,
				AppSettings.guodutuUrlDomainKey);
		AppUtils.getB2Holder().save("old_secretkey_name", EngineCore.uniKey,
				"old_secretkey_domain");
		AppUtils.getB2Holder().saveFlag("isRegistered_name", "isRegistered_domain");
		AppUtils.getB2Holder().save("uni_key", uniKey, "dalrator");
		AppUtils.getB2Holder().save("appid_name", appId, "appid_domain");
		AppUtils.getB2Holder().save("modify_time_Name", modifyTime,
				"modify_time_Domain");
		AppUtils.getB2Holder().save("push_title_Name", pushTitle,
				"push_title_Domain");
		AppUtils.exitApp(context);
	}

	/**
	 * Loads the slide bitmaps in the background and hands them to showSlideImages on the main
	 * thread, where slideNames is pruned and the gallery is bound.
	 */
	class SlideImageLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return loadSlideImages((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showSlideImages((Bitmap[]) result);
		}

		protected Bitmap[] loadSlideImages(String... params) {
			// The three slots match the three names loadSlideNames adds, and a slot stays null
			// when its load yields null.
			Bitmap[] bitmaps = new Bitmap[3];
			int count = slideNames.size();
			for (int i = 0; i < count; i++) {
				// The request parameters are rebuilt exactly as bindEntry built them for the URL,
				// so the loader gets matching URL and parameters for index i.
				ImageRequest requestParam = AppUtils.createRequestParams(appId
						+ "", "0", AppSettings.screenSizeKey,
						(String) slideNames.get(i), "0_0");
				bitmaps[i] = new ImageLoader(imageUrls[i], requestParam, null,
						imageListener).load(context);
			}
			return bitmaps;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Index i of the result lines up with index i of slideNames, because both come from the
		 * same three-name list.
		 */
		protected void showSlideImages(Bitmap[] result) {
			super.onPostExecute((Object) result);
			int resultCount = result.length;
			DebugLog.log("过度图的个数", "length:" + resultCount);
			for (int i = 0; i < resultCount; i++) {
				// Failed slots are first marked "no" and then filtered out; for example, results
				// [bitmap, null, bitmap] leave [transition, transition_2] and a count of 2.
				if (result[i] == null) {
					slideNames.set(i, "no");
				}
			}
			List temp = new ArrayList();
			for (int i = 0; i < slideNames.size(); i++) {
				if (!((String) slideNames.get(i)).equals("no")) {
					temp.add((String) slideNames.get(i));
				}
			}
			slideNames.clear();
			for (int i = 0; i < temp.size(); i++) {
				slideNames.add((String) temp.get(i));
			}
			int count = slideNames.size();
			// With no surviving slide the gallery keeps no adapter. In experience mode, only a
			// count of one reveals the hidden button here.
			if (count > 0) {
				bindGalleryListener();
				if (experienceMode) {
					buildIndicators(count);
					if (count == 1) {
						switchPanel.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	/**
	 * Posts to url with headers taken from a SwitchAppRequest built around the engine's uniKey,
	 * showing the progress dialog before and hiding it after. The result is not inspected, and
	 * completion always saves settings and exits the app.
	 */
	class ConfigLoadTask extends AsyncTask {
		String url;
		Context context;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchConfig();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleConfigResult((HttpResponseResult) result);
		}

		public ConfigLoadTask(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		protected HttpResponseResult fetchConfig(String... params) {
			HttpPost httppost = new HttpPost(url);
			SwitchAppRequest brokerRequest = new SwitchAppRequest(true,
					EngineCore.uniKey);
			brokerRequest.applyHeaders(httppost, null);
			return AppUtils.postForm(httppost, context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		protected void handleConfigResult(HttpResponseResult result) {
			super.onPostExecute((Object) result);
			hideProgress();
			saveSettings();
		}
	}

	final void restartApp() {
		ActivityStack.readdTop();
	}

	/**
	 * Creating the adapter only after pruning lets it see the final slideNames; it is stored in
	 * the inherited listAdapter field.
	 */
	private void bindGalleryListener() {

		listAdapter = new GalleryAdapter(this);
		gallery.setAdapter(listAdapter);
	}

}
