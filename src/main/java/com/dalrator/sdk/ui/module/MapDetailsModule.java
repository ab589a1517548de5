/*
 * Shows one map place: image, title, subtitle, address, an HTML description and two actions that
 * dial the place's phone or start navigation. bindEntry looks up the Item from the event, wraps it
 * in a PlaceInfo held both in placeDetails and in the static details that the phone and navigation
 * listeners read, then builds the views and loads the description. The web view follows the
 * module's pause and resume, and onRelease destroys it.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.map.navigation.PlaceInfo;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.MessageDialog;
import com.dalrator.sdk.ui.view.ProgressWebView;
import com.dalrator.sdk.user.ImageRequest;

public class MapDetailsModule extends SpotliveModule {
	/**
	 * Set in bindEntry from the opened item and again on resume. buildDetailView and the click and
	 * confirm listeners read it, and releaseResources sets it to null while it holds this module's place.
	 */
	public static PlaceInfo details;
	/**
	 * This module's own PlaceInfo; another module instance can overwrite the static details, so
	 * this copy is what onResumeRefresh restores and releaseResources compares against.
	 */
	private PlaceInfo placeDetails;
	SpotliveImageView image;
	TextView titleView, subtitleView, addressView, phoneView, navView;
	ImageRequest request;
	Item item;
	EngineEvent params;
	ProgressWebView webView;
	LinearLayout webContainer;
	boolean hasLoaded = false;
	boolean hasResumed = false;
	/**
	 * Base text size; the detail views size relative to it, e.g. a listPageSize of 16 gives title
	 * 14, subtitle 12, address 13 and the two action labels 15.
	 */
	int textSize = AppSettings.listPageSize - 1;
	MessageDialog phoneDialog;
	private ScrollView scrollView;

	public MapDetailsModule(Context context) {
		super(context);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// The detail views are added to viewList after the base release; the web view is destroyed
		// only if buildDetailView created one.
		viewList.add(scrollView);
		viewList.add(image);
		viewList.add(titleView);
		viewList.add(subtitleView);
		viewList.add(addressView);
		viewList.add(phoneView);
		AppUtils.clearWebCache(context);
		if(null != webView){
			AppUtils.destroyWebView(webView, webContainer);
		}
	}

	@Override
	public void bindEntry(EngineEvent params) {
		this.params = params;
		item = AppUtils.findItem(params.getItemId(), params.getParentId());
		// details must be set before buildDetailView, which reads the image id, time, name,
		// subtitle and address from the static field.
		details = new PlaceInfo(item);
		placeDetails = details;
		setTitle3(item.getScreentitle());
		// buildDetailView must run first, since showDescription needs the web view it creates.
		buildDetailView();
		showDescription();
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (placeDetails != null) {
			details = placeDetails;
		}
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void releaseResources() {
		// details is static and outlives the module, so it is cleared here if it holds this module's place.
		if (details == placeDetails) {
			details = null;
		}
		super.releaseResources();
	}

	private void showDescription() {
		String descUrl = AppUtils.buildDescUrl(item, 0);
		// With a null or empty description URL the web view is hidden and nothing loads; otherwise
		// the item's description is rendered as HTML sized to the full screen width.
		if (null == descUrl || "".equals(descUrl)) {
			webView.setVisibility(View.GONE);
			return;
		}
		webView.setVisibility(View.VISIBLE);
		int width = SpotliveTabBarRootActivity.getScreenWidth();
		String htmlStr = Item.getShowDescFromItem(item, context, width);
		AppUtils.loadHtmlData(webView, htmlStr);
	}

	private void buildDetailView() {

		scrollView = (ScrollView) View.inflate(context, ResourceIndex.lookupId("R.layout.map_details_layout"), null);
		webContainer = (LinearLayout) findChildView(scrollView, ResourceIndex.lookupId("R.id.map_details_webviewlayout"));

		// The web view is built on the application context and placed in the container from the
		// inflated layout.
		webView = new ProgressWebView(context.getApplicationContext(), null);
		AppUtils.configureWebView(webView, context, false);
		webContainer.addView(webView);

		image = (SpotliveImageView) scrollView.findViewById(ResourceIndex.lookupId("R.id.map_details_img"));
		titleView = (TextView) scrollView.findViewById(ResourceIndex.lookupId("R.id.map_details_title"));
		titleView.setTextSize(textSize - 1);
		titleView.setTextColor(ThemeColors.colorSlate);
		titleView.setEllipsize(TextUtils.TruncateAt.END);

		subtitleView = (TextView) scrollView.findViewById(ResourceIndex.lookupId("R.id.map_details_subtitle"));
		subtitleView.setTextSize(textSize - 3);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);

		addressView = (TextView) scrollView.findViewById(ResourceIndex.lookupId("R.id.map_details_address"));
		addressView.setTextSize(textSize - 2);
		addressView.setTextColor(Color.GRAY);
		addressView.setEllipsize(TextUtils.TruncateAt.END);

		phoneView = (TextView) scrollView.findViewById(ResourceIndex.lookupId("R.id.map_details_phone"));
		phoneView.setTextSize(textSize);
		phoneView.setTextColor(ThemeColors.colorBlue);

		navView = (TextView) findChildView(scrollView, ResourceIndex.lookupId("R.id.map_details_daohang"));
		navView.setTextSize(textSize);
		navView.setTextColor(ThemeColors.colorBlue);

		phoneView.setText("拨打电话");
		navView.setText("地图导航");

		// One MessageDialog per built view, reused by PhoneClickListener for each dial prompt.
		phoneDialog = new MessageDialog(context);

		phoneView.setOnClickListener(new PhoneClickListener(this));
		navView.setOnClickListener(new NavigationClickListener(this));

		listContainer.addView(scrollView, fullParams);

		request = new ImageRequest();
		request.setItemId(details.getId() + "");
		request.setMode("1");
		request.setSizeSpec(AppSettings.imageSizeSpec);
		request.setImageType("item");
		// The image is a quarter of the screen wide at a 4:3 ratio, e.g. a 1080-wide screen gives
		// 270 by 202.
		int width = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new LinearLayout.LayoutParams(width, width * 3 / 4));
		// The URL combines currentItemInfo, the place's modify time and the item request with mode
		// "1".
		String url = AppUtils.buildImageUrl(currentItemInfo, details.getModifyTime(), request);
		image.loadImage("true", url, request, null, AppSettings.imageLoadMode);
		titleView.setText(details.getName());
		subtitleView.setText(details.getSubtitle());
		addressView.setText("地址: " + details.getAddress());
	}

}
