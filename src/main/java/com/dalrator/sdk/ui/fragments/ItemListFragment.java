/*
 * Shows items in a refreshable list, loaded through FollowingHelper.loadFollowing with the static
 * context and this fragment as the callback. onCreate starts the load once per fragment creation.
 * onLoaded replaces the items list with parsed Item entries and refreshes the adapter if the view
 * exists. The inner adapter draws each Item as a thumbnail, its title and its app name, reading
 * the same items list by position. No click handling is attached.
 */
package com.dalrator.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.misc.FollowingHelper;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ItemListFragment extends Fragment implements SwitchCallback {

	private RefreshListView listView;
	ItemAdapter adapter;
	/**
	 * Static: holds the context from the latest newInstance call, is shared by all instances and
	 * is needed before onCreate runs the load.
	 */
	private static Context appContext;
	/**
	 * Replaced whole by onLoaded and read by the adapter.
	 */
	private List items;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("TestFragment", "TestFragment-----onCreate");

		items = new ArrayList();

		// The load starts here and not in onResume, so returning to the foreground does not
		// reload.
		FollowingHelper.loadFollowing(appContext, this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d("TestFragment", "TestFragment-----onCreateView");

		View view = inflater.inflate(ResourceIndex.lookupId("R.layout.lay1"),
				container, false);

		// With no context the list gets no adapter, and onLoaded skips the refresh.
		if (appContext != null) {
			listView = (RefreshListView) view.findViewById(ResourceIndex
					.lookupId("R.id.fragment_favorite"));
			adapter = new ItemAdapter(appContext);
			listView.setAdapterAndUpdateTime(adapter);
		}
		return view;
	}

	public void onResume() {
		// called every time in the foreground
		super.onResume();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d("TestFragment", "TestFragment-----onDestroy");
	}

	public static ItemListFragment newInstance(Context context) {
		ItemListFragment fragment = new ItemListFragment();
		appContext = context;
		return fragment;
	}

	@Override
	public void onLoaded(String jsonString) {
		// A new list is assigned; the adapter reads this field on each call, so it sees the new
		// data after the notify below.
		items = AppJsonParser.parseItems(jsonString, Item.completeModify);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	class ItemAdapter extends BaseAdapter {

		Context context;
		LinearLayout row, content;
		int imageSize;
		ImageOptions imageOptions;

		public ItemAdapter(Context context) {
			this.context = context;

			// The thumbnail side is screen height divided by 8; e.g. 1280 gives 160, with text
			// rows of 80 each.
			imageSize = SpotliveTabBarRootActivity.getScreenHeight() / 8;

			imageOptions = new ImageOptions();
			imageOptions.setHeight(imageSize);
			imageOptions.setWidth(imageSize);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the item; every id is 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ModuleViews moduleViews;
			// New rows are built only when nothing is recycled, and the ModuleViews holder rides
			// in the tag for reuse.
			if (convertView == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				content = new LinearLayout(context);
				content.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
				content.setOrientation(LinearLayout.VERTICAL);
				moduleViews = new ModuleViews();
				moduleViews.logoImage = new SpotliveImageView(context);
				row.addView(moduleViews.logoImage, new FrameLayout.LayoutParams(
						imageSize, imageSize));

				moduleViews.titleText = new TextView(context);
				moduleViews.priceText = new TextView(context);
				moduleViews.titleText.setTextSize(AppSettings.textSize - 5);
				moduleViews.titleText.setPadding(3, 8, 0, 5);
				moduleViews.priceText.setTextSize(AppSettings.textSize - 6);
				moduleViews.priceText.setPadding(3, 5, 0, 8);
				content.addView(moduleViews.titleText,
						new FrameLayout.LayoutParams(-1, imageSize / 2));
				content.addView(moduleViews.priceText,
						new FrameLayout.LayoutParams(-1, imageSize / 2));
				moduleViews.titleText.setGravity(Gravity.BOTTOM);
				moduleViews.priceText.setGravity(Gravity.BOTTOM);
				content.setPadding(8, 0, 0, 0);
				row.addView(content);

				row.setPadding(5, 5, 5, 5);
				row.setFocusable(false);
				row.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));

				convertView = row;
				convertView.setTag(moduleViews);
			} else {
				moduleViews = (ModuleViews) convertView.getTag();
			}

			// Entries must be Item objects for this cast to succeed.
			Item item = (Item) items.get(position);
			moduleViews.titleText.setLines(2);
			moduleViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
			moduleViews.priceText.setLines(2);
			moduleViews.priceText.setEllipsize(TextUtils.TruncateAt.END);
			moduleViews.titleText.setText(item.getTitle());
			// Unlike the favorite list, the second line is the app name with no prefix.
			moduleViews.priceText.setText(item.getAppName());

			// Image params come from the item id and the media server, and the URL is built from
			// the item's time with no extra query parameter.
			moduleViews.mediaHelper = AppUtils.createRequestParams("" + item.getItemId(),
					"0", AppSettings.mediaServer, "explorer", "0_0");
			String url = AppUtils.buildItemImageUrl(null, "" + item.getTime(),
					moduleViews.mediaHelper);
			// The item's image value, the URL, the params, the square size options and the
			// no_image_icone resource id go to the image view's loader.
			moduleViews.logoImage.loadImage(item.getImage(), url, moduleViews.mediaHelper,
					imageOptions, ResourceIndex.lookupId("R.drawable.no_image_icone"),
					true);

			return convertView;
		}

	}
}
