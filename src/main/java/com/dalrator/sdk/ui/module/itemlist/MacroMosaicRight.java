/*
 * Shows up to three child items of an item as a mosaic under a title bar, with two small images
 * stacked in a left column and a big image on the right. The children fill the small images first
 * and the big image last. createView builds the view tree once and stores the item. refresh sets
 * shownItems and reads the screen width on every call, then sets up the bar and sizes the slots
 * through layoutSizes. It loads the images through loadImage and binds listeners that read
 * shownItems by index.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.ItemSize;

import java.util.ArrayList;
import java.util.List;

public class MacroMosaicRight extends BaseModule implements ModuleView {
// 最多显示的个数
int maxItems = 3;
// 显示的item
List shownItems;
// 所有的item
List allItems;

// 容器
LinearLayout root;
// 显示大图片所在容器
LinearLayout rowLayout;
// 显示小的两张图片所在的容器
LinearLayout leftColumn;
// 大图片
SpotliveImageView bigImage;
/**
 * Built only when three items are shown, the only case that uses the big image.
 */
ImageOptions bigSize;

// 小图片1
SpotliveImageView smallImageTop;
ImageOptions smallTopSize;

// 小图片2
SpotliveImageView smallImageBottom;
ImageOptions smallBottomSize;
// 更多按钮
RelativeLayout moreBar;
TextView titleView;
TextView moreTextView;
// 图片之间的padding
int imagePadding = (int) AppUtils.scaleByScreen(0 + 8.0f, 0, 0);

/**
 * Set at the start of each refresh from the current screen width, before layoutSizes reads it.
 */
int halfScreenWidth;

public MacroMosaicRight(Context context) {
    super(context);
}

@Override
public View createView(Item currentItem) {
    this.currentItem = currentItem;
    // root also serves as the built-once flag; later calls only update currentItem.
    if (root == null) {
        // 容器
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(LinearLayout.VERTICAL);

        // 更多按钮
        moreBar = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.macro_more_layout"), null);

        titleView = (TextView) moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_title"));
        moreTextView = (TextView) moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_txt"));
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(AppSettings.titleColor);
        root.addView(moreBar);

        // 大图
        bigImage = new SpotliveImageView(context);
        // The big image has its half padding on the left, the side facing the column, and the
        // small images have theirs on the right.
        bigImage.setPadding(imagePadding / 2, imagePadding, imagePadding, imagePadding);

        // 小图1
        smallImageTop = new SpotliveImageView(context);
        // 小图2
        smallImageBottom = new SpotliveImageView(context);

        smallImageTop.setPadding(imagePadding, imagePadding, imagePadding / 2, imagePadding / 2);
        smallImageBottom.setPadding(imagePadding, imagePadding / 2, imagePadding / 2, imagePadding);

        // 拉伸类型
        bigImage.setScaleType(ImageView.ScaleType.FIT_XY);
        smallImageTop.setScaleType(ImageView.ScaleType.FIT_XY);
        smallImageBottom.setScaleType(ImageView.ScaleType.FIT_XY);

        // 添加进容器
        rowLayout.addView(leftColumn);
        // bigImage is added after leftColumn, so the big image sits on the right.
        rowLayout.addView(bigImage);
        leftColumn.addView(smallImageTop);
        leftColumn.addView(smallImageBottom);

        root.addView(rowLayout);

    }
    return root;
}

/**
 * Scales the item height to width newW keeping its aspect ratio, rounding down; a zero width or
 * height returns 0 instead of dividing by zero.
 */
private int calcHeight(int newW, ItemSize imageInfo) {
    if (imageInfo.height == 0 || imageInfo.width == 0) {
        return 0;
    }
    return imageInfo.height * newW / imageInfo.width;
}

/**
 * 根据图片大小排列尺寸
 */
private void layoutSizes(int widthPixels) {
    // Sets the width to widthPixels for each slot the count uses; only the three-item case sets a
    // height.
    int size = shownItems.size();
    switch (size) {
    case 0:
        rowLayout.setVisibility(View.GONE);
        break;
    // One item: only the top small slot is used.
    case 1:
        smallTopSize = new ImageOptions();
        smallTopSize.setWidth(widthPixels);

        break;
    case 2:
        smallBottomSize = new ImageOptions();
        smallBottomSize.setWidth(widthPixels);// 小控件宽度占一半

        smallTopSize = new ImageOptions();
        smallTopSize.setWidth(widthPixels);
        break;
    // Three items: items 0 and 1 go to the small slots and item 2 to the big one.
    case 3:
        smallTopSize = new ImageOptions();
        smallTopSize.setWidth(widthPixels);

        smallBottomSize = new ImageOptions();
        smallBottomSize.setWidth(widthPixels);

        ItemSize smallImage1Info = AppUtils.parseScreenSize((Item) shownItems.get(0));
        ItemSize smallImage2Info = AppUtils.parseScreenSize((Item) shownItems.get(1));

        bigSize = new ImageOptions();
        bigSize.setWidth(widthPixels);
        ItemSize bigImageInfo = AppUtils.parseScreenSize((Item) shownItems.get(2));
        calcHeight(widthPixels, bigImageInfo);
        // The big height is the sum of the two small heights, so it spans the column. Example:
        // widthPixels 540 with items 600x400 and 600x300 gives 360 + 270 = 630.
        int calcHeight2 = calcHeight(widthPixels, smallImage1Info);
        int calcHeight3 = calcHeight(widthPixels, smallImage2Info);
        // 大图的高等于两张小图的高之和
        bigSize.setHeight(calcHeight2 + calcHeight3);

        break;
    default:
        break;
    }
}

