/*
 * Shows the user's picture favorites as a waterfall of fixed-width columns inside a scroll view,
 * with an empty message when there are none. refresh and onDismiss clear the columns, increment
 * loadGeneration and call loadFavorites, which inflates the scroll view and sets up the columns.
 * One BitmapLoadTask per favorite then loads its thumbnail in the background. Each loaded image
 * becomes a view in the column with the smallest height sum, carrying the favorite's position for
 * the tap, long-press and delete listeners.
 */
package com.dalrator.sdk.ui.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.view.pubu.FlowView;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaterfallFavoriteModule extends SpotliveModule implements
		DismissListener {
	LinearLayout headerLayout;
	LinearLayout footerLayout;
	ScrollView scrollView;
	LinearLayout.LayoutParams imageLayoutParams;

	int selectedIndex;
	ImageOptions imageConfig;
	ImageRequest currentRequest;
	BitmapLoadTask loadTask;
	/**
	 * Picture favorites from FavoriteManager; the index stored on each FlowView is a position in
	 * this list.
	 */
	List favorites;

	GridView gridView;
	int columnWidth;

	private int[] columnHeights;

	private Display display;
	/** Placement mode: 2 appends new views at the bottom of a column, other values insert them at the top. */
	private int columnMode = 2;

	/** How many columns the waterfall has. */
	private int columnTotal = 3;

	/** Store the information of each column. */
	private HashMap[] columnMaps = null;

	/** The height of each column. */
	private int[] columnHeightSums;
	/** How many pictures in each column. */
	private int[] columnCounts;
	/** The list of all columns. */
	private ArrayList columnLayouts;
	/** The view to hold all elements. */
	private LinearLayout waterfallContainer;
	private int pageSize = 30;
	private int startIndex = 0;

	private int nextIndex = 0;

	/**
	 * Incremented by refresh and onDismiss; each BitmapLoadTask captures this value when it is
	 * created and shows its image only while the value still matches.
	 */
	private int loadGeneration = 0;

	public WaterfallFavoriteModule(Context context) {
		super(context);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		if(gridView != null )  gridView = null;
		 viewList.add(headerLayout);
		 viewList.add(footerLayout);
		 viewList.add(waterfallContainer);
		 viewList.add(scrollView);
		 
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		// Only stores the entry, sets the empty text and hides the title bar; the columns are
		// built later by refresh or onDismiss through loadFavorites.
		currentEntry = entry;
		setEmptyText(AppUtils.getStringById(context, ResourceIndex
				.lookupId("R.string._go_to_the_collection_")));
		titleBar.setVisibility(View.GONE);
	}

	private void loadFavorites() {
		favorites = FavoriteManager.getFavoriteEntries("picture");
		// With no favorites, the empty state is shown and no scroll view or columns are created.
		if (favorites.size() == 0) {
			updateEmptyState();
		} else {
			scrollView = (ScrollView) View.inflate(context, ResourceIndex
					.lookupId("R.layout.photoalbummodule"), null);
			scrollView.setVerticalScrollBarEnabled(false);
			listContainer.addView(scrollView, fullParams);
			initColumns();
		}

	}

	/**
	 * Set the column width and reset the bookkeeping of every column.
	 */
	private void initColumns() {
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
		// Each column gets a third of the display width plus 2 pixels; on a 720-pixel-wide display
		// that is 720 / 3 + 2 = 242.
		columnWidth = (display.getWidth() / columnTotal) + 2;
		columnHeightSums = new int[columnTotal];
		columnMaps = new HashMap[columnTotal];
		columnCounts = new int[columnTotal];
		columnHeights = new int[columnTotal];
		for (int i = 0; i < columnTotal; i++) {
			// Counts start at -1, so the first image placed in a column gets key 0 in that
			// column's map.
			columnCounts[i] = -1;
			columnHeights[i] = -1;
			columnMaps[i] = new HashMap();
		}
		initContainer();
	}

	private void initContainer() {
		waterfallContainer = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.waterfall_container"));

		waterfallContainer.setPadding(2, 2, 2, 2);

		columnLayouts = new ArrayList();
		for (int i = 0; i < columnTotal; i++) {
			LinearLayout itemLayout = new LinearLayout(context);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(0, 0, 0, 0);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			columnLayouts.add(itemLayout);
			waterfallContainer.addView(itemLayout);
		}

		// Image loading starts only after the column layouts exist, because addImageView adds
		// views into them.
		loadImages(startIndex, pageSize);
	}

	private void loadImages(int startIndex, int length) {
		int totalRow = favorites.size();
		// One task is started per favorite, and each remembers its position j because tasks can
		// finish in any order.
		for (int j = 0; j < totalRow; j++) {
			Favorite fav = (Favorite) favorites.get(j);
			Item item = FavoriteManager.findItem(fav.getItemId());
			// The request asks for the "albumicon" kind at the screen size setting, for the item
			// found by the favorite's item id.
			currentRequest = AppUtils.createRequestParams(item.getItemId() + "",
					"1", AppSettings.screenSizeParam,
					"albumicon", "0_0");

			String requestString = AppUtils.buildItemImageUrl(currentItemInfo,
					item.getTime(), currentRequest);

			loadTask = new BitmapLoadTask(currentRequest, context);
			loadTask.favoriteIndex = j;
			loadTask.execute(requestString);
		}
	}

	class BitmapLoadTask extends android.os.AsyncTask {
		ImageLoader imageCache;
		ImageRequest request;
		Context context;
		int favoriteIndex;
		/**
		 * Set from the module's loadGeneration when the task is created.
		 */
		final int generation = loadGeneration;

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a background thread; AsyncTask passes the bitmap to onPostExecute on the
			// main thread.
			return this.fetchBitmap((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showBitmap((Bitmap) result);
		}

		public BitmapLoadTask(ImageRequest request, Context context) {
			this.request = request;
			this.context = context;
		}

		protected Bitmap fetchBitmap(String... params) {

			imageCache = new ImageLoader(params[0], request, null, imageConfig);
			return imageCache.loadBitmap(context);
		}

		protected void showBitmap(Bitmap image) {
			super.onPostExecute(image);
			// Null bitmaps and results from an earlier load are dropped; otherwise nextIndex is
			// set to this task's favorite position, so addImageView tags the view with the right
			// favorite.
			if (image != null && generation == loadGeneration) {
				nextIndex = favoriteIndex;
				addImageView(image);
			}
		}
	}

	/**
	 * Add a flow view for the image to the shortest column.
	 */
	private void addImageView(Bitmap image) {

		View view = LayoutInflater.from(context).inflate(ResourceIndex
				.lookupId("R.layout.infos_list"), null);
		view.setLayoutParams(new FrameLayout.LayoutParams(columnWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (imageLayoutParams == null) imageLayoutParams = new LinearLayout.LayoutParams(
				columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		FlowView flowView = (FlowView) view.findViewById(ResourceIndex
				.lookupId("R.id.news_pic"));
		if (image != null) {
			flowView.setLayoutParams(imageLayoutParams);
			flowView.setImageBitmap(image);
		}

		// The index is the position in favorites of the favorite this image belongs to. The click
		// and delete listeners use it as a position in favorites.
		flowView.setIndex(nextIndex);
		flowView.setEntry(currentEntry);

		view.setTag(flowView);

		TextView textView = (TextView) view.findViewById(ResourceIndex
				.lookupId("R.id.news_pic_title"));
		textView.setVisibility(View.VISIBLE);
		String title = FavoriteManager
				.findItem(
						((Favorite) favorites.get(nextIndex)).getItemId())
				.getTitle();

		// An empty title is shown as "No title".
		textView.setText(title.equals("") ? "No title" : title);
		ImageView deleteButton = (ImageView) view.findViewById(ResourceIndex
				.lookupId("R.id.favorite_delete_img"));
		deleteButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.deleteimagebutton"));
		// The view is measured at exactly columnWidth with an unconstrained height, so its height
		// can be added to the column's sum before layout.
		view.measure(View.MeasureSpec.makeMeasureSpec(columnWidth,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		flowView.setOnClickListener(new FavoriteClickListener2(this,
				deleteButton, flowView));
		flowView.setOnLongClickListener(new FavoriteLongClickListener(this,
				deleteButton, flowView));
		nextIndex++;

		int imageHeight = view.getMeasuredHeight();
		DebugLog.log("MainActivity", "w:" + view.getMeasuredWidth() + ",h:"
				+ imageHeight);

		// The chosen column is stored on the FlowView, and that column's count and height sum are
		// updated before the view is placed.
		int columnIndex = shortestColumn(columnHeightSums);
		flowView.setColumnIndex(columnIndex);
		columnCounts[columnIndex]++;
		columnHeightSums[columnIndex] += imageHeight;
		HashMap columnInfo = columnMaps[columnIndex];

		// With the field's value of 2, views are appended, and the map records the column's height
		// sum after each view, keyed by that view's position in the column.
		if (columnMode == 2) {
			/*
			 * Append the new view and record the column's total height at its
			 * position.
			 */
			columnInfo.put(new Integer(columnCounts[columnIndex]),
					new Integer(columnHeightSums[columnIndex]));
			((LinearLayout) columnLayouts.get(columnIndex)).addView(view);
		} else {
			// Insert-at-top path: every stored height moves up one key and grows by the new
			// image's height; for example, {0: 100} with a 50-pixel image becomes {0: 50, 1: 150}.
			for (int i = columnCounts[columnIndex] - 1; i >= 0; i--) {
				/* Drag down all the photos in the same column. */
				Integer itemHeight = (Integer) columnInfo.get(new Integer(i));
				columnInfo.put(new Integer(i + 1), new Integer(itemHeight
						.intValue()
						+ imageHeight));
			}
			/* Put the new photo at the top of the column. */
			columnInfo.put(new Integer(0), new Integer(imageHeight));
			((LinearLayout) columnLayouts.get(columnIndex)).addView(view, 0);
		}

		columnHeights[columnIndex] = columnCounts[columnIndex];

	}

	/**
	 * Returns the index of the smallest value and keeps the first one on ties, because the
	 * comparison is strict; sums {120, 90, 90} give column 1.
	 */
	private int shortestColumn(int[] columnHeights) {
		int size = columnHeights.length;
		int low = 0;
		for (int i = 0; i < size; i++) {
			if (columnHeights[i] < columnHeights[low]) low = i;
		}
		return low;
	}

	@Override
	public void refresh() {
		if (listAdapter != null) {
			favorites = FavoriteManager.getFavoriteEntries("picture");
			listAdapter.notifyDataSetChanged();
		}
		// Clearing favorites and the columns and resetting nextIndex to 0 starts the reload from
		// an empty state; images from earlier loads are ignored.
		if (favorites != null)
			favorites.clear();
		if (waterfallContainer != null)
			waterfallContainer.removeAllViews();
		if (columnLayouts != null)
			columnLayouts.clear();
		nextIndex = 0;
		// Tasks still running from the previous load now carry an older generation, so showBitmap
		// drops their images.
		loadGeneration++;
		// All list content, including the old scroll view, is removed before loadFavorites
		// inflates a new one.
		listContainer.removeAllViews();
		loadFavorites();
	}

	@Override
	public void onDismiss() {
		// Runs the same reset and rebuild as refresh, so the waterfall is reloaded from
		// FavoriteManager after a dismissal.
		if (listAdapter != null) listAdapter.notifyDataSetChanged();
		if (favorites != null) favorites.clear();
		if (waterfallContainer != null)
			waterfallContainer.removeAllViews();
		if (columnLayouts != null) columnLayouts.clear();
		nextIndex = 0;
		loadGeneration++;
		listContainer.removeAllViews();
		loadFavorites();
	}
}
