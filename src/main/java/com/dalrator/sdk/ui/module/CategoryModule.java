/*
 * Builds a category screen that stacks a slide view, a four-column grid and two titled list
 * sections, then fills them from the entry's top-level items when onFinish is called. bindEntry
 * creates and attaches all views and hides the dividers. onFinish runs loadSections, which queries
 * the top-level items and, by their count, binds the grid to children of the first, a short list
 * to children of the second and two columns to children of the third. Adapters are created on the
 * first bind and refilled on later ones. Click listeners in sibling classes read the items field
 * or their own item lists and open the tapped item through openItem.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.ItemAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.share.api.ShareCallback;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryModule extends SpotliveModule implements ShareCallback {
	/**
	 * Adapter for the section-one list; null until the first bindPartOne, then kept and refilled
	 * on later loads.
	 */
	ItemAdapter listAdapter2;
	ItemGridAdapter gridAdapter;
	ItemRowAdapter leftAdapter, rightAdapter;
	RelativeLayout moreRowOne, moreRowTwo;
	TextView titleOne, titleTwo, checkText;
	ImageView checkImage;
	/**
	 * Top-level items from the latest loadSections; GridItemClickListener and
	 * PartOneItemClickListener index into it, so it must be set before the grid or section one can
	 * be tapped.
	 */
	List items;
	boolean loaded = false;
	LinearLayout firstDivider, secondDivider, thirdDivider, fourthDivider;

	/**
	 * Base padding unit in pixels; sections use six of it as top padding, and column widths
	 * subtract two of it.
	 */
	int spacing;
	ListView partOneList, leftList, rightList;
	LinearLayout sectionOne, sectionTwo, columnDivider;
	DalratorGridView gridView;
	/**
	 * Full width and content height, used when partOneList is added to section one.
	 */
	FrameLayout.LayoutParams listParams;

	public CategoryModule(Context context) {
		super(context);

		slideView = new SlideViewModule(context);
		slideView.setBottomPadding(0);

		// Four 1-pixel-high rules: the first two gray, the last two from a color resource.
		// bindEntry hides them and loadSections shows each only when the part it borders has data.
		firstDivider = new LinearLayout(context);
		firstDivider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1));
		firstDivider.setBackgroundColor(Color.GRAY);

		secondDivider = new LinearLayout(context);
		secondDivider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1));
		secondDivider.setBackgroundColor(Color.GRAY);

		thirdDivider = new LinearLayout(context);
		thirdDivider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1));
		thirdDivider.setBackgroundColor(ResourceIndex
				.lookupId("R.color.gary_fengexian"));

		fourthDivider = new LinearLayout(context);
		fourthDivider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1));
		fourthDivider.setBackgroundColor(ResourceIndex
				.lookupId("R.color.gary_fengexian"));

		this.spacing = (int) AppUtils.scaleByScreen(6.0f, 4.0f, 10.0f);

		partOneList = new ListView(context);
		
		// Both sections inflate the same layout and are forced vertical so their rows stack top to
		// bottom.
		sectionOne = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.macro_bottom_layout"), null);
		sectionOne.setOrientation(LinearLayout.VERTICAL);
		
		sectionTwo = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.macro_bottom_layout"), null);
		sectionTwo.setOrientation(LinearLayout.VERTICAL);

		gridView = (DalratorGridView) View.inflate(context,
				ResourceIndex.lookupId("R.layout.macro_gridview"), null);
		// Four columns; the selector is a fully transparent ColorDrawable, so a pressed cell shows
		// no highlight.
		gridView.setNumColumns(4);
		gridView.setSelector(new ColorDrawable(0));

		listParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void onRelease() {
		super.onRelease();

		// Drops the list view references; the adapters stay in their fields.
		if (gridView != null)
			gridView = null;

		if (partOneList != null)
			partOneList = null;

		if (leftList != null)
			leftList = null;

		if (rightList != null)
			rightList = null;
		
		// Passes the section, divider, title and check views to the inherited viewList.
		viewList.add(sectionOne);
		viewList.add(sectionTwo);

		viewList.add(firstDivider);
		viewList.add(secondDivider);
		viewList.add(thirdDivider);
		viewList.add(fourthDivider);

		viewList.add(columnDivider);

		viewList.add(moreRowOne);
		viewList.add(moreRowTwo);

		viewList.add(titleOne);
		viewList.add(titleTwo);
		viewList.add(checkText);
		viewList.add(checkImage);
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void bindEntry(EngineEvent value) {
		// The slide layout is created and shown first because the views below are added to
		// hasSlideLayout.
		initSlideLayout();
		showSlide();

		// Registers this module as the entry's ShareCallback and stores the entry before the base
		// class binds it; loadSections later reads currentEntry for the entry id.
		value.setCallback(this);
		value.setMode("1");
		this.currentEntry = value;
		super.bindEntry(currentEntry);

		// Children are added in order: slide, grid, first divider, section one, section two.
		hasSlideLayout.addView(slideView, fullParams);
		hasSlideLayout.addView(gridView, fullParams);
		hasSlideLayout.addView(firstDivider);
		firstDivider.setVisibility(View.GONE);

		hasSlideLayout.addView(sectionOne, fullParams);
		hasSlideLayout.addView(sectionTwo, fullParams);
		
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		// The sections are built here so that loadSections, run later from onFinish, finds
		// titleOne, titleTwo, checkText and both column lists in place.
		buildSectionOne();
		buildSectionTwo();

		// All dividers start hidden; loadSections reveals those whose section has data.
		secondDivider.setVisibility(View.GONE);
		thirdDivider.setVisibility(View.GONE);
		fourthDivider.setVisibility(View.GONE);
		
	}

	/**
	 * Assembles section one top to bottom: the inflated more row with its title and check
	 * controls, a divider, the list, and a closing divider.
	 */
	private void buildSectionOne() {

		
		moreRowOne = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.macro_more_layout"), null);

		titleOne = (TextView) moreRowOne.findViewById(ResourceIndex.lookupId("R.id.macro_more_title"));
		titleOne.setTextSize(AppSettings.textSize);

		checkText = (TextView) moreRowOne.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_txt"));
		checkImage = (ImageView) moreRowOne.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img"));

		sectionOne.addView(moreRowOne);
		moreRowOne.setPadding(spacing, spacing, spacing, spacing);

		sectionOne.addView(secondDivider);
		secondDivider.setPadding(0, spacing, 0, spacing);

		sectionOne.addView(partOneList, listParams);
		sectionOne.addView(thirdDivider);
		// Six spacing units of top padding separate this section from what is above it; with
		// spacing 6 that is 36 pixels.
		sectionOne.setPadding(spacing, spacing * 6, spacing, spacing);

		// The listener re-queries the children itself rather than using the adapter's rows.
		partOneList.setOnItemClickListener(new PartOneItemClickListener(this));

	}

	private void buildSectionTwo() {
		// all items in this section are children of the third top-level item,
		// split across two list views
		LinearLayout columns = new LinearLayout(context);
		columns.setOrientation(LinearLayout.HORIZONTAL);

		leftList = new ListView(context);
		rightList = new ListView(context);

		LinearLayout divider = new LinearLayout(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(1,
				LayoutParams.FILL_PARENT));
		divider.setBackgroundColor(Color.GRAY);

		sectionTwo.setPadding(spacing, spacing * 6, spacing, 0);
		// Each column is half the screen width less two spacing units; at 720 pixels and spacing 6
		// that is 360 - 12 = 348 pixels.
		columns.addView(leftList, new FrameLayout.LayoutParams(
				SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2
						- spacing * 2, LayoutParams.WRAP_CONTENT));
		columns.addView(divider);
		columns.addView(rightList, new FrameLayout.LayoutParams(
				SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2
						- spacing * 2, LayoutParams.WRAP_CONTENT));

		// A vertical 1-pixel rule stored in a field and added below the columns, separate from the
		// local divider between them.
		columnDivider = new LinearLayout(context);
		columnDivider.setLayoutParams(new LinearLayout.LayoutParams(1,
				LayoutParams.FILL_PARENT));
		columnDivider.setBackgroundColor(Color.GRAY);

		// Section two reuses the more-row layout but hides its check text and image, so it shows a
		// title only and has no more link.
		moreRowTwo = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.macro_more_layout"), null);
		
		titleTwo = (TextView) moreRowTwo.findViewById(ResourceIndex
				.lookupId("R.id.macro_more_title"));
		titleTwo.setTextSize(AppSettings.textSize);

		moreRowTwo.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img"))
				.setVisibility(View.GONE);
		moreRowTwo.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_txt"))
				.setVisibility(View.GONE);

		sectionTwo.addView(moreRowTwo, fullParams);
		moreRowTwo.setPadding(spacing, spacing, spacing, spacing);
		sectionTwo.addView(fourthDivider);
		sectionTwo.addView(columns, fullParams);
		sectionTwo.addView(columnDivider);
		
	}

	/**
	 * Picks a layout from the count of top-level items; a null result or zero items changes
	 * nothing, leaving the views as bindEntry set them.
	 */
	private void loadSections() {
		items = AppUtils.queryItemsSorted(currentEntry.getEntryId(), 0, 1);
		if (items != null) {
			int size = items.size();
			if (size != 0) {
				// Titles default to empty, so a section with no children gets a blank title.
				String title1 = "", title2 = "";
				// Only items 0, 1 and 2 are used; with 5 top-level items the default branch runs
				// and items 3 and 4 are ignored.
				switch (size) {
				case 1: {
					// if there is 1 top level item, there is no sectionOne and
					// sectionTwo
					List gridList = AppUtils.queryItemsSorted(((Item) items
							.get(0)).getItemId().longValue(), 1, 1);
					
					// The grid and its divider are shown only when the first item has children.
					if (gridList.size() > 0) {
						bindGrid(items);
						firstDivider.setVisibility(View.VISIBLE);
					} else {
						firstDivider.setVisibility(View.GONE);
					}
					secondDivider.setVisibility(View.GONE);
					thirdDivider.setVisibility(View.GONE);
					fourthDivider.setVisibility(View.GONE);
					sectionOne.setVisibility(View.GONE);
					sectionTwo.setVisibility(View.GONE);
					break;
				}
				case 2: {
					// if there are 2 top level items, only the grid and sectionOne
					List partOneList = AppUtils.queryItemsSorted(
							((Item) items.get(1)).getItemId().longValue(), 1, 1);
					// In this branch the grid is bound without checking for children, and
					// firstDivider keeps its earlier visibility.
					if (partOneList.size() > 0) {
						// The section title is the screen title of the second item's first child.
						title1 = ((Item) partOneList.get(0)).getScreentitle();
						sectionOne.setVisibility(View.VISIBLE);
						secondDivider.setVisibility(View.VISIBLE);
						thirdDivider.setVisibility(View.VISIBLE);
					} else {
						sectionOne.setVisibility(View.GONE);
					}
					titleOne.setText(title1);
					bindGrid(items);
					bindPartOne(items);
					fourthDivider.setVisibility(View.GONE);
					sectionTwo.setVisibility(View.GONE);
					break;
				}
				default: {
					// if there are more than 2 items, the grid, sectionOne
					// and sectionTwo are filled
					List gridList = AppUtils.queryItemsSorted(
							((Item) items.get(0)).getItemId().longValue(), 1, 1);
					
					if (gridList.size() > 0) {
						bindGrid(items);
						firstDivider.setVisibility(View.VISIBLE);
					} else {
						firstDivider.setVisibility(View.GONE);
					}

					// This local list shadows the partOneList field; bindPartOne still uses the
					// field's ListView.
					List partOneList = AppUtils.queryItemsSorted(
							((Item) items.get(1)).getItemId().longValue(), 1, 1);
					if (partOneList.size() > 0) {
						title1 = ((Item) partOneList.get(0)).getScreentitle();
						sectionOne.setVisibility(View.VISIBLE);
						secondDivider.setVisibility(View.VISIBLE);
						thirdDivider.setVisibility(View.VISIBLE);
					} else {
						sectionOne.setVisibility(View.GONE);
					}

					List columnList = AppUtils.queryItemsSorted(
							((Item) items.get(2)).getItemId().longValue(), 1, 1);
					// Section two and its divider show only when the third item has children.
					if (columnList.size() > 0) {
						title2 = ((Item) columnList.get(0)).getScreentitle();
						fourthDivider.setVisibility(View.VISIBLE);
						sectionTwo.setVisibility(View.VISIBLE);
					} else {
						sectionTwo.setVisibility(View.GONE);
					}

					titleOne.setText(title1);
					titleTwo.setText(title2);
					// Binding runs after the visibility choices; each bind method runs its own
					// query.
					bindGrid(items);
					bindPartOne(items);
					bindColumns(items);
					break;
				}
				}
			}
		}
	}

	/**
	 * Fills the grid with children of the first top-level item; the first call creates and
	 * attaches the adapter, and later calls swap its list and notify.
	 */
	private void bindGrid(List value) {
		List list = AppUtils.queryItemsSorted(((Item) value.get(0)).getItemId()
				.longValue(), 0, 1);
		if (gridAdapter == null) {
			gridAdapter = new ItemGridAdapter(context);
			gridAdapter.setItems(list);
			gridView.setAdapter(gridAdapter);

		} else {
			gridAdapter.setItems(list);
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows up to three children of the second top-level item. With more than three, the first
	 * three go into the list and the check text and image are shown; tapping the text opens the
	 * rest from the fourth child on. Example: 5 children shows rows 0 to 2 here and rows 3 and 4
	 * in RefreshListModule.
	 */
	private void bindPartOne(List value) {
		List list = AppUtils.queryItemsSorted(((Item) value.get(1)).getItemId()
				.longValue(), 0, 1);
		if (list.size() > 3) {
			List tempList = new ArrayList<Item>();
			for (int i = 0; i < 3; i++) {
				tempList.add((Item) list.get(i));
			}
			if (listAdapter2 == null) {
				listAdapter2 = new ItemAdapter(context, currentItemInfo);
				listAdapter2.setItems(tempList);
				partOneList.setAdapter(listAdapter2);
				// setListViewHeight runs only when the adapter is first attached; later refills
				// rely on notifyDataSetChanged.
				AppUtils.setListViewHeight(partOneList);

			} else {
				listAdapter2.setItems(tempList);
				listAdapter2.notifyDataSetChanged();
			}

			checkText.setVisibility(View.VISIBLE);
			checkImage.setVisibility(View.VISIBLE);
			// The listener keeps the top-level list and reads the second item's id from it.
			checkText.setOnClickListener(new MoreClickListener(this, value));

		} else {
			if (listAdapter2 == null) {
				listAdapter2 = new ItemAdapter(context, currentItemInfo);
				listAdapter2.setItems(list);
				partOneList.setAdapter(listAdapter2);
				AppUtils.setListViewHeight(partOneList);

			} else {
				listAdapter2.setItems(list);
				listAdapter2.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Splits children of the third top-level item by index parity, even indexes to the left column
	 * and odd to the right. With 5 children the left gets 0, 2 and 4 and the right gets 1 and 3.
	 * Nothing is bound when there are no children.
	 */
	private void bindColumns(List value) {
		List list = AppUtils.queryItemsSorted(((Item) value.get(2)).getItemId()
				.longValue(), 0, 1);
		List leftItemList = new ArrayList<Item>();
		List rightItemList = new ArrayList<Item>();
		int size = list.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				if (i % 2 == 0) {
					leftItemList.add((Item) list.get(i));
				} else {
					rightItemList.add((Item) list.get(i));
				}
			}

			if (leftAdapter == null) {

				leftAdapter = new ItemRowAdapter();
				leftAdapter.setItems(leftItemList);
				leftList.setAdapter(leftAdapter);
				AppUtils.setListViewHeight(leftList);

			} else {
				leftAdapter.setItems(leftItemList);
				leftAdapter.notifyDataSetChanged();

			}

			if (rightAdapter == null) {

				rightAdapter = new ItemRowAdapter();
				rightAdapter.setItems(rightItemList);
				rightList.setAdapter(rightAdapter);
				AppUtils.setListViewHeight(rightList);

			} else {
				rightAdapter.setItems(rightItemList);
				rightAdapter.notifyDataSetChanged();

			}
			// Each listener keeps its own column list, so the tapped position indexes it directly
			// without another query.
			leftList.setOnItemClickListener(new LeftColumnClickListener(this, leftItemList));
			rightList.setOnItemClickListener(new RightColumnClickListener(this, rightItemList));
		}
	}

	/**
	 * Grid cell adapter; each cell is an inflated layout with an image and a single-line title
	 * that ends in an ellipsis.
	 */
	class ItemGridAdapter extends BaseAdapter {

		RelativeLayout itemView;
		Context context;
		List items;
		int textSize;

		public ItemGridAdapter(Context context) {
			this.context = context;
			this.textSize = (int) AppUtils.scaleByScreen(12.0f, 10.0f, 13.0f);
		}

		/**
		 * The adapter takes over the list it is given: the list it held before is emptied in
		 * place, so no one else should keep using a list once it has been replaced.
		 */
		public void setItems(List items) {
			if (this.items != null) {
				this.items.clear();
				this.items = null;
			}
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		/**
		 * getItem returns the position and getItemId returns 0; the click listeners re-run the
		 * query and index by position instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews mvs;
			// A new cell stores its image and title views in a ModuleViews holder as its tag; a
			// recycled cell reuses them without new lookups.
			if (convertView == null) {
				
				mvs = new ModuleViews();//holder

				itemView = (RelativeLayout) View.inflate(context,
						ResourceIndex.lookupId("R.layout.macro_part1_item"), null);

				mvs.imageView = (SpotliveImageView) itemView.findViewById(ResourceIndex.lookupId("R.id.macro_part_one_img"));
				mvs.titleView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.macro_part_one_txt"));
				mvs.titleView.setSingleLine();
				mvs.titleView.setTextSize(textSize);
				mvs.titleView.setEllipsize(TruncateAt.END);
				convertView = itemView;

				convertView.setTag(mvs);
			} else {
				mvs = (ModuleViews) convertView.getTag();
			}
			Item item = (Item) items.get(position);
			// Reset to the placeholder first, so a recycled cell does not show the previous item's
			// image while the new one loads.
			mvs.imageView.setImageResource(ResourceIndex
					.lookupId("R.drawable.no_image_icone"));
			mvs.titleView.setText(item.getTitle());

			// The request parameters are kept in the holder, and the image key is built from
			// currentItemInfo, the item's time and those parameters.
			mvs.requestParams = AppUtils.createRequestParams("" + item.getItemId(),
					"1", AppSettings.imageResolution, "mosaic", "0_0");
			String appKey = AppUtils.buildImageKey(currentItemInfo,
					String.valueOf(item.getTime()), mvs.requestParams);
			mvs.imageView.loadImage(item.getImage(), appKey, mvs.requestParams, null, Integer
					.valueOf(AppSettings.gridImageOption), true);
			return convertView;
		}
	}

	/**
	 * Row adapter for the two columns: each row is built in code as a text column beside a square
	 * image.
	 */
	class ItemRowAdapter extends BaseAdapter {

		LinearLayout rowLayout, textColumn;
		List items;
		/**
		 * imageSize is two thirds of AppSettings.itemHeight with integer division, so 90 gives 60.
		 * textWidth is half the screen less four spacing units and the image: at 720 pixels,
		 * spacing 6, that is 360 - 24 - 60 = 276. Both are fixed when the adapter is constructed.
		 */
		int imageSize = AppSettings.itemHeight * 2 / 3;
		int textWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels
				/ 2 - spacing * 4 - imageSize;

		public ItemRowAdapter() {
		}

		public void setItems(List items) {
			if (this.items != null) {
				this.items.clear();
				this.items = null;
			}
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews mvs;
			if (convertView == null) {

				rowLayout = new LinearLayout(context);
				rowLayout.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.bk_screen_title"));
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setPadding(spacing, spacing, spacing, spacing);

				// The text column is textWidth by imageSize; the title and subtitle each take half
				// of that height and sit at the bottom of their cells.
				textColumn = new LinearLayout(context);
				textColumn.setLayoutParams(new FrameLayout.LayoutParams(
						textWidth, imageSize));
				textColumn.setOrientation(LinearLayout.VERTICAL);

				mvs = new ModuleViews();

				mvs.imageView = new SpotliveImageView(context);
				mvs.titleView = new TextView(context);
				mvs.subtitleView = new TextView(context);

				mvs.titleView.setPadding(spacing * 3, 0, spacing, 0);
				mvs.subtitleView.setPadding(spacing * 3, 0, spacing, 0);
				// Title and subtitle text sizes are 3 and 5 points below the app text size.
				mvs.titleView.setTextSize(AppSettings.textSize - 3);
				mvs.subtitleView.setTextSize(AppSettings.textSize - 5);
				textColumn.addView(mvs.titleView, new FrameLayout.LayoutParams(
						textWidth, imageSize / 2));
				textColumn.addView(mvs.subtitleView, new FrameLayout.LayoutParams(
						textWidth, imageSize / 2));

				mvs.titleView.setGravity(Gravity.BOTTOM);
				mvs.subtitleView.setGravity(Gravity.BOTTOM);
				
				rowLayout.addView(textColumn);
				rowLayout.addView(mvs.imageView, new FrameLayout.LayoutParams(
						imageSize, imageSize));

				rowLayout.setFocusable(false);
				rowLayout.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));
				convertView = rowLayout;
				convertView.setTag(mvs);

			} else {
				mvs = (ModuleViews) convertView.getTag();
			}

			Item item = (Item) items.get(position);

			// Line limits and ellipsis are applied on every bind, for new and recycled rows alike:
			// one title line, two subtitle lines.
			mvs.titleView.setSingleLine();
			mvs.titleView.setEllipsize(TruncateAt.END);
			mvs.subtitleView.setLines(2);
			mvs.subtitleView.setEllipsize(TruncateAt.END);

			mvs.titleView.setText(item.getTitle());
			mvs.subtitleView.setText(item.getSubtitle());

			mvs.requestParams = AppUtils.createRequestParams("" + item.getItemId(),
					"1", AppSettings.imageResolution, "mosaic", "0_0");
			String appKey = AppUtils.buildImageKey(currentItemInfo,
					String.valueOf(item.getTime()), mvs.requestParams);
			// Same image request as the grid, but null is passed where the grid passes
			// AppSettings.gridImageOption.
			mvs.imageView.loadImage(item.getImage(), appKey, mvs.requestParams, null, null, true);
			return convertView;
		}
	}

	/**
	 * Fills the views built by bindEntry; each call reruns loadSections and refreshes the adapters
	 * in place.
	 */
	@Override
	public void onFinish() {
		loadSections();
	}
}
