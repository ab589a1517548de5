/*
 * Fills SwitchAppModule's views from its appItem once the DelayedCallback created in bindEntry is
 * triggered by loadAppItems. It sets the texts, action icons, favorite state, app icon and rating
 * image, and does nothing while appItem is null.
 */
package com.dalrator.sdk.ui.module;

import android.text.Html;
import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.user.ImageRequest;

class SwitchAppInfoCallback implements DelayedCallback.ActionCallback {

	final SwitchAppModule module;

	SwitchAppInfoCallback(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onTriggered() {
		if (module.appItem != null) {
			module.titleText.setText(module.appItem.getTitle());
			module.subtitleText.setText(module.appItem.getSubtitle());
			// The description is parsed as HTML, so markup in the item description shows as
			// formatted text.
			module.descriptionText.setText(Html.fromHtml(module.appItem.getDescription()));

			module.shareImage
					.setImageResource(ResourceIndex.lookupId("R.drawable.dazibao_share_before"));

			// The favorite icon is hidden in initViews and shown only here, once the data is
			// known, and it is synced with the favorited flag that FavoriteClickListener3 reads.
			module.favoriteImage.setVisibility(View.VISIBLE);
			if (module.isFavorite()) {
				module.favoriteImage
						.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
				module.favorited = true;
			} else {
				module.favorited = false;
				module.favoriteImage
						.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
			}

			module.ratingImage
					.setImageResource(ResourceIndex.lookupId("R.drawable.pingjia_icon"));

			// The icon request uses the app item's own id and the "explorer" name, and the cache
			// key comes from currentItemInfo and the item's time, so a changed time gives a
			// different key.
			ImageRequest requestParam = AppUtils.createRequestParams(
					module.appItem.getItemId() + "", "0",
					AppSettings.screenSizeKey, "explorer", "0_0");
			String imageCacheKey = AppUtils.buildItemImageUrl(module.currentItemInfo,
					module.appItem.getTime(), requestParam);
			DebugLog.log("options", "imageUrl-->" + imageCacheKey);
			
			module.iconImage.load(module.appItem.getImage(),
					imageCacheKey, requestParam, null,
					AppSettings.defaultImageRes);
			
			module.qrCodeButton.setVisibility(View.VISIBLE);
			// The rating comes from currentItem, not appItem, and is mapped to a drawable by
			// AppUtils.getRatingDrawableId.
			String rating = module.currentItem.getRating();
			module.qrCodeButton.setImageResource(AppUtils
					.getRatingDrawableId(rating));
		}

	}

}
