/*
 * Shows a swipeable picture gallery with a bottom button bar. Its pictures come either from the
 * user's picture favorites (local mode) or from the child items of the bound entry. bindEntry
 * picks the mode by consuming FavoriteManager.favoritesLoaded, builds the gallery and bar, and
 * restores the selection from the static savedPosition. GalleryAdapter reads localItems or
 * remoteItems according to localMode. refresh and onDismiss re-check whether the selected picture
 * is a favorite and swap the favorite button icon to match. bindEntry must run before refresh,
 * onHide or onDismiss, because those use the views and lists it creates.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.SwitchCallback;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.view.AyGallery;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemDetailModule extends SpotliveModule implements SwitchCallback,
		DismissListener {
	ImageView backButton;
	LinearLayout buttonBar;
	ImageView menuButton;
	ImageView favoriteButton;
	ImageView downloadButton;
	ImageView shareButton;
	ImageView commentButton;
	RelativeLayout galleryContainer;
	int currentIndex = 0;
	/**
	 * Picture favorites from FavoriteManager, used as the gallery source while localMode is true.
	 */
	List localItems;
	Item currentItem;
	ImageOptions imageConfig;
	AyGallery gallery;
	GalleryAdapter galleryAdapter;
	String cameraDir;
	/**
	 * Static, so FavoriteClickListener2 can store the tapped favorite's position here before this
	 * module binds; bindEntry selects that position in the gallery.
	 */
	public static int savedPosition = 0;
	/**
	 * True when the gallery shows favorites (localItems) rather than the entry's child items
	 * (remoteItems); it is set once per bindEntry.
	 */
	boolean localMode = false;
	boolean isFavorite = false;
	boolean pendingRefresh = false;
	/**
	 * Set once the adapter is attached, so refresh only notifies an adapter the gallery is using.
	 */
	boolean adapterReady = false;
	private List remoteItems = new ArrayList();

	public ItemDetailModule(Context context) {
		super(context);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// The gallery reference is dropped and every view the module created is added to the
		// inherited viewList.
		if(gallery != null ) gallery = null;
		viewList.add(galleryContainer);
		viewList.add(buttonBar);
		viewList.add(backButton);
		viewList.add(menuButton);
		viewList.add(favoriteButton);
		viewList.add(downloadButton);
		viewList.add(shareButton);
		viewList.add(commentButton);
	}

	@Override
	public void onHide() {
		// Reloads the entry's child pictures with type "6", as bindEntry does, and redraws the
		// gallery before the base class hides the module.
		remoteItems = AppUtils.getChildItems(currentEntry.getItemId(),
				"6", 0);
		galleryAdapter.notifyDataSetChanged();
		super.onHide();
		String title = " ";
		// The title falls back to a single space when there is no current item or its title is
		// empty, so "" becomes " ".
		if (currentItem != null) {
			title = currentItem.getTitle();
			if (title.equals("")) title = " ";
		}
		setTitle3(title);
	}

	@Override
	public void refresh() {
		super.refresh();
		// If the gallery has not been built yet, only the favorite icon is updated, using the last
		// known isFavorite.
		if (galleryAdapter != null) {
			localItems = FavoriteManager.getFavoriteItems("picture");
			if (adapterReady) galleryAdapter.notifyDataSetChanged();
			// getSelectedItemPosition() returns -1 when nothing is selected, and the method then
			// returns without touching the icon; otherwise the position indexes localItems or
			// remoteItems by mode.
			int position = gallery.getSelectedItemPosition();
			if (position == -1) return;
			if (localMode){
				isFavorite = FavoriteManager.isFavorite(((Item) localItems.get(position)).getItemId());
				currentItem = ((Item) localItems.get(position));
			}else{
				currentItem = ((Item) remoteItems.get(position));
				isFavorite = FavoriteManager.isFavorite(currentItem.getItemId());
			}
		}
		if (isFavorite)
			favoriteButton.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_success"));
		else
			favoriteButton.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_before"));

	}

	private void resolveCameraDir() {
		// Picks the camera folder path depending on whether external storage is mounted, and keeps
		// the result in cameraDir.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			cameraDir = "/sdcard/DCIM/Camera";
		else
			cameraDir = "/DCIM/Camera";
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		// The flag is read once and cleared, so only the bind right after a favorite tap runs in
		// local mode.
		localMode = FavoriteManager.favoritesLoaded;
		FavoriteManager.favoritesLoaded = false;
		String imagetype = "6";
		resolveCameraDir();
		if (!localMode) {
			// In local mode the base bind is skipped and the favorites list is loaded instead;
			// remoteItems is fetched in both modes.
			super.bindEntry(entry);
		} else {
			localItems = FavoriteManager.getFavoriteItems("picture");
		}

		remoteItems = AppUtils.getChildItems(entry.getItemId(), imagetype, 0);
		galleryContainer = (RelativeLayout) View.inflate(context, ResourceIndex
				.lookupId("R.layout.com_dalrator_sdk_ui_stage_base_aygalleryactivity"), null);
		buttonBar = (LinearLayout) View.inflate(context, ResourceIndex
				.lookupId("R.layout.photoalbum_buttons"), null);

		// The gallery goes into the list area and the bar into the content frame, aligned to the
		// bottom and padded by the list container's bottom padding.
		listContainer.addView(galleryContainer, fullParams);
		contentFrame.addView(buttonBar, fullParams);
		buttonBar.setGravity(Gravity.BOTTOM);
		buttonBar.setPadding(0, 0, 0, listContainer.getPaddingBottom());
		Animation anim = AnimationUtils.loadAnimation(context, ResourceIndex
				.lookupId("R.anim.in_from_bottom"));
		buttonBar.startAnimation(anim);
		// initButtons must run after buttonBar is inflated, because it looks the buttons up inside
		// the bar.
		initButtons();
		gallery = (AyGallery) galleryContainer.findViewById(ResourceIndex
				.lookupId("R.id.ayGalleryActivity"));
		galleryAdapter = new GalleryAdapter(context);
		gallery.setAdapter(galleryAdapter);
		adapterReady = true;
		// Restores the position stored by a favorite tap; it stays 0 unless another class sets it.
		gallery.setSelection(savedPosition);
		gallery
				.setOnItemClickListener(new GalleryItemClickListener(
						this));
		gallery.setOnItemSelectedListener(new FavoriteItemSelectListener(this));
	}

	/**
	 * Feeds the gallery one picture per position and reuses item views through a ModuleViews
	 * holder stored as the view tag.
	 */
	class GalleryAdapter extends BaseAdapter {
		Context context;
		int count;
		Gallery.LayoutParams galleryParams;
		LinearLayout.LayoutParams imageParams;

		Item item;

		public GalleryAdapter(Context context) {
			this.context = context;
			galleryParams = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		@Override
		public int getCount() {
			// The count comes from localItems in local mode, and otherwise from the model
			// handler's count for currentEntry.
			if (localMode)
				count = localItems.size();
			else
				count = EngineCore.modelHandler.getItemCount(currentEntry);
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			// getItem returns the position itself, and getItemId returns 0 for every position.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ModuleViews holder;
			// A new view is inflated only when none is recycled; its image view is set to fill and
			// center-crop once, then cached in the holder.
			if (view == null) {
				holder = new ModuleViews();
				view = View
						.inflate(
								context,
								ResourceIndex
										.lookupId("R.layout.com_dalrator_sdk_ui_stage_base_aygalleryactivity_item"),
								null);
				view.setLayoutParams(galleryParams);
				holder.logoImage = (SpotliveImageView) view
						.findViewById(ResourceIndex
								.lookupId("R.id.ayGalleryItemImage"));
				holder.logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.logoImage.setLayoutParams(imageParams);
				view.setTag(holder);
			} else
				holder = (ModuleViews) view.getTag();

			// In local mode the stored favorite is resolved to the full Item by its id through
			// FavoriteManager.findItem; otherwise the entry's child item at this position is used.
			if (localMode)
				item = (FavoriteManager
						.findItem(((Item) localItems.get(position))
								.getItemId()));
			else
				item = (Item) remoteItems.get(position);				
			// The request uses the item id, the screen size setting and the "albumphoto" kind, the
			// same parameters saveItemPicture builds.
			holder.mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.screenSizeParam,
					"albumphoto", "0_0");
			String requestString = AppUtils.buildItemImageUrl(currentItemInfo, item.getTime(), holder.mediaHelper);
			holder.logoImage.loadImage(item.getImage(), requestString, holder.mediaHelper,
					imageConfig, Integer.valueOf(AppSettings.thumbnailSize), true);
			return view;

		}
	}

	/**
	 * Saves an item's picture into filePath. It builds the same "albumphoto" request as the
	 * gallery, loads the bitmap with ImageLoader.loadBitmap on the calling thread, and names the
	 * file with the item's title, then the current time in milliseconds, then ".png".
	 */
	final void saveItemPicture(String filePath, Item item) {
		ImageRequest request = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.screenSizeParam,
				"albumphoto", "0_0");
		String requestString = AppUtils.buildItemImageUrl(currentItemInfo, item.getTime(), request);

		ImageLoader loader = new ImageLoader(requestString, request, null,
				null);
		String mPicsName = item.getTitle() + System.currentTimeMillis() + ".png";
		AppUtils.saveImageToGallery(context, filePath, mPicsName,
				loader.loadBitmap(context));
		// The media scanner is asked to scan the saved file, so gallery apps can
		// list the saved image.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(filePath, mPicsName)));
		context.sendBroadcast(intent);

	}

	@Override
	public void teardown() {
		super.teardown();
		// Leaves local mode, so a reused module shows remote items until bindEntry reads the
		// favorites flag again.
		localMode = false;
	}

	@Override
	public void onLoaded(String url) {
	}

	/**
	 * Sets currentItem from currentIndex, taken from localItems in local mode or from the model
	 * handler's items for the entry otherwise.
	 */
	final void loadCurrentItem() {
		if (localMode)
			currentItem = (Item) localItems.get(currentIndex);
		else
			currentItem = EngineCore.modelHandler
					.getItemAt(currentEntry, currentIndex);
	}

	/**
	 * Looks up the five bar buttons inside buttonBar and gives each a listener that holds this
	 * module; buttonBar must be inflated first.
	 */
	private void initButtons() {
		// 初始化view
		backButton = (ImageView) buttonBar.findViewById(ResourceIndex
				.lookupId("R.id.photo_btn_fanhuishoucang"));
		backButton
				.setOnClickListener(new ItemActionClickListener(this));

		favoriteButton = (ImageView) buttonBar.findViewById(ResourceIndex
				.lookupId("R.id.photo_btn_shoucang"));
		favoriteButton.setOnClickListener(new LoginPictureClickListener(this));

		downloadButton = (ImageView) buttonBar.findViewById(ResourceIndex
				.lookupId("R.id.photo_btn_xiazai"));
		downloadButton
				.setOnClickListener(new RefreshClickListener(this));

		shareButton = (ImageView) buttonBar.findViewById(ResourceIndex
				.lookupId("R.id.photo_btn_fenxiang"));
		shareButton
				.setOnClickListener(new LocationClickListener(this));

		commentButton = (ImageView) buttonBar.findViewById(ResourceIndex
				.lookupId("R.id.photo_btn_pingjia"));
		commentButton
				.setOnClickListener(new LoginActionClickListener(
						this));
	}

	@Override
	public void onDismiss() {
		// Clears pendingRefresh and re-reads whether the current picture is a favorite;
		// currentItem must already be set, or getItemId throws a NullPointerException.
		pendingRefresh = false;
		isFavorite = FavoriteManager.isFavorite(currentItem.getItemId());
		if (isFavorite)
			favoriteButton.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_success"));
		else
			favoriteButton.setImageResource(ResourceIndex
					.lookupId("R.drawable.shoucang_icon"));
	}

}
