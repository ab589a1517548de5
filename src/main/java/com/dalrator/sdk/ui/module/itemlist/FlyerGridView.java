/*
 * Builds a flyer block for a parent item: a header with a title, a subtitle and a "more" link,
 * then a row holding a large first flyer image on the left and, on the right, a second flyer image
 * above two rows of three text buttons. createView loads the child items once, sizes every part in
 * computeSizes and assembles the views; refresh fills them afterwards, so createView must run
 * first. The number of child items decides what appears: none hides the row, one or two show only
 * images, and items three to eight fill the buttons left to right, top row first. Each clickable
 * part gets a listener that holds that part's item.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.List;

public class FlyerGridView extends BaseModule implements ModuleView {

	LinearLayout rootView;
	LinearLayout flyerRow;
	LinearLayout.LayoutParams itemParams;
	LinearLayout.LayoutParams leftParams, buttonRowParams, buttonParams;
	RelativeLayout.LayoutParams overlayParams;
	SpotliveImageView leftImage, rightImage;

	LinearLayout buttonColumn;
	LinearLayout bottomButtonRow, topButtonRow;
	AyButton bottomLeftButton, bottomMiddleButton, bottomRightButton;
	AyButton topLeftButton, topMiddleButton, topRightButton;
	RelativeLayout imageContainer;
	LinearLayout overlayLayer;
	TextView overlayText;
	/**
	 * These are the child items of currentItem. They are loaded once in createView and reused by
	 * every refresh, because refresh does not reload them.
	 */
	List flyerItems;
	RelativeLayout moreHeader;
	TextView titleView, subtitleView;
	TextView moreCheckText;

	/**
	 * Above this count the "more" link is shown. Entries after the eighth never get a slot of
	 * their own.
	 */
	int moreThreshold = 8;
	/**
	 * This is the height of the second flyer area: the row height less two gutters, which are left
	 * for the two button rows.
	 */
	int contentHeight = 0;
	/**
	 * This is the height of each button row, 2/15 of the screen width; for example, 144 px on a
	 * 1080 px screen.
	 */
	int gutter = 0;
	/**
	 * This comes from the first flyer's scaled image height and is shared by both columns of the
	 * flyer row.
	 */
	int rowHeight = 0;

	/**
	 * This padding goes around the second flyer image, so the overlayLayer background drawn
	 * beneath it shows as a thin frame.
	 */
	int borderWidth = 1; // px
	int rightColumnWidth;
	int leftColumnWidth;

	public FlyerGridView(Context context) {
		super(context);
		// The right column takes 3/5 of the screen less twice the padding, and the left column
		// takes 2/5. For example, on a 1080 px screen with padding 10, the right column is 628 px
		// and the left is 432 px.
		rightColumnWidth = SpotliveTabBarRootActivity.getScreenWidth() * 3 / 5 - padding * 2;
		leftColumnWidth = SpotliveTabBarRootActivity.getScreenWidth() * 2 / 5;
		gutter = SpotliveTabBarRootActivity.getScreenWidth() * 2 / 15;
	}

	/**
	 * Derives all layout params from the first flyer's image size. It must run before buildViews,
	 * which reads buttonRowParams and buttonParams. With no items, the row is as tall as the left
	 * column is wide.
	 */
	private void computeSizes() {
		switch (flyerItems.size()) {
		case 0:
			rowHeight = leftColumnWidth;
			break;
		default:
			Item firstItem = (Item) flyerItems.get(0);
			rowHeight = AppUtils.computeImageSize(leftColumnWidth,
					firstItem).getHeight();
			break;
		}
		leftParams = new LinearLayout.LayoutParams(leftColumnWidth, rowHeight);
		itemParams = new LinearLayout.LayoutParams(rightColumnWidth, rowHeight);
		// This leaves room for two gutter-high button rows; for example, a 600 px row with a 144
		// px gutter gives 312. If rowHeight is below two gutters, the result is negative.
		contentHeight = rowHeight - gutter * 2;
		buttonRowParams = new LinearLayout.LayoutParams(rightColumnWidth,
				gutter);
		buttonRowParams.gravity = Gravity.CENTER_VERTICAL;
		overlayParams = new RelativeLayout.LayoutParams(rightColumnWidth,
				contentHeight);
		// Three buttons share a row. Each is a third of the right column less half the padding,
		// and one padding shorter than the row. For example, with padding 10: 628/3 − 5 = 204 wide
		// and 144 − 10 = 134 high.
		buttonParams = new LinearLayout.LayoutParams(rightColumnWidth / 3
				- padding / 2, gutter - padding);
		buttonParams.setMargins(0, padding / 2, padding / 2, 0);
		buttonParams.gravity = Gravity.CENTER;
	}

	@Override
	public View createView(Item item) {
		// Views and flyerItems are built only on the first call. Later calls update currentItem
		// but return the same root, with the items loaded the first time.
		currentItem = item;
		if (rootView == null) {
			flyerItems = AppUtils.queryItemsSorted(
					currentItem.getItemId().longValue(), 0, 1);
			computeSizes();
			assembleLayout();
		}
		return rootView;
	}

	/**
	 * flyerRow holds leftImage and buttonColumn, and buttonColumn stacks imageContainer above the
	 * top and bottom button rows. imageContainer layers overlayLayer, then rightImage, then
	 * overlayText, and later children draw on top.
	 */
	private void assembleLayout() {
		buildViews();

		flyerRow.addView(leftImage, leftParams);
		flyerRow.addView(buttonColumn, itemParams);
		buttonColumn.addView(imageContainer, overlayParams);
		buttonColumn.addView(topButtonRow, buttonRowParams);
		buttonColumn.addView(bottomButtonRow, buttonRowParams);
		imageContainer.addView(overlayLayer, overlayParams);
		imageContainer.addView(rightImage, overlayParams);
		rightImage.setPadding(borderWidth, borderWidth, borderWidth,
				borderWidth);
		imageContainer.addView(overlayText, overlayParams);
	}

	private void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * This needs at least two flyer items. The second item's title goes into overlayText, but the
	 * overlay stays hidden. The whole container, not just the image, becomes the click target.
	 */
	private void bindSecondFlyer() {
		Item flyer2 = (Item) flyerItems.get(1);
		overlayText.setText(flyer2.getTitle());
		overlayText.setPadding(padding, 0, padding, 0);
		overlayText.setGravity(Gravity.CENTER_VERTICAL);
		overlayText.setVisibility(View.GONE);
		ImageRequest mediaHelper = AppUtils.createRequestParams(
				flyer2.getItemId() + "", "0", AppSettings.mediaKey, "flyer", "0_0");
		mediaHelper.setResizable(true);
		ImageOptions options = new ImageOptions();
		// The image request is sized to exactly the area the second flyer occupies: the right
		// column width by contentHeight.
		options.setWidth(rightColumnWidth);
		options.setHeight(contentHeight);
		// selectedItem must already be set; refresh sets it before any binding.
		String url = AppUtils.buildItemImageUrl(selectedItem,
				flyer2.getTime(), mediaHelper);
		rightImage.loadImage(flyer2.getImage(), url, mediaHelper, options, null, false);
		imageContainer.setClickable(true);
		imageContainer.setOnClickListener(new SecondFlyerClickListener(this,
				flyer2));
	}

	/**
	 * Loads the first child into the left image with no size options. Half a padding on its right
	 * separates it from the right column.
	 */
	private void bindFirstFlyer() {
		Item flyer1 = (Item) flyerItems.get(0);
		ImageRequest mediaHelper = AppUtils.createRequestParams(
				flyer1.getItemId() + "", "0", AppSettings.mediaKey, "flyer", "0_0");
		String url = AppUtils.buildItemImageUrl(selectedItem,
				flyer1.getTime(), mediaHelper);
		leftImage.setPadding(0, 0, padding / 2, 0);
		leftImage.loadImage(flyer1.getImage(), url, mediaHelper, null, null, false);
		leftImage.setOnClickListener(new FirstFlyerClickListener(this, flyer1));
	}

	private void bindButton(AyButton btn, Item item) {
		btn.setButtonText(item.getTitle());
		// The size from AppUtils.scaleByScreen is cast to int, so any fraction is dropped.
		btn.setButtonTextSize((int) AppUtils.scaleByScreen(12.0F, 10.0F, 12.0F));
		btn.setOnClickListener(new FlyerButtonClickListener(this, item));
	}

	/**
	 * Creates every view but attaches only the header and flyerRow to rootView. assembleLayout
	 * calls this first and then nests the rest.
	 */
	private void buildViews() {
		moreHeader = (RelativeLayout) View.inflate(context, ResourceIndex
				.lookupId("R.layout.macro_more_layout"), null);
		moreHeader.setPadding(padding, paddingTop, padding, paddingBottom);
		titleView = (TextView) moreHeader.findViewById(ResourceIndex
				.lookupId("R.id.macro_more_title"));
		moreCheckText = (TextView) moreHeader.findViewById(ResourceIndex
				.lookupId("R.id.macro_more_check_txt"));
		subtitleView = (TextView) moreHeader.findViewById(ResourceIndex
				.lookupId("R.id.macro_more_subtitle"));
		titleView.setTextColor(AppSettings.titleColor);

		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);

		flyerRow = new LinearLayout(context);
		flyerRow.setOrientation(LinearLayout.HORIZONTAL);
		rootView.addView(moreHeader);
		rootView.addView(flyerRow);

		rootView.setPadding(padding, 0, padding, padding);

		buttonColumn = new LinearLayout(context);
		buttonColumn.setOrientation(LinearLayout.VERTICAL);

		imageContainer = new RelativeLayout(context);
		imageContainer.setGravity(Gravity.CENTER_VERTICAL);
		imageContainer.setPadding(padding / 2, 0, padding / 2, 0);
		overlayLayer = new LinearLayout(context);
		overlayLayer.setOrientation(LinearLayout.VERTICAL);
		overlayLayer.setBackgroundResource(ResourceIndex
				.lookupId("R.drawable.bg_black_bian_no_yuanjiao"));

		// The button layout is inflated twice, so the top and bottom rows are separate view trees.
		// findViewById on each row returns that row's own buttons, even though the ids are the
		// same.
		LinearLayout buttonTemplate = (LinearLayout) View.inflate(this.context,
				ResourceIndex.lookupId("R.layout.touch_yihaodian_btn_layout"),
				null);

		topButtonRow = buttonTemplate;
		topButtonRow.setLayoutParams(buttonRowParams);
		topButtonRow.setGravity(Gravity.BOTTOM);
		topButtonRow.setPadding(padding / 2, 0, 0, 0);

		buttonTemplate = (LinearLayout) View.inflate(this.context, ResourceIndex
				.lookupId("R.layout.touch_yihaodian_btn_layout"), null);

		bottomButtonRow = buttonTemplate;
		bottomButtonRow.setGravity(Gravity.BOTTOM);
		bottomButtonRow.setLayoutParams(buttonRowParams);
		bottomButtonRow.setPadding(padding / 2, 0, 0, 0);

		topLeftButton = (AyButton) topButtonRow.findViewById(ResourceIndex
				.lookupId("R.id.touch_yihaodian_btn_left"));
		topMiddleButton = (AyButton) topButtonRow.findViewById(ResourceIndex
				.lookupId("R.id.touch_yihaodian_btn_middle"));
		topRightButton = (AyButton) topButtonRow.findViewById(ResourceIndex
				.lookupId("R.id.touch_yihaodian_btn_right"));

		bottomLeftButton = (AyButton) bottomButtonRow
				.findViewById(ResourceIndex
						.lookupId("R.id.touch_yihaodian_btn_left"));
		bottomMiddleButton = (AyButton) bottomButtonRow
				.findViewById(ResourceIndex
						.lookupId("R.id.touch_yihaodian_btn_middle"));
		bottomRightButton = (AyButton) bottomButtonRow
				.findViewById(ResourceIndex
						.lookupId("R.id.touch_yihaodian_btn_right"));

		topLeftButton.setLayoutParams(buttonParams);
		topMiddleButton.setLayoutParams(buttonParams);
		topRightButton.setLayoutParams(buttonParams);
		bottomLeftButton.setLayoutParams(buttonParams);
		bottomMiddleButton.setLayoutParams(buttonParams);
		bottomRightButton.setLayoutParams(buttonParams);

		leftImage = new SpotliveImageView(context);
		rightImage = new SpotliveImageView(context);
		overlayText = new TextView(context);
	}

	@Override
	public void refresh() {
		// selectedItem is copied first, because both flyer bind methods build their image URLs
		// from it.
		selectedItem = currentItem;

		// With more than eight items, the link text and its image appear and a
		// MoreItemClickListener is attached. Otherwise, both are hidden.
		if (flyerItems.size() > moreThreshold) {
			moreHeader.findViewById(
					ResourceIndex.lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.VISIBLE);
			moreCheckText.setVisibility(View.VISIBLE);
			moreCheckText.setOnClickListener(new MoreItemClickListener(this));
		} else {
			moreHeader.findViewById(
					ResourceIndex.lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.GONE);
			moreCheckText.setVisibility(View.GONE);
		}

		String title = currentItem.getTitle();
		String subtitle = currentItem.getSubtitle();
		if(title != null && !"".equals(title)){
			titleView.setVisibility(View.VISIBLE);
			titleView.setTextSize(titleTextSize);
			titleView.setText(title);
		}else{			
			titleView.setVisibility(View.GONE);
		}
		// This runs after the empty-title check and sets visibility again. So a title that is not
		// marked hidden ends up visible even when its text is empty.
		if(AppUtils.isTitleHidden(currentItem)){
			titleView.setVisibility(View.GONE);
		}else{			
			titleView.setVisibility(View.VISIBLE);
		}
		if(subtitle != null && !"".equals(subtitle)){
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setTextSize(titleTextSize-1);
			subtitleView.setText(subtitle);
		}else{			
			subtitleView.setVisibility(View.GONE);
		}

		// Each count binds its own slots and hides the rest. For example, five items bind both
		// flyers and the three top buttons and hide the three bottom buttons. Because flyerItems
		// is not reloaded, the same case runs on every refresh.
		switch (flyerItems.size()) {
		case 0: // no flyer row
			flyerRow.setVisibility(View.GONE);
			break;
		case 1:
			flyerRow.setVisibility(View.VISIBLE);
			// Only the first flyer is shown. The right image container is hidden, while the button
			// rows keep their layout space with all their buttons gone.
			hideView(imageContainer);
			hideView(topLeftButton);
			hideView(topMiddleButton);
			hideView(topRightButton);
			hideView(bottomLeftButton);
			hideView(bottomMiddleButton);
			hideView(bottomRightButton);
			bindFirstFlyer();
			break;
		case 2:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			hideView(topLeftButton);
			hideView(topMiddleButton);
			hideView(topRightButton);
			hideView(bottomLeftButton);
			hideView(bottomMiddleButton);
			hideView(bottomRightButton);
			break;
		case 3:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			hideView(topMiddleButton);
			hideView(topRightButton);
			hideView(bottomLeftButton);
			hideView(bottomMiddleButton);
			hideView(bottomRightButton);
			break;
		case 4:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			bindButton(topMiddleButton, (Item) flyerItems.get(3));
			hideView(topRightButton);
			hideView(bottomLeftButton);
			hideView(bottomMiddleButton);
			hideView(bottomRightButton);
			break;
		case 5:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			bindButton(topMiddleButton, (Item) flyerItems.get(3));
			bindButton(topRightButton, (Item) flyerItems.get(4));
			hideView(bottomLeftButton);
			hideView(bottomMiddleButton);
			hideView(bottomRightButton);
			break;
		case 6:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			bindButton(topMiddleButton, (Item) flyerItems.get(3));
			bindButton(topRightButton, (Item) flyerItems.get(4));
			bindButton(bottomLeftButton, (Item) flyerItems.get(5));
			hideView(bottomMiddleButton);
			hideView(bottomRightButton);
			break;
		case 7:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			bindButton(topMiddleButton, (Item) flyerItems.get(3));
			bindButton(topRightButton, (Item) flyerItems.get(4));
			bindButton(bottomLeftButton, (Item) flyerItems.get(5));
			bindButton(bottomMiddleButton, (Item) flyerItems.get(6));
			hideView(bottomRightButton);
			break;
		case 8:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			bindButton(topMiddleButton, (Item) flyerItems.get(3));
			bindButton(topRightButton, (Item) flyerItems.get(4));
			bindButton(bottomLeftButton, (Item) flyerItems.get(5));
			bindButton(bottomMiddleButton, (Item) flyerItems.get(6));
			bindButton(bottomRightButton, (Item) flyerItems.get(7));
			break;
		// With more than eight items, the same slots as eight are filled; the remaining entries
		// are reachable only through the more link.
		default:
			flyerRow.setVisibility(View.VISIBLE);
			bindFirstFlyer();
			bindSecondFlyer();
			bindButton(topLeftButton, (Item) flyerItems.get(2));
			bindButton(topMiddleButton, (Item) flyerItems.get(3));
			bindButton(topRightButton, (Item) flyerItems.get(4));
			bindButton(bottomLeftButton, (Item) flyerItems.get(5));
			bindButton(bottomMiddleButton, (Item) flyerItems.get(6));
			bindButton(bottomRightButton, (Item) flyerItems.get(7));
			break;
		}
	}
}
