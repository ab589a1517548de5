/*
 * Lists the "goods" favourites in a pull-to-refresh list. bindEntry wires a CollectionAdapter and
 * the click listeners; the adapter refetches the items field from FavoriteManager on each
 * getCount, so getView, the listeners and the delete dialog all index the list it last fetched. A
 * tap goes to loadData through CollectionItemClickListener, a long press to confirmDelete, whose
 * dialog buttons are CollectionDeleteListener and CollectionCancelListener. Resume and dialog
 * dismissal redraw the list.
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

public class CollectionModule extends SpotliveModule implements DismissListener {
	/**
	 * The list view and an empty items list exist before bindEntry, so onResumeRefresh can read
	 * items.size() even before the adapter has run.
	 */
	public CollectionModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		items = new ArrayList();
	}

	List items;

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		// With no favourites the empty state, whose text bindEntry sets, is shown; otherwise the
		// empty views are hidden.
		if (items.size() == 0)
			updateEmptyState();
		else
			hideEmptyViews();
		// listAdapter is null until bindEntry runs, so an earlier resume skips the redraw.
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	@Override
	public void bindEntry(EngineEvent params) {
		hideTitleBar();
		setEmptyText(AppUtils.getStringById(context, ResourceIndex.lookupId("R.string._go_to_the_collection_")));

		listContainer.addView(listView, fullParams);

		listAdapter = new CollectionAdapter(context);
		listView.setAdapterAndUpdateTime(listAdapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
		listView.setOnItemLongClickListener(new CollectionItemLongClickListener(this));
	}

	/**
	 * position is already header-corrected by the long-click listener, e.g. a long press on list
	 * row 3 names items.get(2) and hands index 2 to CollectionDeleteListener.
	 */
	void confirmDelete(int position) {
		new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
				.setMessage(getResources().getString(ResourceIndex.lookupId("R.string.historical_delete")) + " "
						+ ((Item) items.get(position)).getTitle() + " ?")
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new CollectionDeleteListener(this, position))
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new CollectionCancelListener(this)).create().show();
	}

	@Override
	public void onDismiss() {
		// Redrawing makes the adapter's getCount fetch the favourites again.
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	class CollectionAdapter extends BaseAdapter {
		int itemCount;
		Context context;
		LinearLayout row, textColumn;

		public CollectionAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Refetching here makes every redraw, including the one after a delete, show
			// FavoriteManager's current "goods" favourites.
			items = FavoriteManager.getFavoriteItems("goods");
			itemCount = items.size();
			return itemCount;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position, not the Item; the listeners read items directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews views;
			// A new row is built only when none is recycled: a square image of listImageSize
			// beside a vertical column with title and subtitle, each half the image height, e.g.
			// 50 high for a size of 100; the ModuleViews holder rides on the row's tag.
			if (convertView == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				textColumn = new LinearLayout(context);
				textColumn.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
				textColumn.setOrientation(LinearLayout.VERTICAL);
				views = new ModuleViews();
				views.logoImage = new SpotliveImageView(context);
				row.addView(views.logoImage, new FrameLayout.LayoutParams(AppSettings.listImageSize, AppSettings.listImageSize));
				views.titleText = new TextView(context);
				views.priceText = new TextView(context);
				views.titleText.setTextSize(AppSettings.listTextSize);
				views.titleText.setPadding(3, 8, 0, 5);
				views.priceText.setTextSize(AppSettings.listTextSize - 3);
				views.priceText.setPadding(3, 5, 0, 8);
				textColumn.addView(views.titleText,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, AppSettings.listImageSize / 2));
				textColumn.addView(views.priceText,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, AppSettings.listImageSize / 2));
				views.titleText.setGravity(Gravity.BOTTOM);
				views.priceText.setGravity(Gravity.BOTTOM);
				textColumn.setPadding(8, 0, 0, 0);
				row.addView(textColumn);
				row.setPadding(5, 5, 5, 5);
				row.setFocusable(false);
				row.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
				convertView = row;
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}
			Item item = (Item) items.get(position);
			// Lines and ellipsizing are set on each bind, so every row, recycled or new, shows at
			// most two lines per text, cut at the end.
			views.titleText.setLines(2);
			views.titleText.setEllipsize(TextUtils.TruncateAt.END);
			views.priceText.setLines(2);
			views.priceText.setEllipsize(TextUtils.TruncateAt.END);
			views.titleText.setText(item.getTitle());
			views.priceText.setText(item.getSubtitle());
			// The image request is rebuilt per row from the item id, and the URL adds the item's
			// time and currentItemInfo.
			views.mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.imageSizeSpec, "explorer", "0_0");
			String url = AppUtils.buildImageUrl(currentItemInfo, item.getTime(), views.mediaHelper);
			views.logoImage.loadImage(item.getImage(), url, views.mediaHelper, null, AppSettings.imageLoadMode);
			return convertView;
		}
	}
}
