/*
 * Builds a titled two-column grid that shows a parent item's children one page at a time, with a
 * refresh control that cycles through the pages. createView only returns the root layout, creating
 * it on the first call. refresh must follow it: it loads the children, rebuilds the header and
 * grid inside that root, and shows the first page. showNextPage fills pageItems from items, and
 * GridAdapter draws cells from pageItems using display flags taken from the page's first item. A
 * PageRefreshListener on the refresh text and a GridItemClickListener2 on the grid both call back
 * into this module.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GridRecommendModule extends BaseModule implements ModuleView {
	TextView titleView;
	ImageOptions imageOptions;
	
	/**
	 * Also the threshold in addHeader: the refresh control appears only when there are more
	 * children than this.
	 */
	int pageSize = 4; //每一页显示的item数量
	int pageIndex = 0;
	/**
	 * Returns to 0 after the last, possibly partial, page has been shown.
	 */
	int pageOffset = 0; //下一页的起始下标
	
	LinearLayout.LayoutParams layoutParams;

	RelativeLayout moreLayout;
	TextView refreshButton;
	DalratorGridView gridView;
	int columnWidth;

	/**
	 * items holds every child loaded by loadItems. pageItems holds the current page, and both the
	 * adapter and the click listener index into it.
	 */
	List items;
	List pageItems;
	GridAdapter adapter;
	LinearLayout rootLayout;
	
	public GridRecommendModule(Context context) {
		super(context);
	}
	
	@Override
	public View createView(Item item) {
		this.currentItem = item;
		// The root layout, column width and page list are created only on the first call; later
		// calls reuse them and only replace currentItem. The column is half the screen width, so a
		// 1080 px screen gives 540 px columns.
		if (rootLayout == null) {			
			int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
			columnWidth = screenWidth / 2;
			pageItems = new ArrayList();
			rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
		}
		return rootLayout;
	}
	
	private void loadItems(Item item) {
		// One image size serves the whole grid and is computed from the first child. With no
		// children, a square one column wide is used instead.
		items = AppUtils.queryItemsSorted(item.getItemId(), 0, 1);
		if(items.size() > 0) {
			Item firstObj = (Item) items.get(0);
			imageOptions = AppUtils.computeImageSize(columnWidth, firstObj);
		}else {
			imageOptions = new ImageOptions();
			imageOptions.setHeight(columnWidth);
			imageOptions.setWidth(columnWidth);
		}
	}
	
	/**
	 * Fills pageItems with up to pageSize items starting at pageOffset, then moves the offset on.
	 * With 10 items and pageSize 4, successive calls show 0–3 and 4–7, then the partial page 8–9,
	 * which resets the offset to 0. With 8 items, the third call finds pageOffset equal to the
	 * count, resets it to 0 and recurses, so it shows 0–3 again rather than an empty page.
	 */
	final void showNextPage() {
		pageItems.clear();
		int itemCount = items.size();
		
		if (itemCount > pageSize) {
			if (itemCount >= (pageOffset + pageSize)) {
				for (int i = 0; i < pageSize; i++) {
					Object itemObj = items.get(pageOffset + i);
					pageItems.add(itemObj);
				}
				pageOffset += pageSize;
			} else {
				if(itemCount == pageOffset) {
					pageOffset = 0;
					showNextPage();
					return;
				}
				int thisPageSize = itemCount - pageOffset;
				for (int i = 0; i < thisPageSize; i++) {
					Object itemObj = items.get(pageOffset + i);
					pageItems.add(itemObj);
				}
				pageOffset = 0;
			}
		} else {
			// With pageSize items or fewer, the whole list is used as the one page.
			pageOffset = itemCount - 1 ;
			pageItems = items;
		}
		
		// The first page after each addHeader creates the adapter, because addHeader nulls it when
		// it inflates a new grid. Later pages only recompute the flags and notify. updateFlags
		// runs before the first getView, so cells use this page's flags.
		if(adapter == null) {
			adapter = new GridAdapter(context);
			adapter.updateFlags();
			gridView.setAdapter(adapter);
		}else {
			adapter.updateFlags();
			adapter.notifyDataSetChanged();
		}
	}
	
	private void addHeader(Item item) {
		// Layout and view ids are resolved by name at run time through ResourceIndex.
		int title_more = ResourceIndex.lookupId("R.layout.macro_more_layout");
		moreLayout = (RelativeLayout)View.inflate(context, title_more, null);
		moreLayout.setPadding(padding, paddingTop, padding, 0);
		
		int macro_more_title = ResourceIndex.lookupId("R.id.macro_more_title");
		titleView = (TextView)moreLayout.findViewById(macro_more_title);

		if (AppUtils.isTitleHidden(item))
			titleView.setVisibility(View.GONE);
		else
			titleView.setVisibility(View.VISIBLE);

		int macro_more_check_txt = ResourceIndex.lookupId("R.id.macro_more_check_txt");
		refreshButton = (TextView)moreLayout.findViewById(macro_more_check_txt);
		refreshButton.setText("换一组");
		
		titleView.setText(item.getTitle());
		titleView.setTextSize(titleTextSize);
		titleView.setTextColor(AppSettings.headerTextColor);
		
		// The refresh icon, the refresh text and its listener are shown only when the children do
		// not fit on one page. This reads items, so loadItems must run before addHeader.
		if (items.size() > pageSize) {
			int macro_more_check_img = ResourceIndex.lookupId("R.id.macro_more_check_img");
			moreLayout.findViewById(macro_more_check_img).setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);

			refreshButton.setOnClickListener(new PageRefreshListener(this));
		}else {
			int macro_more_check_img = ResourceIndex.lookupId("R.id.macro_more_check_img");
			moreLayout.findViewById(macro_more_check_img).setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		}

		int touch_two_grid = ResourceIndex.lookupId("R.layout.touch_two_grid");
		gridView = (DalratorGridView)View.inflate(context, touch_two_grid, null);
		gridView.setColumnWidth(columnWidth);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new GridItemClickListener2(this));

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Clearing the root and the adapter lets refresh run again and again. Each call replaces
		// the header and grid instead of stacking new ones, and it makes showNextPage attach a
		// fresh adapter to the new grid.
		rootLayout.removeAllViews();
		adapter = null;
		rootLayout.addView(moreLayout, layoutParams);
		rootLayout.addView(gridView, layoutParams);
	}
	
	@Override
	public void refresh() {
		// The order matters: loadItems sets items and imageOptions, addHeader needs items and
		// builds gridView, and showNextPage needs both.
		this.selectedItem = currentItem;
		loadItems(currentItem);
		addHeader(currentItem);
		showNextPage();
	}
	
	/**
	 * Cell adapter over pageItems. updateFlags decides once per page, from the first item, which
	 * text rows are visible, and that choice applies to every cell alike.
	 */
	class GridAdapter extends BaseAdapter {
		
		LinearLayout.LayoutParams itemLayoutParams;
		int textSize;
		int count;
		Context context;

		boolean showTitle = false;
		boolean showSubtitle = false;
		boolean showOriginalPrice = false;
		boolean showDiscountPrice = false;
		AbsListView.LayoutParams cellLayoutParams;
		
		public GridAdapter(Context context) {
			this.context = context;
			cellLayoutParams = new AbsListView.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The base text size scales with the screen. Cell texts use it directly or 1 and 3
			// units smaller.
			textSize = (int)AppUtils.scaleByScreen(14.0f, 12.0f, 16.0f);
		}

		@Override
		public int getCount() {
			count = pageItems.size();
			return count;
		}
		
		/**
		 * Does nothing on an empty page, so the previous flags and image cell size stay in place.
		 * Otherwise the image cell height comes from AppUtils.computeImageSize for one column.
		 * Each optional text is shown unless its trimmed value is empty or the literal string
		 * "null".
		 */
		public void updateFlags() {
			Item item = null;
			if(pageItems != null && pageItems.size() > 0) {
				item = (Item) pageItems.get(0);
			}
		
			if(item != null) {
				int objHeight = AppUtils.computeImageSize(columnWidth, item).getHeight();		
				itemLayoutParams = new LinearLayout.LayoutParams(columnWidth, objHeight);
				itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				
				String sub = item.getSubtitle().trim();
				String texA = item.getOption5().trim();
				String texB = item.getOption6().trim();
				
				boolean titleHidden = false;
				if (AppUtils.isTitleHidden(item))
					titleHidden = true;

				if (titleHidden) {
					showTitle = false;
				} else {
					showTitle = true;
				}
				// For example, a subtitle of " null " trims to "null" and hides the subtitle row.
				if (sub.equals("") || sub.equals("null")) {
					showSubtitle = false;
				} else {
					showSubtitle = true;
				}
				if (texA.equals("") || texA.equals("null")) {
					showOriginalPrice = false;
				} else {
					showOriginalPrice = true;
				}
				if (texB.equals("") || texB.equals("null")) {
					showDiscountPrice = false;
				} else {
					showDiscountPrice = true;
				}				
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the item; the click listener reads pageItems
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			ModuleViews views;			
			// Views are found and styled when a cell is inflated. Visibility and image size are
			// applied on every call, so a recycled cell follows the current flags.
			if (convertView == null) {
				views = new ModuleViews();
				convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.bluetwins_gridview_item"), null);
				convertView.setLayoutParams(cellLayoutParams);
				convertView.setPadding(padding, padding/2, padding, padding);
				
				int bluetwins_img = ResourceIndex.lookupId("R.id.bluetwins_img");
				views.logoImage = (SpotliveImageView)convertView.findViewById(bluetwins_img);
				views.logoImage.setLayoutParams(itemLayoutParams);
				
				int bluetwins_price_layout = ResourceIndex.lookupId("R.id.bluetwins_price_layout");
				views.headerLayout = (RelativeLayout)convertView.findViewById(bluetwins_price_layout);
				
				int bluetwins_title = ResourceIndex.lookupId("R.id.bluetwins_title");
				views.titleText = (TextView)convertView.findViewById(bluetwins_title);
				
				int bluetwins_subtitle = ResourceIndex.lookupId("R.id.bluetwins_subtitle");
				views.priceText = (TextView)convertView.findViewById(bluetwins_subtitle);
				
				int bluetwins_price_original = ResourceIndex.lookupId("R.id.bluetwins_price_original");
				views.summaryText = (TextView)convertView.findViewById(bluetwins_price_original);
				
				int bluetwins_price_discount = ResourceIndex.lookupId("R.id.bluetwins_price_discount");
				views.actionText = (TextView)convertView.findViewById(bluetwins_price_discount);
				
				views.summaryText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				views.titleText.setSingleLine();
				views.priceText.setSingleLine();
				
				views.titleText.setTextSize(textSize);
				views.priceText.setTextSize(textSize - 1);
				views.summaryText.setTextSize(textSize - 3);
				views.actionText.setTextSize(textSize - 1);
				
				views.titleText.setTextColor(AppSettings.titleTextColor);
				views.priceText.setTextColor(AppSettings.subtitleTextColor);
				views.summaryText.setTextColor(AppSettings.subtitleTextColor);
				
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}

			// Image size and all visibility flags are applied to reused cells too, so a recycled
			// cell follows the current page's flags.
			views.logoImage.setLayoutParams(itemLayoutParams);
			if(showTitle) {
				views.titleText.setVisibility(View.VISIBLE);
			}else {
				views.titleText.setVisibility(View.GONE);
			}
			if(showSubtitle) {
				views.priceText.setVisibility(View.VISIBLE);
			}else {
				views.priceText.setVisibility(View.GONE);
			}
			if(showOriginalPrice) {
				views.summaryText.setVisibility(View.VISIBLE);
			}else {
				views.summaryText.setVisibility(View.GONE);
			}
			if(showDiscountPrice) {
				views.actionText.setVisibility(View.VISIBLE);
			}else {
				views.actionText.setVisibility(View.GONE);
			}
			// The price row container is shown when either price text is shown.
			if(showOriginalPrice || showDiscountPrice) {
				views.headerLayout.setVisibility(View.VISIBLE);
			}else {
				views.headerLayout.setVisibility(View.GONE);
			}

			Item item = (Item) pageItems.get(position);
			// 只在该位置的子项首次加入时绑定数据
			if (parent.getChildCount() == position) {
				// The image request is keyed by the item id and fixed values. The URL also uses
				// selectedItem, which refresh sets, and the item's time.
				views.mediaHelper = AppUtils.createRequestParams(""+item.getItemId(), "0", AppSettings.screenSizeKey, "wallpaper", "" + (0) + "_" + (0));
				String imageUrl = AppUtils.buildItemImageUrl(selectedItem, item.getTime(), views.mediaHelper);
				DebugLog.log("Bluetwins", "imageUrl-->"+imageUrl);
				DebugLog.log("Bluetwins", "image-->"+item.getImage());
				views.logoImage.loadImage(item.getImage(), imageUrl, views.mediaHelper, imageOptions, ResourceIndex.lookupId("R.drawable.no_image_icone"));

				String title = item.getTitle();
				views.titleText.setText(title);
				views.titleText.setSingleLine();
				views.titleText.setEllipsize(TextUtils.TruncateAt.END);
				
				String subtitle = item.getSubtitle();
				views.priceText.setText(subtitle);
				views.priceText.setSingleLine();
				views.priceText.setEllipsize(TextUtils.TruncateAt.END);
				
				String textA = item.getOption5();
				String textB = item.getOption6();
				// Both prices get a yen-sign prefix, and the original price is drawn with the
				// strike-through paint set when the cell was inflated.
				views.summaryText.setText("¥ " + textA);
				views.summaryText.setSingleLine();
				views.summaryText.setEllipsize(TextUtils.TruncateAt.END);
				
				views.actionText.setText("¥ " + textB);
				views.actionText.setSingleLine();
				views.actionText.setEllipsize(TextUtils.TruncateAt.END);
				
			}
			return convertView;
		}
	}
}
