/*
 * Lays out a horizontal row of square tiles, one per item, each an image above a single-line
 * title. setItems stores the list and column count and builds the tiles. bindItems must come
 * afterwards, since it indexes the tile lists by item position to load each image, set each title
 * and attach an ItemClickListener. Each tile is the screen width divided by the column count.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ListItemIncludMultipleItemView extends LinearLayout{

	Context context;
	List<Item> items = new ArrayList<Item>();
	/**
	 * Parallel lists: index i in each refers to the same tile and to items.get(i).
	 */
	List<SpotliveImageView> imageViews = new ArrayList<SpotliveImageView>();
	List<TextView> titleViews = new ArrayList<TextView>();
	List<LinearLayout> containers = new ArrayList<LinearLayout>();
	int columns = 3;
	/**
	 * Passed to AppUtils.buildItemImageUrl for every tile; only the Item constructor sets it, so
	 * the other constructors leave it null.
	 */
	Item referenceItem;
	
	public ListItemIncludMultipleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ListItemIncludMultipleItemView(Context context, Item item) {
		super(context);
		this.referenceItem = item;
		this.context = context;
	}
	
	public ListItemIncludMultipleItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * columns must be non-zero, because buildItemViews divides the screen width by it.
	 */
	public void setItems(List<Item> items, int columns) {
		this.items = items;
		this.columns = columns;
		buildItemViews();
	}

	private void buildItemViews() {

		int size = items.size();
		// With an empty list nothing is built, and the padding and background stay untouched.
		if (0 == size) {
			return;
		}
		setOrientation(LinearLayout.HORIZONTAL);

		// For example, a 1080 px screen with 3 columns gives 360 px tiles, 360 by 360 because
		// containerParams uses width for both sides.
		int width = SpotliveTabBarRootActivity.getScreenWidth() / columns;
				
		int scaledPadding = (int) AppUtils.scaleByScreen(6, 3, 8);
		setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding);
		setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				width, width);
		containerParams.setMargins(2, 2, 2, 2);
		
		// Zero height with weight 1 lets the image take whatever height the title leaves inside
		// the square tile.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				width, 0);
		imageParams.weight = 1;
		imageParams.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;

		// Each LayoutParams object above is shared by every tile in the row.
		for (int s = 0; s < size; s++) {
			LinearLayout container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			containers.add(container);
			container.setLayoutParams(containerParams);
			
			SpotliveImageView imageView = new SpotliveImageView(context);
			imageViews.add(imageView);
			imageView.setLayoutParams(imageParams);

			TextView_Login textView = new TextView_Login(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setLayoutParams(titleParams);
			titleViews.add(textView);
			
			container.addView(imageView, imageParams);
			container.addView(textView, titleParams);
			addView(container, containerParams);
		}
		
		
			
	}
	
	/**
	 * Call only after setItems; containers, imageViews and titleViews must hold at least
	 * items.size() entries.
	 */
	public void bindItems() {
		int count = items.size();
		if (0 != count) {
			// Only counts of 1 to 3 set visibility here; longer lists skip the switch and go
			// straight to binding.
			switch (count) {
			case 1:
				containers.get(0).setVisibility(VISIBLE);
				break;
			case 2:
				containers.get(0).setVisibility(VISIBLE);
				containers.get(1).setVisibility(VISIBLE);
				break;
			case 3:
				containers.get(0).setVisibility(VISIBLE);
				containers.get(1).setVisibility(VISIBLE);
				containers.get(2).setVisibility(VISIBLE);
				break;
			default:
				break;
			}
			for (int i = 0; i < count; i++) {
				final Item item = items.get(i);
				// The request carries the item id, the literal "1", the configured list image
				// size, "mosaic" and "0_0"; the same request builds the URL and is passed to load.
				ImageRequest request = AppUtils.createRequestParams(item.getItemId() + "", "1",
						AppSettings.listImageSize + "", "mosaic", "0_0");
				String imgUrl = AppUtils.buildItemImageUrl(referenceItem, item.getTime(), request);
				// The item's own image value is passed along with the built URL, with
				// no_image_icone as the fallback drawable.
				imageViews.get(i).load(
						item.getImage(),
						imgUrl,
						request, null,
						ResourceIndex
								.lookupId("R.drawable.no_image_icone"));
				titleViews.get(i).setText(item.getTitle());
				
				// Clicks are attached to the image only, not to the title.
				imageViews.get(i).setOnClickListener(new ItemClickListener(this, item));
			}
		}
	}

}
