/*
 * Backs a list of images, one row per Item in the supplied list, each row sized to fit the screen
 * width. getView inflates a row layout once and keeps its image view in a ViewHolder tag so
 * recycled rows skip the lookups. On every bind it recomputes the row size from that item, builds
 * an image request, and derives the URL from both the adapter's flyer Item and the row item's
 * time.
 */
package com.dalrator.sdk.ui.module.flyer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.List;

public class FlyerItemAdapter extends BaseAdapter {

    LinearLayout            itemLayout;
    Context                context;
    List items;
    int                    screenWidth;
    Item flyer = null;

    public FlyerItemAdapter(List items, Context context, Item flyer) {
	this.items = items;
	this.context = context;
	screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
	this.flyer = flyer;
    }

    @Override
    public int getCount() {
	return items.size();
    }

    @Override
    public Object getItem(int position) {
	// Returns the position index itself rather than the element, so callers must read items
	// directly to get the Item.
	return position;
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	ViewHolder holder;
	// A null convertView means there is no row to recycle: inflate one, find its image view once,
	// and store both in the tag so a later recycled call only reads the tag.
	if (convertView == null) {

	    holder = new ViewHolder();
	    int defLayIndex = ResourceIndex.lookupId("R.layout.touch_onlyonepicture_item");

	    itemLayout = (LinearLayout) View.inflate(context, defLayIndex, null);

	    int messageIconIndex = ResourceIndex.lookupId("R.id.touch_onepicture_icon");

	    holder.icon = (SpotliveImageView) itemLayout.findViewById(messageIconIndex);

	    convertView = itemLayout;
	    convertView.setBackgroundColor(Color.WHITE);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}

	Item info = (Item) items.get(position);
	// Layout params are set on every bind, not only on inflation, because a recycled row may have
	// held an item of a different size.
	ImageOptions imageSize = AppUtils.computeImageSize(screenWidth,info);
	android.widget.AbsListView.LayoutParams iParams = new android.widget.AbsListView.LayoutParams(
		imageSize.getWidth(), imageSize.getHeight());
	convertView.setLayoutParams(iParams);

	// The request keys the image by this item's id under the "flyer" category on the configured
	// image server.
	holder.imageRequest = AppUtils.createRequestParams(""+info.getItemId(), "0",
		AppSettings.imageServer, "flyer", "0_0");

	String faceUrl = AppUtils.buildItemImageUrl(flyer, info.getTime(), holder.imageRequest);

	holder.icon.displayImage(info.getImage(), faceUrl, holder.imageRequest, imageSize, null, false);

	return convertView;
    }

    private static class ViewHolder {

	SpotliveImageView icon;

	ImageRequest   imageRequest;
    }
}
