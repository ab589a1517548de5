/*
 * Grid adapter that shows each DriverAuditModule.ImageItem as a square image with its label.
 * setImageSize and setItems must be called before the grid requests views, because getCount reads
 * items and new cells take imageParams. Cells are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	Context context;
	List items;
	LinearLayout.LayoutParams imageParams;
	int imageSize = 0;
	int textSize = AppSettings.listPageSize - 4;

	public ImageGridAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * One value sets both the square layout of the image view and the thumbnail crop size used in
	 * getView.
	 */
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
		imageParams = new LinearLayout.LayoutParams(imageSize,
				imageSize);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item, and getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.driver_audit_item"), null);
			viewHolder.image = (SpotliveImageView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.driver_audit_item_icon"));
			viewHolder.name = (TextView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.driver_audit_item_name"));		
			// Layout params and text style are applied only when a cell is created, so a later
			// setImageSize does not resize recycled cells.
			viewHolder.image.setLayoutParams(imageParams);				
			viewHolder.name.setTextColor(ThemeColors.colorSlate);
			viewHolder.name.setTextSize(textSize);	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DriverAuditModule.ImageItem imageItem = (DriverAuditModule.ImageItem) items.get(position);
		// A set path is decoded from the file at full size on every bind and then cropped to
		// imageSize by imageSize; an item with a null path shows the default drawable.
		if(imageItem.imagePath != null){
			Bitmap bm = BitmapFactory.decodeFile(imageItem.imagePath);
			Bitmap thumbBitmap = AppUtils.cropThumbnail(bm, imageSize, imageSize);
			viewHolder.image.setImageBitmap(thumbBitmap);
		} else{
			viewHolder.image.setImageResource(ResourceIndex.lookupId("R.drawable.driver_audit_default"));
		}
		
		viewHolder.name.setText(imageItem.label);
		return convertView;
	}

	class ViewHolder {		
		SpotliveImageView image;
		TextView name;
	}
}
