/*
 * Supplies the slide gallery's pages, one image view per slide, counted from owner.slideNames.
 * Each row shows owner.imageUrls at its position with a request keyed by the app id, screen size
 * key and that slide's name, so imageUrls must have at least as many entries as slideNames.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.user.ImageRequest;

class GalleryAdapter extends BaseAdapter {
	final SlideGalleryModule owner;

	GalleryAdapter(SlideGalleryModule owner) {
		this.owner = owner;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ModuleViews views;
		// A new row's ImageViewDisplayHandler is itself the row view; its ModuleViews holder is
		// kept in the tag so a recycled view reuses the same handler.
		if (convertView == null) {
			views = new ModuleViews();
			views.displayHandler = new ImageViewDisplayHandler(owner.context);
			views.displayHandler.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = views.displayHandler;
			convertView.setTag(views);
		} else {
			views = (ModuleViews) convertView.getTag();
		}

		ImageRequest request = AppUtils.createRequestParams(
				SlideGalleryModule.appId + "", "0", AppSettings.screenSizeKey, (String) owner.slideNames
						.get(position), "0_0");
		// Every display call passes the owner's shared imageListener, so all pages report loads to
		// the same listener.
		views.displayHandler.display("true", owner.imageUrls[position],
				request, owner.imageListener, null);

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself and getItemId returns 0 for every row.
		return position;
	}

	@Override
	public int getCount() {
		return owner.slideNames.size();
	}
}
