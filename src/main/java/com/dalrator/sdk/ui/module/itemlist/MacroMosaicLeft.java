/*
 * Shows up to three child items of an item as an image mosaic under a title bar, with one big
 * image on the left and two stacked small images on the right. createView builds the view tree
 * once, stores the item and sets shownItems and halfScreenWidth, so it must run before refresh.
 * refresh queries the children and keeps the first maxItems. It then sets up the title and more
 * bar, sizes the slots through layoutSizes, loads each image through loadImage and attaches the
 * click listeners. The listeners read shownItems and maxItems back from this object when tapped.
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
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.ItemSize;

import java.util.ArrayList;
import java.util.List;

/**
 * The more bar is the first child of root and the image row the second, so the title sits above
 * the images.
 */
public class MacroMosaicLeft extends BaseModule implements ModuleView {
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
LinearLayout rightColumn;
// 大图片
SpotliveImageView bigImage;
/**
 * Each size is rebuilt by layoutSizes on refresh and handed to loadImage, which takes the view
 * width from it.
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
 * Read once in createView; each image view is given this width.
 */
int halfScreenWidth;

public MacroMosaicLeft(Context context) {
    super(context);
}

@Override
public View createView(Item currentItem) {
    this.currentItem = currentItem;
    // root also serves as the built-once flag: later calls only update currentItem and return the
    // same tree.
    if (root == null) {
        shownItems = new ArrayList();
        // 屏幕宽度的一半
        halfScreenWidth = SpotliveTabBarRootActivity.getScreenWidth() / 2;

        // 容器
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(LinearLayout.VERTICAL);

        // 更多按钮
        moreBar = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.macro_more_layout"), null);

        titleView = (TextView) moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_title"));
        moreTextView = (TextView) moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_txt"));
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(AppSettings.titleColor);
        root.addView(moreBar);

        // 大图
        bigImage = new SpotliveImageView(context);
        // Outer edges get the full padding and edges facing another image get half, so two
        // neighbours together leave about one imagePadding gap.
        bigImage.setPadding(imagePadding, imagePadding, imagePadding / 2, imagePadding);

        // 小图1
        smallImageTop = new SpotliveImageView(context);
        // 小图2
        smallImageBottom = new SpotliveImageView(context);

        smallImageTop.setPadding(imagePadding / 2, imagePadding, imagePadding, imagePadding / 2);
        smallImageBottom.setPadding(imagePadding / 2, imagePadding / 2, imagePadding, imagePadding);

        // 拉伸类型
        bigImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches each picture to its view, so the shape on screen follows the sizes set
        // in layoutSizes and loadImage.
        smallImageTop.setScaleType(ImageView.ScaleType.FIT_XY);
        smallImageBottom.setScaleType(ImageView.ScaleType.FIT_XY);

        // 添加进容器
        rowLayout.addView(bigImage);
        // rightColumn is added after bigImage, which puts the small images to the right of the big
        // one.
        rowLayout.addView(rightColumn);
        rightColumn.addView(smallImageTop);
        rightColumn.addView(smallImageBottom);

        root.addView(rowLayout);

    }
    return root;
}

/**
 * Scales the item height to width newW keeping its aspect ratio, rounding down; a zero width or
 * height returns 0 instead of dividing by zero. Example: a 600x400 item at newW 540 gives
 * 400*540/600 = 360.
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
    // The number of shown items picks the case; widthPixels is halfScreenWidth, and every slot
    // gets that width.
    int size = shownItems.size();
    switch (size) {
    case 0:
        rowLayout.setVisibility(View.GONE);
        break;
    // One item: only the big width is set, and the view height is left to the LayoutParams built
    // in loadImage.
    case 1:
        bigSize = new ImageOptions();
        bigSize.setWidth(widthPixels);

        break;
    // Two items: both heights come from the first item's aspect ratio, so the big image and the
    // top small image are equally tall.
    case 2:
        bigSize = new ImageOptions();
        bigSize.setWidth(widthPixels);// 左控件宽度占一半
        ItemSize itemOne = AppUtils.parseScreenSize((Item) shownItems.get(0));
        smallTopSize = new ImageOptions();
        smallTopSize.setWidth(widthPixels);// 右控件宽度占一半
        AppUtils.parseScreenSize((Item) shownItems.get(1));
        int cal_h = calcHeight(widthPixels, itemOne);
        bigSize.setHeight(cal_h);
        smallTopSize.setHeight(cal_h);
        break;
    // Three items: each height follows its own item's aspect ratio, then the two small heights are
    // fitted to the big one below.
    case 3:
        // 大的图片的宽度
        int big_w = widthPixels;
        bigSize = new ImageOptions();
        bigSize.setWidth(big_w);
        ItemSize bigImageInfo = AppUtils.parseScreenSize((Item) shownItems.get(0));

        int smallTop_w = widthPixels;
        smallTopSize = new ImageOptions();
        smallTopSize.setWidth(smallTop_w);

        int smallBottom_w = widthPixels;
        smallBottomSize = new ImageOptions();
        smallBottomSize.setWidth(smallBottom_w);

        ItemSize smallImage1Info = AppUtils.parseScreenSize((Item) shownItems.get(1));
        ItemSize smallImage2Info = AppUtils.parseScreenSize((Item) shownItems.get(2));

        int bigH = calcHeight(big_w, bigImageInfo);
        int smallTopH = calcHeight(smallTop_w, smallImage1Info);
        int smallBottomH = calcHeight(smallBottom_w, smallImage2Info);

        DebugLog.log("图片size", "big-->" + bigImageInfo.toString());
        DebugLog.log("图片size", "small_1-->" + smallImage1Info.toString());
        DebugLog.log("图片size", "small_2-->" + smallImage2Info.toString());
        DebugLog.log("图片size", "big_h-->" + bigH);
        DebugLog.log("图片size", "small_1_h-->" + smallTopH);
        DebugLog.log("图片size", "small_2_h-->" + smallBottomH);

        // 小图1的高大于等于大图的高
        if (smallTopH >= bigH) {
            // The top small image is at least as tall as the big one, so both take the big height
            // and the bottom slot is hidden. Example: widthPixels 540 with a 600x800 big item
            // gives 720, and a 600x900 top item gives 810, so the bottom slot is dropped.
            bigSize.setHeight(bigH);
            smallTopSize.setHeight(bigH);
            smallImageBottom.setVisibility(View.GONE);
        } else if (smallTopH < bigH) {
            // The bottom height is what is left of the big height, so the column adds up to bigH;
            // e.g. bigH 720 and smallTopH 360 leave 360 for the bottom.
            bigSize.setHeight(bigH);
            smallTopSize.setHeight(smallTopH);
            smallBottomSize.setHeight(bigH - smallTopH);
        }
        break;
    default:
        break;
    }
}

/**
 * The request carries the item id and subFolder; the URL is built from selectedItem, which refresh
 * sets before loading any image.
 */
private void loadImage(Item imageItem, String subFolder, SpotliveImageView imageView, ImageOptions imageOptions) {
    ImageRequest imageInfo =AppUtils.createRequestParams("" + imageItem.getItemId(), "0", AppSettings.screenSizeKey,
            subFolder, "0_0");
    int widthPixels = imageOptions.getWidth();

    // The view height comes from AppUtils.computeImageSize, not from the height in imageOptions;
    // that height reaches the image only through load.
    int heightTemp = AppUtils.computeImageSize(widthPixels, imageItem).getHeight();
    // LinearLayout.LayoutParams is used because every image view sits inside a LinearLayout.
    android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, heightTemp);

