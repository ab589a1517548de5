/*
 * Builds a fixed module layout from a parent item's sorted children. A header row is at the top.
 * Below it, a horizontal row holds a card and a banner image. The card holds the first child's
 * image over two rows of three buttons. createView queries the children once and sizes everything
 * from the screen width through computeLayoutParams, then builds the tree in addViews. refresh
 * later fills the header texts and binds children by index: 0 to the card image, 1 to 6 to the
 * buttons and 7 to the banner. The child listeners and the more listener read this view's context,
 * currentItem and maxVisibleItems.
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
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.List;

/**
 * Shows the first child item as an image, up to six further children as
 * buttons and the eighth child as a banner image.
 */
public class FlyerItemView extends BaseModule implements ModuleView {

    /**
     * RelativeLayout that stacks the overlay, the first child's image and its title on top of each
     * other, all with the same imageParams.
     */
    RelativeLayout itemContainer;

    /**
     * Inflated button row holding firstRowLeftButton, firstRowMiddleButton and
     * firstRowRightButton.
     */
    LinearLayout firstButtonRow;

    LinearLayout secondButtonRow;

    /**
     * Vertical column holding itemContainer and both button rows. It sits left of bigImage in
     * contentRow.
     */
    LinearLayout cardLayout;

    LinearLayout overlayLayout;

    AyButton firstRowLeftButton;

    AyButton firstRowMiddleButton;

    AyButton firstRowRightButton;

    AyButton secondRowLeftButton;

    AyButton secondRowMiddleButton;

    AyButton secondRowRightButton;

    /**
     * Banner image, bound to the child at index 7 by bindBigImage.
     */
    SpotliveImageView bigImage;

    SpotliveImageView smallImage;

    TextView titleText;

    LinearLayout rootView;

    LinearLayout contentRow;

    /**
     * Width of the card column: three fifths of the screen width minus padding on both sides.
     */
    int columnWidth;

    /**
     * Set to two fifths of the screen width and used as the banner's width.
     */
    int screenWidth;

    /**
     * refresh shows the more controls only when the child count exceeds this value.
     * MoreButtonClickListener2 also passes it on as the start index.
     */
    int maxVisibleItems = 8;

    LinearLayout.LayoutParams bigImageParams;

    LinearLayout.LayoutParams bannerParams;

    LinearLayout.LayoutParams buttonRowParams;

    LinearLayout.LayoutParams buttonParams;

    RelativeLayout.LayoutParams imageParams;

    /**
     * Height of the first child's image. computeLayoutParams derives it from that child, or from
     * screenWidth / 3 when there are no children.
     */
    int rowHeight = 0;

    /**
     * Two fifteenths of the screen width. It is the height of each button row and the extra height
     * added around rowHeight.
     */
    int padding2 = 0;

    int bannerHeight = 0;

    int imagePadding = 1;

    /**
     * Sorted children of the item passed to the first createView call. It is not re-queried when
     * rootView already exists.
     */
    List items;

    RelativeLayout moreHeader;

    TextView titleView;

    TextView subtitleView;

    TextView moreCheckText;

    public FlyerItemView(Context context) {
        super(context);
    }

    /**
     * Must run before addViews, because initViews applies buttonRowParams and buttonParams to the
     * inflated rows and buttons. For example, with a 1080 px screen and padding 10: columnWidth =
     * 628, screenWidth = 432 and padding2 = 144. Each button is then 628/3 - 5 = 204 wide and 144
     * - 10 = 134 tall. The banner is rowHeight + 288 tall.
     */
    private void computeLayoutParams() {
        switch (items.size()) {
            case 0:
                // With no children there is no image to measure, so a third of screenWidth stands
                // in for the row height.
                rowHeight = screenWidth / 3;
                break;
            default:
                Item i = (Item) items.get(0);
                // Scales the first child's image size to columnWidth and keeps the resulting
                // height.
                rowHeight = AppUtils.computeImageSize(columnWidth, i).getHeight();
        }
        // The card is rowHeight plus two padding2 tall, which leaves room for the two button rows
        // below the image.
        bigImageParams = new LinearLayout.LayoutParams(columnWidth,
                rowHeight + padding2 * 2);
        imageParams = new RelativeLayout.LayoutParams(columnWidth, rowHeight);

        // The banner gets the same height as the card, so both sides of contentRow line up.
        bannerHeight = rowHeight + padding2 * 2;
        bannerParams = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
        buttonRowParams = new LinearLayout.LayoutParams(columnWidth, padding2);
        buttonRowParams.gravity = Gravity.CENTER_VERTICAL;
        // Three buttons share a row, so each takes a third of the column less half a padding. Its
        // height is the row height less one padding.
        buttonParams = new LinearLayout.LayoutParams(columnWidth / 3
                - padding / 2, padding2 - padding);
        buttonParams.setMargins(0, padding / 2, padding / 2, 0);
        buttonParams.gravity = Gravity.CENTER;
    }

