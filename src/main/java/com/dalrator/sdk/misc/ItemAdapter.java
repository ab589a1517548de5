/*
 * Feeds a list or grid of cells, each with a square image, a title, a two-line subtitle and an
 * optional pair of prices: a struck-through old price and a red current price. The caller hands in
 * the rows with setItems before the adapter is used. getView inflates a cell once, caches its
 * child views in a ModuleViews holder kept as the view tag, and on every call rebinds text,
 * visibility and image for the row at that position. The Item given to the constructor goes to the
 * image URL builder for every row, together with that row's own data.
 */
package com.dalrator.sdk.misc;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
    Context context;

    /**
     * Raw list of Item rows. It stays null until setItems is called, and getCount and getView both
     * dereference it, so setItems must come first.
     */
    List items;

    Item item;

    int iconSize = 0;

    int itemWidth = 0;

    android.widget.LinearLayout.LayoutParams iconLayoutParams;

    public ItemAdapter(Context c, Item i) {
        context = c;
        this.item = i;
        iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 80;
        // Each icon is a square a quarter of the screen wide; for example, a 720 px screen gives
        // 180 x 180 px. One LayoutParams object is shared by every inflated cell.
        itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;
        iconLayoutParams = new android.widget.LinearLayout.LayoutParams(
                itemWidth, itemWidth);
    }

    /**
     * The previous list object is cleared before it is dropped, so a caller must not keep using
     * it. Passing the same list object again empties it before it is stored. The caller must
     * notify the view of the change itself.
     */
    public void setItems(List i) {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        this.items = i;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ModuleViews holder;

        // Only a freshly inflated cell gets its child lookups and fixed styling. A recycled
        // convertView already carries them in its tag.
        if (convertView == null) {

            LinearLayout _lnr = (LinearLayout) View.inflate(context,
                    ResourceIndex.lookupId("R.layout.macro_part2_item"), null);
            holder = new ModuleViews();
            final SpotliveImageView logoImage = (SpotliveImageView) _lnr
                    .findViewById(ResourceIndex.lookupId("R.id.macro_part2_item_icon"));
            holder.logoImage = logoImage;
            holder.logoImage.setLayoutParams(iconLayoutParams);

            TextView summaryText = (TextView) _lnr
                    .findViewById(ResourceIndex.lookupId("R.id.macro_part2_item_oldprice"));
            holder.summaryText = summaryText;

            TextView actionText = (TextView) _lnr
                    .findViewById(ResourceIndex.lookupId("R.id.macro_part2_item_price"));
            holder.actionText = actionText;

            TextView titleText = (TextView) _lnr
                    .findViewById(ResourceIndex.lookupId("R.id.macro_part2_item_title"));
            holder.titleText = titleText;

            TextView priceText = (TextView) _lnr
                    .findViewById(ResourceIndex.lookupId("R.id.macro_part2_item_subtitle"));
            holder.priceText = priceText;

            LinearLayout contentLayout = (LinearLayout) _lnr
                    .findViewById(ResourceIndex.lookupId("R.id.macro_part2_item_pricelayout"));
            holder.contentLayout = contentLayout;

            // setFlags replaces every other flag on that Paint, leaving only strike-through and
            // anti-aliasing.
            holder.summaryText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.summaryText.setTextColor(AppSettings.grayTextColor);
            holder.actionText.setTextColor(ThemeColors.colorRed);
            // Text sizes are offsets from AppSettings.iconPadding. With iconPadding 14, the title
            // is 14, the current price 13, the subtitle 12 and the old price 11.
            holder.summaryText.setTextSize(AppSettings.iconPadding - 3);
            holder.actionText.setTextSize(AppSettings.iconPadding - 1);
            holder.summaryText.setGravity(Gravity.CENTER_VERTICAL);
            holder.actionText.setGravity(Gravity.CENTER_VERTICAL);
            holder.titleText.setTextColor(AppSettings.titleColor);
            holder.priceText.setTextColor(AppSettings.grayTextColor);
            holder.titleText.setTextSize(AppSettings.iconPadding);
            holder.priceText.setTextSize(AppSettings.iconPadding - 2);

            _lnr.setTag(holder);
            convertView = _lnr;
        } else {
            holder = (ModuleViews) convertView.getTag();
        }
        Item i = (Item) items.get(position);
        // Line limits and ellipsis are reapplied on each bind: the title stays on one line, and
        // the subtitle is cut after two lines.
        holder.titleText.setSingleLine();
        holder.titleText.setEllipsize(TruncateAt.END);
        holder.priceText.setLines(2);
        holder.priceText.setEllipsize(TruncateAt.END);

        // Option5 fills the struck-through old price and option6 the current price. Both, and the
        // subtitle, must be non-null, because equals is called on them.
        String subtitle = i.getOption5();
        String title = i.getOption6();
        // Visibility is set in both branches because a recycled cell keeps whatever state its
        // previous row left behind.
        if (subtitle.equals("")) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setText("¥ " + subtitle);
            holder.summaryText.setVisibility(View.VISIBLE);
        }
        if (title.equals("")) {
            holder.actionText.setVisibility(View.GONE);
        } else {
            holder.actionText.setText("¥ " + title);
            holder.actionText.setVisibility(View.VISIBLE);
        }
        // The price row is hidden only when both prices are empty. For example, an empty option5
        // with option6 "20" shows just "¥ 20".
        if (subtitle.equals("") && title.equals("")) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(i.getTitle());
        if (i.getSubtitle().equals("")) {
            holder.priceText.setVisibility(View.GONE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(i.getSubtitle());
        }

        // The request helper built from the row's id and the screen size key is stored on the
        // holder. It is passed both to the URL builder and to the image loader, which falls back
        // to the no-image drawable.
        holder.mediaHelper = AppUtils.createRequestParams("" + i.getItemId(),
                "1", AppSettings.screenSizeKey, "mosaic", "0_0");
        final String imageUrl = AppUtils.buildItemImageUrl(this.item, i
                .getTime()
                + "", holder.mediaHelper);
        holder.logoImage.loadImage(i.getImage(), imageUrl, holder.mediaHelper, null,
                Integer.valueOf(ResourceIndex.lookupId("R.drawable.no_image_icone")), true);

        return convertView;
    }
}