    imageView.setLayoutParams(params);
    String url = AppUtils.buildItemImageUrl(selectedItem, imageItem.getTime(), imageInfo);

    imageView.load(imageItem.getImage(), url, imageInfo, imageOptions, null, false);
}

@Override
public void refresh() {
    // This must come before loadImage, since image URLs are built from selectedItem.
    selectedItem = currentItem;
    allItems = AppUtils.queryItemsSorted(currentItem.getItemId(), 0, 1);

    // 判断items数量的多少来区分显示的数目
    if (allItems.size() <= maxItems) {
        // With at most maxItems children, the shown list is the queried list itself rather than a
        // copy; otherwise the first three are copied. Example: five children give three shown
        // items and the more text.
        shownItems = allItems;
    } else {
        shownItems = new ArrayList();
        for (int i = 0; i < maxItems; i++) {
            shownItems.add(allItems.get(i));
        }
    }
    // More children than shown: the bar shows the check image and more text, and the title follows
    // isTitleHidden.
    if (allItems.size() > maxItems) {
        moreBar.setVisibility(View.VISIBLE);
        moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img")).setVisibility(View.VISIBLE);
        moreBar.setPadding(padding, paddingTop, padding, paddingBottom);

        if (AppUtils.isTitleHidden(currentItem)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        moreTextView.setVisibility(View.VISIBLE);
        moreTextView.setOnClickListener(new LeftMoreClickListener(this));
    } else {
        // No more link is needed here, so a hidden title hides the whole bar; otherwise the bar
        // shows only the title.
        if (AppUtils.isTitleHidden(currentItem)) {
            moreBar.setVisibility(View.GONE);
        } else {
            moreBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            moreBar.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img")).setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
        }

    }
    titleView.setText(currentItem.getTitle());

    // Views are reused across refreshes and an earlier call may have hidden them, so all three are
    // shown again before layoutSizes and the switch hide what this count does not use.
    rowLayout.setVisibility(View.VISIBLE);
    smallImageTop.setVisibility(View.VISIBLE);
    smallImageBottom.setVisibility(View.VISIBLE);
    layoutSizes(halfScreenWidth);// 设置图片大小
    int Show_num = shownItems.size();
    // Slots fill in order: big first, then top, then bottom; any slot the count leaves empty is
    // hidden.
    switch (Show_num) {
    case 1:
        // 为选中图片显示一张大图
        loadImage((Item) shownItems.get(0), "flyer", bigImage, bigSize);
        smallImageTop.setVisibility(View.GONE);
        smallImageBottom.setVisibility(View.GONE);
        break;
    case 2:
        // 为选中图片显示一张大图和一张小图
        loadImage((Item) shownItems.get(0), "flyer", bigImage, bigSize);
        loadImage((Item) shownItems.get(1), "flyer", smallImageTop, smallTopSize);
        smallImageBottom.setVisibility(View.GONE);
        break;
    case 3:
        // 为选中的图片显示一张大图和两张小图
        loadImage((Item) shownItems.get(0), "flyer", bigImage, bigSize);
        loadImage((Item) shownItems.get(1), "flyer", smallImageTop, smallTopSize);
        loadImage((Item) shownItems.get(2), "flyer", smallImageBottom, smallBottomSize);
        break;
    // Reached with zero items, where the whole image row is hidden.
    default:
        rowLayout.setVisibility(View.GONE);
    }
    // New listeners replace the old ones on each refresh; each reads one fixed index, and the view
    // for an absent index is hidden.
    bigImage.setOnClickListener(new LeftFirstClickListener(this));
    smallImageTop.setOnClickListener(new LeftSecondClickListener(this));
    smallImageBottom.setOnClickListener(new LeftThirdClickListener(this));
}

}
