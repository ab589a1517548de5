/*
 * Shows an item's title and subtitle header above a grid of text-only buttons, one for each item
 * queried for that item, up to maxItems. createView builds the header and grid once and keeps them
 * in fields. refresh then calls fillData, which reads those fields, so createView must run first.
 * fillData builds a new adapter on every refresh, and shows the more link when the list is longer
 * than the cap.
 */
package com.dalrator.sdk.ui.module.itemlist;

import static com.dalrator.sdk.engine.ResourceIndex.lookupId;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 矩阵的标题按钮列表，含标题，含按钮，每个item为一个按钮，每个item不含图片。可定义列数。
 * 
 */
public class ButtonGridModule extends BaseModule implements ModuleView {
	LinearLayout container;
	TextView subtitleView;
	RelativeLayout headerLayout;
	TextView titleView;
	List<Item> items;

	DalratorGridView gridView;
	ButtonAdapter adapter;

	/**
	 * Column count; createView divides the screen width by it, so a 1080-pixel screen gives
	 * 360-pixel columns.
	 */
	int columns = 3;
	/**
	 * Cap on the number of buttons shown; MoreButtonClickListener also passes it on as the start
	 * index.
	 */
	int maxItems = 15;
	FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	TextView moreText;

	public ButtonGridModule(Context context) {
		super(context);
	}

	private void fillData(Item item) {
		String title = item.getTitle();
		String subtitle = item.getSubtitle();

		if (AppUtils.isTitleHidden(item)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		if (subtitle == null || "".equals(subtitle)) {
			subtitleView.setVisibility(View.GONE);
		} else {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);
		}

		items = AppUtils.queryItemsSorted(item.getItemId().longValue(), 0,
				1);
		List<Item> shownItems = new ArrayList<Item>();
		// With 20 items and maxItems 15, the first 15 are copied; with 15 or fewer, the queried
		// list itself is passed on.
		if (items.size() > maxItems) {
			for (int i = 0; i < maxItems; i++)
				shownItems.add(items.get(i));
		} else {
			shownItems = items;
		}
		// The more image and link are shown only when items were cut off, and the link's listener
		// is given this module and the item.
		if (items.size() > maxItems) {
			headerLayout.findViewById(lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
			moreText.setOnClickListener(new MoreButtonClickListener(this, item));
		} else {
			headerLayout.findViewById(lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		}

		titleView.setText(item.getTitle());
		adapter = new ButtonAdapter(context, shownItems);

		gridView.setAdapter(adapter);
	}

	@Override
	public View createView(Item item) {
		this.currentItem = item;
		// Views are built only on the first call; later calls just update currentItem and return
		// the same container.
		if (container == null) {
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			headerLayout = (RelativeLayout) View.inflate(context,
					lookupId("R.layout.macro_more_layout"), null);
			titleView = (TextView) headerLayout
					.findViewById(lookupId("R.id.macro_more_title"));
			subtitleView = (TextView) headerLayout
					.findViewById(lookupId("R.id.macro_more_subtitle"));
			moreText = (TextView) headerLayout
					.findViewById(lookupId("R.id.macro_more_check_txt"));
			titleView.setTextSize(titleTextSize);
			titleView.setTextColor(AppSettings.textColor);

			headerLayout.setPadding(padding, paddingTop, padding, paddingBottom);

			int itemWidth = SpotliveTabBarRootActivity.getScreenWidth()
					/ columns;
			gridView = (DalratorGridView) View.inflate(context,
					lookupId("R.layout.touchset_gridview"), null);
			gridView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			int vspacing = (int) AppUtils.scaleByScreen(10, 0f, 0f);
			gridView.setVerticalSpacing(vspacing);
			gridView.setColumnWidth(itemWidth);
			gridView.setNumColumns(columns);
			// A transparent selector, so pressed cells draw no highlight.
			gridView.setSelector(new ColorDrawable(0));
			container.setPadding(padding, paddingTop, padding, paddingBottom);
			container.addView(headerLayout, fullParams);
			container.addView(gridView, fullParams);
		}
		return container;
	}

	@Override
	public void refresh() {
		fillData(currentItem);
	}

	/**
	 * Adapter for the grid: one AyButton per item, sized to a fixed width and wired to open that
	 * item.
	 */
	class ButtonAdapter extends BaseAdapter {

		Context context;
		List<Item> items;
		int textSize;
		AbsListView.LayoutParams buttonParams;

		public ButtonAdapter(Context context, List<Item> items) {
			this.context = context;
			textSize = (int) AppUtils.scaleByScreen(12, 10, 13);
			this.items = items;
			// Width is the display width over 3.5, e.g. 1080 / 3.5 = 308.57, truncated to 308
			// pixels.
			int buttonWidth = (int) ((SpotliveTabBarRootActivity.displayMetrics.widthPixels / 3.5));
			buttonParams = new AbsListView.LayoutParams(buttonWidth,
					AbsListView.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position, not the Item; code that needs the Item reads the items list.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ButtonHolder holder;
			// A new button is made only when there is no view to recycle; its holder is stored as
			// the tag and read back on reuse.
			if (convertView == null) {
				holder = new ButtonHolder();
				holder.button = new AyButton(context);
				holder.button.setLayoutParams(buttonParams);

				convertView = holder.button;
				convertView.setTag(holder);
			} else {
				holder = (ButtonHolder) convertView.getTag();
			}

			final Item item = (Item) items.get(position);
			holder.button.setTitle(item.getTitle());
			// A new listener is set on every bind, so a recycled button opens the item now at this
			// position.
			holder.button.setOnClickListener(new ButtonItemClickListener(this,
					item));
			return convertView;
		}

	}

	class ButtonHolder {
		AyButton button;
	}

}