    @Override
    public View createView(Item i) {
        // currentItem and selectedItem are updated on every call, even when the cached view is
        // returned. refresh and the image URLs read them.
        currentItem = i;
        selectedItem = i;

        // Builds the tree only once. Later calls reuse rootView and the items loaded the first
        // time.
        if (null != rootView) {
            return rootView;
        }
        items = AppUtils.queryItemsSorted(i.getItemId(), 0, 1);
        // The screen is split three fifths for the card and two fifths for the banner. padding2 is
        // a fraction of the same width.
        columnWidth = SpotliveTabBarRootActivity.getScreenWidth() * 3 / 5
                - padding * 2;
        screenWidth = SpotliveTabBarRootActivity.getScreenWidth() * 2 / 5;
        padding2 = SpotliveTabBarRootActivity.getScreenWidth() * 2 / 15;
        computeLayoutParams();
        addViews();
        return rootView;
    }

    private void addViews() {
        // initViews creates every view that the addView calls below attach, so it must come first.
        initViews();
        contentRow.addView(cardLayout, bigImageParams);
        contentRow.addView(bigImage, bannerParams);
        cardLayout.addView(itemContainer, imageParams);
        cardLayout.addView(firstButtonRow, buttonRowParams);
        cardLayout.addView(secondButtonRow, buttonRowParams);
        // All three children of the RelativeLayout get identical params, so they overlap. The
        // title is added last and is drawn on top.
        itemContainer.addView(overlayLayout, imageParams);
        itemContainer.addView(smallImage, imageParams);
        smallImage.setPadding(imagePadding, imagePadding, imagePadding,
                imagePadding);
        itemContainer.addView(titleText, imageParams);
    }

    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Fills the card from items.get(0): sets and hides the title text, loads the image, and makes
     * the whole container open that child on tap. It needs at least one child.
     */
    private void bindFirstItem() {
        Item firstItem = (Item) items.get(0);
        titleText.setText(firstItem.getTitle());
        titleText.setPadding(padding, 0, padding, 0);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setVisibility(View.GONE);// 把文字先干掉

        // Request parameters are keyed by the child's id. The URL is built from selectedItem and
        // the child's time.
        ImageRequest options = AppUtils.createRequestParams(
                "" + firstItem.getItemId(), "0", AppSettings.imageSizeType,
                "flyer", "0_0");
        String urlStr = AppUtils.buildItemImageUrl(selectedItem,
                firstItem.getTime(), options);
        smallImage.loadImage(firstItem.getImage(), urlStr, options, null,
                null, false);

        itemContainer.setClickable(true);
        itemContainer
                .setOnClickListener(new FlyerItemClickListener(
                        this, firstItem));
    }

    /**
     * Binds items.get(7), so it is only called when there are at least eight children.
     */
    private void bindBigImage() {
        Item bigImageItem = (Item) items.get(7);
        ImageRequest options = AppUtils
                .createRequestParams("" + bigImageItem.getItemId(),
                        "0", AppSettings.imageSizeType, "flyer", "0_0");
        // Custom sizing plus options2 asks for the image at the banner's own size, screenWidth by
        // bannerHeight, the same as bannerParams.
        options.setCustomSize(true);
        ImageOptions options2 = new ImageOptions();
        options2.setWidth(screenWidth);
        options2.setHeight(bannerHeight);
        String urlStr = AppUtils.buildItemImageUrl(
                selectedItem, bigImageItem.getTime(), options);
        bigImage.loadImage(bigImageItem.getImage(), urlStr, options,
                options2, null, false);
        bigImage.setOnClickListener(new FlyerImageClickListener(
                this, bigImageItem));
    }

