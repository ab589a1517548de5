/*
 * Lists the stored "flyer" favorites as rows with a thumbnail, a title and a subtitle. A tap opens
 * an entry and a long press offers deletion. bindEntry wires the RefreshListView to HistoryAdapter
 * and the click listeners. All of them share the module's items list, which
 * HistoryAdapter.getCount reloads from FavoriteManager. Because of that reload, each
 * notifyDataSetChanged after resume, dialog dismiss or delete rebuilds the rows from the stored
 * favorites.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryModule extends SpotliveModule implements DismissListener {

	/**
	 * Replaced whenever the adapter count is read. releaseResources sets it to null, so
	 * onResumeRefresh and the listeners expect it to be non-null, which means before release.
	 */
	List items;

	public HistoryModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		items = new ArrayList();
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		// Chooses the empty state from the list as it was last read. The notify below then reloads
		// it.
		if (items.size() == 0) {
			updateEmptyState();
		} else {
			hideEmptyViews();
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void bindEntry(EngineEvent b) {
		hideTitleBar();
		setEmptyText(AppUtils.getStringById(context,
				ResourceIndex.lookupId("R.string._go_to_the_collection_")));
		listContainer.addView(listView, fullParams);
		listAdapter = new HistoryAdapter(context);
		listView.setAdapterAndUpdateTime(listAdapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(
				this));
	}

	/**
	 * position indexes items directly. The message reads as the delete prompt, the title and " ?",
	 * shown on the activity at the top of ActivityStack.
	 */
	void confirmDelete(int position) {
		Context top = (Context) ActivityStack.peekTop().get();
		new AlertDialogBuilder(top)
				.setMessage(
						getResources().getString(
								ResourceIndex.lookupId("R.string.historical_delete"))
								+ " " + ((Item) items.get(position)).getTitle()
								+ " ?")
				.setPositiveButton(
						ResourceIndex.lookupId("R.string.positive"),
						new HistoryDeleteConfirmListener(this, position))
				.setNegativeButton(
						ResourceIndex.lookupId("R.string.cancel"),
						new HistoryDeleteCancelListener(this)).create()
				.show();
	}

	class HistoryAdapter extends BaseAdapter {

		int count;
		LinearLayout rowLayout;

		LinearLayout textLayout;
		Context context;

		public HistoryAdapter(Context entry) {
			super();
			this.context = entry;
		}

		/**
		 * Reloads the favorites on every call, so count matches what is stored. getView and the
		 * listeners then index the list fetched here.
		 */
		public int getCount() {
			items = FavoriteManager.getFavoriteItems("flyer");
			count = items.size();
			return count;
		}

		/**
		 * Returns the position itself, and getItemId always returns 0. Callers read rows through
		 * items instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row is built only when convertView is null. Its ModuleViews holder is stored as the
		 * tag and reused for recycled rows, so only the text and image are rebound each time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews views;
			if (convertView == null) {
				rowLayout = new LinearLayout(context);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				textLayout = new LinearLayout(context);
				textLayout.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
				textLayout.setOrientation(LinearLayout.VERTICAL);

				views = new ModuleViews();
				views.logoImage = new SpotliveImageView(context);
				// The logo is a square of bottomBarHeight, and each text line takes half that
				// height.
				rowLayout.addView(views.logoImage, new FrameLayout.LayoutParams(
						AppSettings.bottomBarHeight,
						AppSettings.bottomBarHeight));

				views.titleText = new TextView(context);
				views.priceText = new TextView(context);

				views.titleText.setTextSize(AppSettings.iconPadding);
				views.titleText.setPadding(3, 8, 0, 5);

				// The subtitle is 3 smaller than the title, e.g. 13 when iconPadding is 16.
				views.priceText.setTextSize(AppSettings.iconPadding - 3);
				views.priceText.setPadding(3, 5, 0, 8);

				textLayout.addView(views.titleText,
						new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								AppSettings.bottomBarHeight / 2));
				textLayout.addView(views.priceText,
						new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								AppSettings.bottomBarHeight / 2));

				views.titleText.setGravity(Gravity.BOTTOM);
				views.priceText.setGravity(Gravity.BOTTOM);
				textLayout.setPadding(8, 0, 0, 0);
				rowLayout.addView(textLayout);
				rowLayout.setPadding(5, 5, 5, 5);
				rowLayout.setFocusable(false);
				rowLayout.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));
				convertView = rowLayout;
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}
			Item item = (Item) items.get(position);
			views.titleText.setLines(2);
			views.titleText.setEllipsize(TextUtils.TruncateAt.END);
			views.priceText.setLines(2);
			views.priceText.setEllipsize(TextUtils.TruncateAt.END);
			views.titleText.setText(item.getTitle());
			views.priceText.setText(item.getSubtitle());
			// The image request uses the item id with the "explorer" source.
			// AppSettings.defaultImageRes is passed to setImage with the item's image and URL.
			views.mediaHelper = AppUtils.createRequestParams(item.getItemId()
					+ "", "0", AppSettings.screenSizeKey, "explorer", "0_0");
			String url = AppUtils.buildImageUrlWithTime(null, item.getTime(),
					views.mediaHelper);
			views.logoImage.setImage(item.getImage(), url, views.mediaHelper,
					null, AppSettings.defaultImageRes);
			return convertView;
		}

	}

	@Override
	public void onDismiss() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
}
