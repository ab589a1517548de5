/*
 * Builds a scrolling flyer page for one entry. bindEntry inflates the layout and wires the bottom
 * bar of score, rating, share and favorite icons. loadFlyerItems then adds one inflated row per
 * child item, each with an image, title, subtitle and an HTML description in its own
 * ProgressWebView. The web views are kept in webViews so pause, resume and release can reach them
 * and a reload can destroy them first. isFavorite and favoriteBusy are shared with
 * FlyerFavoriteClickListener, and onDismiss and onResumeRefresh reset them from FavoriteManager.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.SwitchCallback;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ProgressWebView;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlyerModule extends SpotliveModule implements SwitchCallback,
        DismissListener {
    private RatingViews ratingViews;
    /**
     * Child items of the current entry, replaced on each loadFlyerItems call.
     */
    List flyerItems;
    LinearLayout.LayoutParams iconParams;
    LinearLayout.LayoutParams scoreParams;
    LinearLayout ratingLayout;
    private LinearLayout flyerView;
    private LinearLayout itemContainer;
    private ScrollView scrollView;
    private LinearLayout headerLayout;
    private int currentIndex;
    /**
     * Last item handled. loadFlyerItems leaves it on the final row built, and
     * FlyerFavoriteClickListener overwrites it with the item it adds as a favorite.
     */
    Item currentItem;
    /**
     * Item for the bound event, set in bindEntry. setupRatingViews reads its rating, and the
     * rating listener passes it to shareItem.
     */
    Item item;
    /**
     * Maps each row index to its Item; filled by loadFlyerItems and cleared on release.
     */
    private Map itemMap;
    /**
     * These padding and size values are only defaults; the constructor replaces them with
     * screen-scaled values.
     */
    private int itemPadding = 5;
    private VideoView videoView;
    private int paddingLeft = 20;
    private int paddingTop = 20;
    private int paddingRight = 20;
    private int paddingBottom = 20;
    private int textSize = 18;
    /**
     * One percent of screen width, added on top of each scroll view padding. On a 1080-pixel
     * screen it is 10, and since the constructor also sets each padding to 10, every side becomes
     * 10 + 10 = 20.
     */
    private int paddingScale = SpotliveTabBarRootActivity.getScreenWidth() / 100;
    private FrameLayout.LayoutParams rootParams;
    /**
     * Width passed to Item.getShowDescFromItem when each description's HTML is built.
     */
    int screenWidth;
    List webViews;
    /**
     * isFavorite mirrors the favorite icon. favoriteBusy drops favorite clicks until
     * onDismiss clears it.
     */
    boolean isFavorite = false;
    boolean favoriteBusy = false;

    /**
     * Holder for the bottom bar's icons and score text, which setupRatingViews finds in the flyer
     * layout.
     */
    class RatingViews {
        ImageView scoreIcon;
        TextView scoreText;
        ImageView shareIcon;
        ImageView favoriteIcon;
        ImageView ratingIcon;
    }

    /**
     * Scales spacing from the screen. itemPadding and textSize come from AppUtils.scaleByScreen,
     * and all four paddings equal one percent of screen width.
     */
    public FlyerModule(Context context) {
        super(context);
        screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
        webViews = new ArrayList();
        itemPadding = (int) AppUtils.scaleByScreen(8, 0, 0);
        paddingLeft = SpotliveTabBarRootActivity.getScreenWidth() / 100;
        paddingTop = paddingLeft;
        paddingRight = paddingLeft;
        paddingBottom = paddingLeft;
        textSize = (int) AppUtils.scaleByScreen(17, 14, 19);
    }

    /**
     * Hands the module's views to the base class viewList, empties itemMap and destroys each web
     * view, detaching it from its parent layout.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(flyerView);
        viewList.add(itemContainer);
        viewList.add(headerLayout);
        viewList.add(scrollView);
        viewList.add(videoView);
        if (itemMap != null)
            itemMap.clear();
        if (webViews != null && webViews.size() > 0) {
            ProgressWebView pwv = null;
            for (Iterator i = webViews.iterator(); i.hasNext();) {
                pwv = (ProgressWebView) i.next();
                AppUtils.destroyWebView(pwv,(LinearLayout) pwv.getParent());
            }
        }
    }

    /**
     * Pauses every web view. An exception from one is swallowed, so the remaining views are still
     * paused.
     */
    @Override
    public void onPauseSuspend() {
        super.onPauseSuspend();
        if (webViews != null && webViews.size() > 0) {
            for (Iterator i = webViews.iterator(); i.hasNext();) {
                ProgressWebView pwv = (ProgressWebView) i.next();
                if (pwv != null) {
                    try {
                        pwv.onPause();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Resumes the web views the same way, then sets the favorite icon and isFavorite from
     * FavoriteManager so they match the stored state when the module returns.
     */
    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        if (webViews != null && webViews.size() > 0) {
            for (Iterator i = webViews.iterator(); i.hasNext();) {
                ProgressWebView pwv = (ProgressWebView) i.next();
                if (pwv != null) {
                    try {
                        pwv.onResume();
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (hasFavorite()) {
            ratingViews.favoriteIcon.setImageResource(ResourceIndex
                    .lookupId("R.drawable.favorite_success"));
            isFavorite = true;
        } else {
            isFavorite = false;
            ratingViews.favoriteIcon.setImageResource(ResourceIndex
                    .lookupId("R.drawable.favorite_flyer_icon"));
        }
    }

    /**
     * Reuses the base class qrCodeButton as a phone button that dials through
     * FlyerPhoneClickListener.
     */
    private void setupPhoneButton() {
        this.qrCodeButton.setImageResource(ResourceIndex
                .lookupId("R.drawable.phone_icon"));
        this.qrCodeButton.setOnClickListener(new FlyerPhoneClickListener(this));
    }

    /**
     * True when FavoriteManager holds a favorite for the current entry's p() value.
     */
    private boolean hasFavorite() {
        return FavoriteManager.findFavorite(currentEntry.p()) != null;
    }

    /**
     * Order matters here. item must be set before setupRatingViews reads its rating. flyerView and
     * scrollView must exist before setupRatingViews and loadFlyerItems use them. itemContainer
     * must be added before rows are built.
     */
    @Override
    public void bindEntry(EngineEvent event) {
        super.bindEntry(event);
        item = AppUtils.getItem(event.p(), event.r());
        setupPhoneButton();
        updatePhoneVisibility();
        flyerView = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.spotlive_flyer"), null);
        itemMap = new HashMap();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the width and take their own
        // height.
        rootParams = new FrameLayout.LayoutParams(-1, -2);
        scrollView = (ScrollView) flyerView
                .findViewById(ResourceIndex.lookupId("R.id.flyer_scrollview"));
        scrollView.setVerticalScrollBarEnabled(false);
        listContainer.addView(flyerView, fullParams);
        setupRatingViews();
        // Padding is applied before any rows are built, because loadFlyerItems subtracts it to
        // size each image.
        scrollView.setPadding(paddingLeft + paddingScale, paddingTop + paddingScale,
                paddingRight + paddingScale, paddingBottom + paddingScale);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setLayoutParams(rootParams);
        scrollView.addView(itemContainer, rootParams);
        loadFlyerItems();
    }

    /**
     * Icons are square, one eighteenth of screen height per side (1920 / 18 = 106 pixels). The
     * rating layout and the share, favorite and rating icons share iconParams with weight 1, so
     * they split the bar evenly. The score icon gets its own unweighted params.
     */
    private void setupRatingViews() {
        ratingViews = new RatingViews();
        int navBarHeight = SpotliveTabBarRootActivity.getScreenHeight() / 18;
        iconParams = new LinearLayout.LayoutParams(navBarHeight, navBarHeight);
        iconParams.weight = 1;
        scoreParams = new LinearLayout.LayoutParams(navBarHeight, navBarHeight);
        ratingLayout = (LinearLayout) findChildView(flyerView, ResourceIndex
                .lookupId("R.id.flyer_bottom_rating_layout"));
        ratingViews.scoreIcon = (ImageView) flyerView.findViewById(ResourceIndex.lookupId("R.id.flyer_bottom_rating_score_img"));
        ratingViews.scoreText = (TextView) flyerView.findViewById(ResourceIndex.lookupId("R.id.flyer_bottom_rating_score_txt"));
        ratingViews.shareIcon = (ImageView) flyerView.findViewById(ResourceIndex.lookupId("R.id.flyer_bottom_share_img"));
        ratingViews.favoriteIcon = (ImageView) flyerView.findViewById(ResourceIndex.lookupId("R.id.flyer_bottom_favorite_img"));
        ratingViews.ratingIcon = (ImageView) flyerView.findViewById(ResourceIndex.lookupId("R.id.flyer_bottom_rating_img"));
        String score = item.getRating();
        ratingViews.scoreText.setText(AppUtils.getRatingText(score));
        ratingViews.scoreIcon.setImageResource(AppUtils.getRatingDrawableId(score));
        ratingViews.ratingIcon.setImageResource(ResourceIndex.lookupId("R.drawable.pingjia_icon"));
        ratingViews.ratingIcon.setOnClickListener(new FlyerRatingClickListener(this));
        ratingViews.shareIcon.setImageResource(ResourceIndex.lookupId("R.drawable.dazibao_share_before"));
        ratingViews.shareIcon.setOnClickListener(new FlyerShareClickListener(this));
        // The favorite icon starts unselected. onResumeRefresh and onDismiss switch it to the
        // success drawable when a favorite exists.
        ratingViews.favoriteIcon.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
        ratingViews.favoriteIcon.setOnClickListener(new FlyerFavoriteClickListener(this));
        ratingLayout.setLayoutParams(iconParams);
        ratingViews.scoreIcon.setLayoutParams(scoreParams);
        ratingViews.shareIcon.setLayoutParams(iconParams);
        ratingViews.favoriteIcon.setLayoutParams(iconParams);
        ratingViews.ratingIcon.setLayoutParams(iconParams);
    }

    /**
     * Sends the item's id and parent id to loadData with the code "100000019".
     * FlyerRatingClickListener calls this for the bound item.
     */
    void shareItem(Item kit) {
        loadData(kit.getItemId(), kit.getParentId(), "100000019", "", null);
    }

    /**
     * Rebuilds all rows. It first destroys and forgets the previous web views, so views from an
     * earlier build are not kept alive. It then queries the current entry's child items with the
     * arguments "12" and 0.
     */
    private void loadFlyerItems() {
        if (webViews != null && webViews.size() > 0) {
            for (Iterator i = webViews.iterator(); i.hasNext();) {
                ProgressWebView pwv = (ProgressWebView) i.next();
                AppUtils.destroyWebView(pwv,(LinearLayout) pwv.getParent());
            }
            webViews.clear();
        }
        if (flyerItems == null)
            flyerItems = new ArrayList();
        else
            flyerItems.clear();
        // The query result replaces the list just emptied. A null or empty result adds no rows.
        flyerItems = AppUtils.getChildItems(currentEntry.p(), "12", 0);
        if (flyerItems != null) {
            int size = flyerItems.size();
            if (size != 0) {
                FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(-1,
                        -2);
                for (int i = 0; i < size; i++) {
                    currentItem = (Item) flyerItems.get(i);
                    LinearLayout itemView = (LinearLayout) View.inflate(context,
                            ResourceIndex.lookupId("R.layout.flyer_item_layout"),
                            null);
                    SpotliveImageView play = (SpotliveImageView) itemView
                            .findViewById(ResourceIndex.lookupId("R.id.flyer_item_img_play"));
                    SpotliveImageView image = (SpotliveImageView) itemView
                            .findViewById(ResourceIndex.lookupId("R.id.flyer_item_img"));
                    // Images span the scroll view's inner width. With a 1080-pixel display and 20
                    // pixels of padding per side, that is 1040, and computeImageSize derives the
                    // matching height from the item.
                    int headerImageWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels
                            - scrollView.getPaddingLeft()
                            - scrollView.getPaddingRight();
                    int imageHeight = AppUtils
                            .computeImageSize(headerImageWidth, currentItem).getHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            headerImageWidth, imageHeight);
                    image.setDisplayMode(1);
                    image.setLayoutParams(params);
                    final LinearLayout wLayout = (LinearLayout) itemView
                            .findViewById(ResourceIndex.lookupId("R.id.flyer_des_web"));
                    // Each web view is built on the application context and recorded in webViews,
                    // so later lifecycle calls can pause, resume or destroy it.
                    ProgressWebView webView = new ProgressWebView(context.getApplicationContext(), null);
                    wLayout.addView(webView, f);
                    AppUtils.configureWebView(webView, context, false);
                    webViews .add(webView);
                    String showHtml = Item.getShowDescFromItem(currentItem,
                            context, screenWidth);
                    AppUtils.loadHtmlData(webView, showHtml);
                    TextView tv_title = (TextView) itemView
                            .findViewById(ResourceIndex.lookupId("R.id.flyer_item_title"));
                    TextView tv_subtitle = (TextView) itemView
                            .findViewById(ResourceIndex.lookupId("R.id.flyer_item_subtitle"));
                    TextView tv_des = (TextView) itemView
                            .findViewById(ResourceIndex.lookupId("R.id.flyer_item_des"));
                    // The plain description view is hidden because the web view above shows the
                    // description.
                    tv_des.setVisibility(View.GONE);
                    // The title is one unit above the base size and the subtitle three below, so a
                    // base of 17 gives 18 and 14.
                    tv_title.setTextSize(textSize + 1);
                    tv_title.setPadding(0, 0, 0, itemPadding);
                    tv_subtitle.setTextSize(textSize - 3);
                    tv_subtitle.setTextColor(getResources()
                            .getColor(ResourceIndex.lookupId("R.color.flyer_subtitle")));
                    tv_subtitle.setPadding(0, 0, 0, itemPadding);
                    image.setIndex(i);
                    image.setClickable(true);
                    image.setEnabled(true);
                    itemContainer.addView(itemView, rootParams);
                    // The row is stored by index before the null check. If an item is null, the
                    // return stops the build at that row, skipping its image and text and every
                    // later row.
                    currentIndex = i;
                    itemMap.put(currentIndex, currentItem);
                    if (currentItem == null) {
                        return;
                    }
                    loadItemImage(image, play, currentItem, tv_title,
                            tv_subtitle);
                }
            }
        }
    }

    /**
     * Shows the phone button only when the entry's first item has a phone string that is not
     * blank. A null first item leaves the button's visibility unchanged.
     */
    private void updatePhoneVisibility() {
        Item item = EngineCore.modelHandler.getItemAt(currentEntry, 0);
        if (item != null) {
            String phoneStr = AppUtils.getPhone(item);
            if (phoneStr != null
                    && (phoneStr == null || phoneStr.trim().length() != 0)) {
                this.qrCodeButton.setVisibility(View.VISIBLE);
            } else {
                this.qrCodeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the image request from the item id with the "flyer" tag and the screen size key. It
     * asks for an image as wide as the display minus the view's own padding, with height 0. The
     * play overlay is always hidden.
     */
    private void loadItemImage(SpotliveImageView image,
                               SpotliveImageView play, Item item, TextView title,
                               TextView subtitle) {
        ImageRequest params = AppUtils.createRequestParams(item.getItemId()
                + "", "0", AppSettings.screenSizeKey, "flyer", "0_0");
        String imageUrl = AppUtils.buildItemImageUrl(currentItemInfo,
                item.getTime(), params);
        ImageOptions options = new ImageOptions();
        int width = SpotliveTabBarRootActivity.displayMetrics.widthPixels
                - image.getPaddingLeft() - image.getPaddingRight();
        options.setWidth(width);
        options.setHeight(0);
        image.loadImage(item.getImage(), imageUrl, params, options, null,
                true);
        play.setVisibility(View.GONE);
        String titleText = item.getTitle();
        String des = item.getSubtitle();
        if (AppUtils.isTitleHidden(item)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }
        // The subtitle is rendered as HTML. An empty or whitespace-only subtitle hides its view.
        if (des.trim().length() == 0) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(Html.fromHtml(des));
        }
    }

    /**
     * Old rows are removed first, because loadFlyerItems only appends to itemContainer.
     */
    @Override
    public void onDataReady() {
        super.onDataReady();
        itemContainer.removeAllViews();
        updatePhoneVisibility();
        loadFlyerItems();
    }

    // Called when a favorite request finishes; refreshes the favorite icon.
    @Override
    public void onDismiss() {
        DebugLog.log("FavoriteMessage", "setFavorite");
        favoriteBusy = false;
        // The icon and flag are read back from FavoriteManager, not from the request. An add that
        // produced no favorite therefore leaves isFavorite false.
        if (hasFavorite()) {
            ratingViews.favoriteIcon.setImageResource(ResourceIndex
                    .lookupId("R.drawable.favorite_success"));
            isFavorite = true;
        } else {
            isFavorite = false;
            ratingViews.favoriteIcon.setImageResource(ResourceIndex
                    .lookupId("R.drawable.favorite_flyer_icon"));
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onLoaded(String result) {
    }

}