@SuppressWarnings("deprecation")
private void loadImage(Item imageItem, String subFolder, SpotliveImageView imageView, ImageOptions imageOptions) {
    // The view height comes from AppUtils.computeImageSize, and the URL from selectedItem, which
    // refresh sets first.
    ImageRequest imageInfo = AppUtils.createRequestParams("" + imageItem.getItemId(), "0", AppSettings.screenSizeKey, "mosaic",
            "0_0");
    int widthPixels = imageOptions.getWidth();
    int heightTemp = AppUtils.computeImageSize(widthPixels, imageItem).getHeight();
    android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightTemp);
    imageView.setLayoutParams(params);
    String url = AppUtils.buildItemImageUrl(selectedItem, imageItem.getTime(), imageInfo);
    imageView.load(imageItem.getImage(), url, imageInfo, imageOptions, null, false);
}

@Override
public void refresh() {
    selectedItem = currentItem;
    // This new list is filled only when there are more than maxItems children; otherwise it is
    // replaced by the queried list itself.
    shownItems = new ArrayList();
    allItems = AppUtils.queryItemsSorted(currentItem.getItemId(), 0, 1);
    // 判断items数量的多少来区分显示的数目
    if (allItems.size() <= maxItems) {
        shownItems = allItems;
    } else {
        for (int i = 0; i < maxItems; i++) {
            shownItems.add(allItems.get(i));
        }
    }
    // Read on every refresh, so layoutSizes always works from the current screen width.
    halfScreenWidth = SpotliveTabBarRootActivity.getScreenWidth() / 2;
    // More children than shown: the bar shows the check image and more text, and the title follows
    // isTitleHidden.
    if (allItems.size() > maxItems) {
        moreBar.setVisibility(View.VISIBLE);
        moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img")).setVisibility(View.VISIBLE);
        if (AppUtils.isTitleHidden(currentItem)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        moreBar.setPadding(padding, paddingTop, padding, paddingBottom);
        moreTextView.setVisibility(View.VISIBLE);
        moreTextView.setOnClickListener(new RightMoreClickListener(this));
    } else {
        // A hidden title hides the whole bar; otherwise the bar shows only the title.
        if (AppUtils.isTitleHidden(currentItem)) {
            moreBar.setVisibility(View.GONE);
        } else {
            moreBar.setVisibility(View.VISIBLE);
            moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img")).setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }

    }
    titleView.setText(currentItem.getTitle());
    // Only rowLayout is reset here; the switch sets the visibility of the bottom and big images
    // for each count from 1 to 3, and smallImageTop is never hidden.
    rowLayout.setVisibility(View.VISIBLE);
    layoutSizes(halfScreenWidth);// 设置图片大小
    int Show_num = shownItems.size();
    switch (Show_num) {
    // One item: only the top small image is shown.
    case 1:
        // 只显示一张小图
        loadImage((Item) shownItems.get(0), "flyer", smallImageTop, smallTopSize);
        smallImageBottom.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        break;
    case 2:
        // 显示两张小图
        loadImage((Item) shownItems.get(0), "flyer", smallImageTop, smallTopSize);
        loadImage((Item) shownItems.get(1), "flyer", smallImageBottom, smallTopSize);
        smallImageBottom.setVisibility(View.VISIBLE);
        bigImage.setVisibility(View.GONE);

        break;
    // Three items: both small images and the big image are shown.
    case 3:
        // 显示两张小图和一张大图
        // 第一张小图
        loadImage((Item) shownItems.get(0), "flyer", smallImageTop, smallTopSize);
        // 第二张小图
        loadImage((Item) shownItems.get(1), "flyer", smallImageBottom, smallTopSize);
        // 大图
        loadImage((Item) shownItems.get(2), "flyer", bigImage, bigSize);
        smallImageBottom.setVisibility(View.VISIBLE);
        bigImage.setVisibility(View.VISIBLE);
        break;
    // Reached with zero items, where the whole image row is hidden.
    default:
        rowLayout.setVisibility(View.GONE);
    }
    // bigImage shows the third item, so it gets the listener for index 2, while the small images
    // get indexes 0 and 1.
    bigImage.setOnClickListener(new RightThirdClickListener(this));
    smallImageTop.setOnClickListener(new RightFirstClickListener(this));
    smallImageBottom.setOnClickListener(new RightSecondClickListener(this));
}
}
