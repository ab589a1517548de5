/*
 * Shows an optional title above a horizontally scrolling row of item cards, each with an image, a
 * title and up to two prices. createView builds the title and list once. refresh needs those
 * views: it sets selectedItem, applies the title and installs a new HorizontalAdapter over the
 * queried items. The adapter sizes every image from the first item and fills each card's prices
 * and image request. It also binds a click listener that opens that card's item.
 */
package com.dalrator.sdk.ui.module.itemlist;

import static com.dalrator.sdk.engine.ResourceIndex.lookupId;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.ItemSize;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.horizontallistview.AbsHorizontalListView;
import com.dalrator.sdk.ui.view.horizontallistview.HorizontalListView;

import java.util.List;

public class HorizontalModule extends BaseModule implements ModuleView {
	HorizontalListView listView;
	List<Item> items;
	HorizontalAdapter adapter;
	LinearLayout container;
	TextView titleView;
	LinearLayout.LayoutParams itemParams;

	public HorizontalModule(Context context) {
		super(context);
	}

	@Override
	public View createView(Item item) {
		this.currentItem = item;
		// Views are created only on the first call; later calls only replace currentItem.
		if (container == null) {
			itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			titleView = new TextView(context);
			titleView.setTextSize(titleTextSize);
			titleView.setTextColor(AppSettings.titleColor);

			listView = new HorizontalListView(context);
			listView.setSelector(new ColorDrawable(0));
			listView.requestDisallowInterceptTouchEvent(true);

			container.addView(titleView, itemParams);
			container.addView(listView, itemParams);

		}
		return container;
	}

	@Override
	public void refresh() {
		this.selectedItem = currentItem;

		// When shown, the title gets side and top padding but none below, since the list sits
		// right under it.
		if (AppUtils.isTitleHidden(currentItem)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(currentItem.getTitle());
			titleView.setVisibility(View.VISIBLE);
			titleView.setPadding(padding, paddingTop, padding, 0);

		}

		items = AppUtils.queryItemsSorted(currentItem.getItemId().longValue(),
				0, 1);
		adapter = new HorizontalAdapter(items, context);

		listView.setAdapter(adapter);
	}

	class HorizontalAdapter extends BaseAdapter {

		int textSize = 0;
		List<Item> items;
		Context context;
		int itemWidth;
		AbsHorizontalListView.LayoutParams cellParams;
		/**
		 * This padding shadows the module's field; code that wants the module value must use
		 * HorizontalModule.this.padding, as getView does.
		 */
		int padding;
		ImageOptions imageSize;
		LinearLayout.LayoutParams iconParams;

		public HorizontalAdapter(List<Item> items, Context context) {
			this.items = items;
			this.context = context;
			// Text sizes step down from listPageSize: with 18, the title is 14, the current price
			// 13 and the old price 11.
			textSize = AppSettings.listPageSize - 4;

			// Each card is a third of the display width, e.g. 1080 / 3 = 360 pixels.
			itemWidth = (int) (SpotliveTabBarRootActivity.displayMetrics.widthPixels / 3);
			cellParams = new AbsHorizontalListView.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			padding = (int) AppUtils.scaleByScreen(5, 4, 8);
			// The first item's size sets the image size for all cards, computed for the card width
			// less padding on both sides; an empty list falls back to a square of the card width.
			if (items.size() > 0) {
				imageSize = AppUtils.computeImageSize(itemWidth - padding * 2,
						items.get(0));
				iconParams = new LinearLayout.LayoutParams(itemWidth,
						imageSize.getHeight());
			} else {
				imageSize = new ImageOptions();
				imageSize.setWidth(itemWidth);
				imageSize.setHeight(itemWidth);
				iconParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			}
			// Only logs each item's parsed size; the layout does not use these values.
			for (Item item : items) {
				ItemSize size = AppUtils.parseScreenSize(item);
				DebugLog.log("HlistSize", "w->" + size.width + " h->"
						+ size.height + " title-->" + item.getTitle()
						+ " itemId->" + item.getItemId());
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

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
			final Item item = items.get(position);
			HorizontalHolder holder;
			// Views are inflated and styled only for a new cell; the holder is kept in the tag and
			// reused when the cell is recycled. Title visibility and size are set here, from the
			// item the cell is first made for.
			if (convertView == null) {
				holder = new HorizontalHolder();
				convertView = View.inflate(context,
						lookupId("R.layout.touch_hlist_item"), null);
				holder.icon = (SpotliveImageView) convertView
						.findViewById(lookupId("R.id.touch_hlist_item_icon"));

				holder.icon.setLayoutParams(iconParams);
				holder.titleView = (TextView) convertView
						.findViewById(lookupId("R.id.touch_hlist_item_title"));
				holder.oldPriceView = (TextView) convertView
						.findViewById(lookupId("R.id.touch_hlist_item_old_price"));
				holder.priceView = (TextView) convertView
						.findViewById(lookupId("R.id.touch_hlist_item_current_price"));
				convertView.setPadding(padding, padding, padding, padding);
				// setFlags replaces the paint flags with strike-through plus anti-aliasing, which
				// marks the old price.
				holder.oldPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.oldPriceView.setTextColor(AppSettings.oldPriceColor);
				holder.priceView.setTextColor(ThemeColors.colorRed);
				holder.titleView.setTextColor(AppSettings.titleColor);

				holder.oldPriceView.setTextSize(textSize - 3);
				holder.priceView.setTextSize(textSize - 1);

				convertView.setLayoutParams(cellParams);
				if (AppUtils.isTitleHidden(item)) {
					holder.titleView.setVisibility(View.GONE);
				} else {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.titleView.setPadding(0, 0, 0, HorizontalModule.this.padding * 2);
					holder.titleView.setTextSize(textSize);
				}
				convertView.setTag(holder);
			} else {
				holder = (HorizontalHolder) convertView.getTag();
			}
			// Both options are trimmed, so they must be non-null. An empty value hides its price;
			// otherwise the price shows with a yen sign, e.g. "99" becomes "¥ 99".
			String priceText = item.getOption5().trim();
			String indeedPriceText = item.getOption6().trim();
			if (priceText.equals("")) {
				holder.oldPriceView.setVisibility(View.GONE);
			} else {
				String string = "¥ " + priceText;
				holder.oldPriceView.setText(string);
				holder.oldPriceView.setVisibility(View.VISIBLE);
			}
			if (indeedPriceText.equals("")) {
				holder.priceView.setVisibility(View.GONE);
			} else {
				String string = "¥ " + indeedPriceText;
				holder.priceView.setText(string);
				holder.priceView.setVisibility(View.VISIBLE);
			}

			holder.titleView.setText(item.getTitle());

			// A new image request is built on each bind from the item's id and stored on the
			// holder, then used with selectedItem to name the file to load.
			holder.imageInfo = AppUtils.createRequestParams("" + item.getItemId(), "0",
					AppSettings.screenSizeKey, "flyer",
					"0_0");
			String fileId = AppUtils.buildItemImageUrl(
					selectedItem, item.getTime(), holder.imageInfo);

			holder.icon.loadImage(item.getImage(), fileId, holder.imageInfo,
					imageSize, Integer.valueOf(AppSettings.placeholderRes), false);

			// The listener is replaced on every bind, so a recycled card opens its current item.
			holder.icon.setOnClickListener(new HorizontalItemClickListener(this,
					item));
			return convertView;
		}

	}

	class HorizontalHolder {
		SpotliveImageView icon;
		TextView titleView;
		TextView priceView;
		TextView oldPriceView;
		ImageRequest imageInfo;
	}

}
