/*
 * Shows one app's details with share, favorite and rating actions plus switch and download
 * buttons. bindEntry inflates the views and creates a DelayedCallback around
 * SwitchAppInfoCallback. onDataReady then loads the child items, takes the first as appItem and
 * triggers that callback to fill the views. The click listeners read and write this module's
 * package-private fields directly, and the favorited and switching flags are kept in step by the
 * favorite click, onDismiss and onResumeRefresh.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.module.task.AppInfoTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchAppModule extends SpotliveModule implements
		DismissListener {

	public SwitchAppModule(Context c) {
		super(c);
	}

	/**
	 * Runs the base release first, then appends this module's views to the inherited viewList.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(rootLayout);
		viewList.add(switchButton);
		viewList.add(downloadButton);
		viewList.add(iconImage);
		viewList.add(shareImage);
		viewList.add(favoriteImage);
		viewList.add(ratingImage);
		viewList.add(titleText);
		viewList.add(subtitleText);
		viewList.add(descriptionText);
	}

	LinearLayout rootLayout;
	AyButton switchButton;
	AyButton downloadButton;
	SpotliveImageView iconImage;
	SpotliveImageView shareImage;
	SpotliveImageView favoriteImage;
	SpotliveImageView ratingImage;
	TextView titleText, subtitleText, descriptionText;

	/**
	 * currentItem is the entry's own item, used for the rating and for reportItemClick; appItem is
	 * the entry's first child, whose options hold the bundle id and zapp key.
	 */
	Item currentItem;
	Item appItem;
	DelayedCallback dataLoader;
	/**
	 * favorited mirrors the icon's state, and switching stays true from a favorite toggle until
	 * onDismiss, which blocks repeated toggles.
	 */
	boolean favorited = false, switching = false;

	/**
	 * Base text size for the detail texts: for example, a listPageSize of 18 gives 16 for the
	 * title, 14 for the subtitle and 15 for the description.
	 */
	int textSize = AppSettings.listPageSize - 2;

	AppInfoTask downloadTask;

	/**
	 * Reads the "androidBundlId" key from the item's options JSON and trims it; a JSONException
	 * from bad JSON or a missing key, or the literal "null", yields null.
	 */
	String getAndroidBundleId(Item item) {
		String androidBundleId = null;
		try {
			JSONObject jo = new JSONObject(item.getOptions());
			DebugLog.log("options", item.getOptions());
			androidBundleId = jo.getString("androidBundlId").trim();
			if (androidBundleId.equals("null")) {
				androidBundleId = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return androidBundleId;
	}

	/**
	 * Same lookup as getAndroidBundleId, but for the "zappKey" option, which launchZappDownload
	 * appends to the download URL.
	 */
	private String getZappKey(Item item) {
		String zappKey = null;
		try {
			JSONObject jo = new JSONObject(item.getOptions());
			DebugLog.log("options", item.getOptions());
			zappKey = jo.getString("zappKey").trim();
			if (zappKey.equals("null")) {
				zappKey = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zappKey;
	}

	/**
	 * initViews must run before the callback is built, because SwitchAppInfoCallback writes to the
	 * views it creates.
	 */
	@Override
	public void bindEntry(EngineEvent event) {
		super.bindEntry(event);
		initViews();
		dataLoader = new DelayedCallback(new SwitchAppInfoCallback(this));
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		loadAppItems();
	}

	/**
	 * With no child items, appItem keeps its previous value and the callback does not fire, so the
	 * views stay unfilled and the download and switch actions do nothing on a first load.
	 */
	private void loadAppItems() {
		List<Item> firstChild = AppUtils.getChildItemsOf(currentEntry.getItemId().longValue());
		currentItem = AppUtils.findItem(currentEntry.getItemId(), currentEntry.getParentId());

		if (firstChild.size() > 0) {
			appItem = firstChild.get(0);
			dataLoader.triggerCallback();
		}
	}

	private void initViews() {
		rootLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.switch_or_download_app"),
				null);
		listContainer.addView(rootLayout, fullParams);

		titleText = (TextView) rootLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.switch_or_download_app_title"));
		subtitleText = (TextView) rootLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.switch_or_download_app_subtitle"));
		descriptionText = (TextView) rootLayout
				.findViewById(ResourceIndex.lookupId("R.id.switch_or_download_app_des"));
		titleText.setTextSize(textSize);
		subtitleText.setTextSize(textSize - 2);
		descriptionText.setTextSize(textSize - 1);

		iconImage = (SpotliveImageView) rootLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.switch_or_download_app_img"));
		// The icon is a square a quarter of the screen width, and each action icon is a third of
		// that with equal weight; for example, 720 px gives a 180 px icon and 60 px actions.
		int w = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				w, w);
		lp.gravity = Gravity.CENTER;
		iconImage.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				w / 3, w / 3);
		lp2.gravity = Gravity.CENTER;
		lp2.weight = 1;

		shareImage = (SpotliveImageView) rootLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.switch_or_download_app_share"));
		favoriteImage = (SpotliveImageView) rootLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.switch_or_download_app_favorite"));
		// Hidden until SwitchAppInfoCallback knows the favorite state.
		favoriteImage.setVisibility(View.GONE);
		ratingImage = (SpotliveImageView) rootLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.switch_or_download_app_rating"));

		shareImage.setLayoutParams(lp2);
		favoriteImage.setLayoutParams(lp2);
		ratingImage.setLayoutParams(lp2);

		shareImage.setOnClickListener(new ShareClickListener(this));
		favoriteImage.setOnClickListener(new FavoriteClickListener3(this));
		ratingImage.setOnClickListener(new RatingClickListener2(this));

		switchButton = (AyButton) rootLayout
				.findViewById(ResourceIndex.lookupId("R.id.switch_or_download_switch"));
		downloadButton = (AyButton) rootLayout
				.findViewById(ResourceIndex.lookupId("R.id.switch_or_download_download"));

		switchButton.setText("切换APP");
		downloadButton.setText("下载APP");

		switchButton.setOnClickListener(new SwitchClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}

	/**
	 * The dialog is built on the activity at the top of ActivityStack rather than on this module's
	 * context; confirming runs launchZappDownload, and cancelling just dismisses it.
	 */
	final void showSwitchDialog() {
		new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
				.setMessage("确定切换吗?").setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new ConfirmSwitchListener(this))
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new DismissDialogListener(this))
				.create().show();
	}

	/**
	 * Passes the item's ids and a fixed code to the inherited loadData.
	 */
	void reportItemClick(Item item) {
		loadData(item.getItemId(), item.getParentId(),
				"100000019", "", null);
	}

	/**
	 * Needs both appItem and a zapp key, and returns quietly without either.
	 */
	final void launchZappDownload() {
		if (appItem == null)
			return;
		String zappKey = getZappKey(appItem);
		if (zappKey == null)
			return;
		// A new AppInfoTask starts only when none exists or the previous one is no longer busy,
		// which prevents overlapping downloads from repeated confirms.
		if (downloadTask == null
				|| (downloadTask != null && !downloadTask.isBusy())) {
			downloadTask = new AppInfoTask(AppSettings.ayfoUrl + zappKey,
					context, false, true);
			downloadTask.execute(new String[] {});
		}
	}

	/**
	 * The entry counts as favorited when FavoriteManager finds a favorite for its item id.
	 */
	final boolean isFavorite() {
		return FavoriteManager.findFavorite(currentEntry.getItemId()) != null;
	}

	/**
	 * Re-syncs the icon and the flag on resume, since the favorite may have changed elsewhere, for
	 * example after returning from login.
	 */
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (isFavorite()) {
			favoriteImage
					.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteImage
					.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}

	/**
	 * Clearing switching lets FavoriteClickListener3 accept the next toggle, and favorited is
	 * re-derived from FavoriteManager rather than trusted from the click.
	 */
	@Override
	public void onDismiss() {
		switching = false;
		if (isFavorite()) {
			favoriteImage
					.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteImage
					.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}
}