    /**
     * Sets the child's title as the label and makes the button open that child. The label size
     * comes from AppUtils.scaleByScreen(12, 10, 12), truncated to int.
     */
    private void bindButton(AyButton button, Item item) {
        button.setLabel(item.getTitle());
        int i = (int) AppUtils.scaleByScreen(12.0F, 10.0F, 12.0F);
        button.setLabelSize(i);

        button.setOnClickListener(new FlyerButtonClickListener2(this,
                item));
    }

    /**
     * Inflates the header layout and creates the root, content, card and button-row views. It
     * looks up the six buttons by their ids within each row. The same row layout is inflated
     * twice, so the two rows hold separate instances with identical ids.
     */
    private void initViews() {
        moreHeader = (RelativeLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.macro_more_layout"), null);
        moreHeader.setPadding(padding, paddingTop, padding, paddingBottom);

        titleView = (TextView) moreHeader.findViewById(ResourceIndex
                .lookupId("R.id.macro_more_title"));
        subtitleView = (TextView) moreHeader.findViewById(ResourceIndex
                .lookupId("R.id.macro_more_subtitle"));
        titleView.setTextColor(AppSettings.titleColor);

        moreCheckText = (TextView) moreHeader
                .findViewById(ResourceIndex
                        .lookupId("R.id.macro_more_check_txt"));
        titleView.setTextSize(AppSettings.defaultTitleSize);

        // rootView is vertical: the header first, then contentRow.
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(padding, 0, 0, padding);
        contentRow = new LinearLayout(context);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        rootView.addView(moreHeader);
        rootView.addView(contentRow);
        cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        itemContainer = new RelativeLayout(context);
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        itemContainer.setPadding(0, 0, padding / 2, 0);
        overlayLayout = new LinearLayout(context);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setBackgroundResource(ResourceIndex
                .lookupId("R.drawable.bg_black_bian_no_yuanjiao"));
        firstButtonRow = (LinearLayout) View.inflate(
                context,
                ResourceIndex
                        .lookupId("R.layout.touch_yihaodian_btn_layout"),
                null);
        firstButtonRow.setPadding(0, 0, padding / 2, 0);
        firstButtonRow.setLayoutParams(buttonRowParams);
        firstButtonRow.setGravity(Gravity.BOTTOM);
        secondButtonRow = (LinearLayout) View.inflate(
                context,
                ResourceIndex
                        .lookupId("R.layout.touch_yihaodian_btn_layout"),
                null);
        secondButtonRow.setPadding(0, 0, padding / 2, 0);
        secondButtonRow.setGravity(Gravity.BOTTOM);
        secondButtonRow.setLayoutParams(buttonRowParams);
        firstRowLeftButton = (AyButton) firstButtonRow
                .findViewById(ResourceIndex
                        .lookupId("R.id.touch_yihaodian_btn_left"));
        firstRowMiddleButton = (AyButton) firstButtonRow
                .findViewById(ResourceIndex
                        .lookupId("R.id.touch_yihaodian_btn_middle"));
        firstRowRightButton = (AyButton) firstButtonRow
                .findViewById(ResourceIndex
                        .lookupId("R.id.touch_yihaodian_btn_right"));
        secondRowLeftButton = (AyButton) secondButtonRow
                .findViewById(ResourceIndex
                        .lookupId("R.id.touch_yihaodian_btn_left"));
        secondRowMiddleButton = (AyButton) secondButtonRow
                .findViewById(ResourceIndex
                        .lookupId("R.id.touch_yihaodian_btn_middle"));
        secondRowRightButton = (AyButton) secondButtonRow
                .findViewById(ResourceIndex
                        .lookupId("R.id.touch_yihaodian_btn_right"));

        firstRowLeftButton.setLayoutParams(buttonParams);
        firstRowMiddleButton.setLayoutParams(buttonParams);
        firstRowRightButton.setLayoutParams(buttonParams);
        secondRowLeftButton.setLayoutParams(buttonParams);
        secondRowMiddleButton.setLayoutParams(buttonParams);
        secondRowRightButton.setLayoutParams(buttonParams);

        // The two images and the title are created here but only attached in addViews.
        bigImage = new SpotliveImageView(context);
        smallImage = new SpotliveImageView(context);
        titleText = new TextView(context);
    }

    @Override
    public void refresh() {
        String title = currentItem.getTitle();
        String subtitle = currentItem.getSubtitle();
        if (null != title && !"".equals(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextSize(titleTextSize);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // This check runs after the title check above, so its result decides the title's final
        // visibility.
        if (AppUtils.isTitleHidden(currentItem)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        if (null != subtitle && !"".equals(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setTextSize(titleTextSize - 1);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        titleView.setText(currentItem.getTitle());
        // The more icon and text appear only when there are more children than maxVisibleItems
        // (8), for example with 9 or more. Otherwise both are hidden.
        if (items.size() > maxVisibleItems) {
            moreHeader
                    .findViewById(
                            ResourceIndex
                                    .lookupId("R.id.macro_more_check_img"))
                    .setVisibility(View.VISIBLE);
            moreCheckText.setVisibility(View.VISIBLE);
            moreCheckText
                    .setOnClickListener(new MoreButtonClickListener2(this));
        } else {
            moreHeader
                    .findViewById(
                            ResourceIndex
                                    .lookupId("R.id.macro_more_check_img"))
                    .setVisibility(View.GONE);
            moreCheckText.setVisibility(View.GONE);
        }
        int count = items.size();
        DebugLog.log("一号店", "size = " + count + " itemTitle-->"
                + currentItem.getTitle() + "  id = " + currentItem.getItemId());
        // The count chooses how many slots to fill. With 0 children the whole content row is
        // hidden. With 1 to 7, the card takes child 0, the next count-1 children fill buttons left
        // to right across both rows, and the other buttons are set GONE. With 8 or more, all six
        // buttons are bound and child 7 goes to the banner. Children past index 7 are not shown in
        // the row.
        switch (count) {
            case 0:
                contentRow.setVisibility(View.GONE);
                break;
            case 1:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                hideView(firstRowLeftButton);
                hideView(firstRowMiddleButton);
                hideView(firstRowRightButton);
                hideView(secondRowLeftButton);
                hideView(secondRowMiddleButton);
                hideView(secondRowRightButton);
                return;
            case 2:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                hideView(firstRowMiddleButton);
                hideView(firstRowRightButton);
                hideView(secondRowLeftButton);
                hideView(secondRowMiddleButton);
                hideView(secondRowRightButton);
                return;
            case 3:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                hideView(firstRowRightButton);
                hideView(secondRowLeftButton);
                hideView(secondRowMiddleButton);
                hideView(secondRowRightButton);
                return;
            case 4:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                bindButton(firstRowRightButton, (Item) items.get(3));
                hideView(secondRowLeftButton);
                hideView(secondRowMiddleButton);
                hideView(secondRowRightButton);
                return;
            case 5:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                bindButton(firstRowRightButton, (Item) items.get(3));
                bindButton(secondRowLeftButton, (Item) items.get(4));
                hideView(secondRowMiddleButton);
                hideView(secondRowRightButton);
                return;
            case 6:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                bindButton(firstRowRightButton, (Item) items.get(3));
                bindButton(secondRowLeftButton, (Item) items.get(4));
                bindButton(secondRowMiddleButton, (Item) items.get(5));
                hideView(secondRowRightButton);
                break;
            case 7:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                bindButton(firstRowRightButton, (Item) items.get(3));
                bindButton(secondRowLeftButton, (Item) items.get(4));
                bindButton(secondRowMiddleButton, (Item) items.get(5));
                bindButton(secondRowRightButton, (Item) items.get(6));
                break;
            case 8:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                bindButton(firstRowRightButton, (Item) items.get(3));
                bindButton(secondRowLeftButton, (Item) items.get(4));
                bindButton(secondRowMiddleButton, (Item) items.get(5));
                bindButton(secondRowRightButton, (Item) items.get(6));
                bindBigImage();
                break;
            // More than eight children: the layout matches the eight-child case, and the extras
            // are reached through the more text.
            default:
                contentRow.setVisibility(View.VISIBLE);
                bindFirstItem();
                bindButton(firstRowLeftButton, (Item) items.get(1));
                bindButton(firstRowMiddleButton, (Item) items.get(2));
                bindButton(firstRowRightButton, (Item) items.get(3));
                bindButton(secondRowLeftButton, (Item) items.get(4));
                bindButton(secondRowMiddleButton, (Item) items.get(5));
                bindButton(secondRowRightButton, (Item) items.get(6));
                bindBigImage();
                return;
        }
    }
}
