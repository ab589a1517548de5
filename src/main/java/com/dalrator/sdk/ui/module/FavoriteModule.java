/*
 * Shows one full-size image for the item whose id is stored under "itemId" in EngineCore.prefs,
 * with the title bar hidden; onRelease hands the image view to viewList.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.user.ImageRequest;

public class FavoriteModule extends SpotliveModule {
	public FavoriteModule(Context context) {
		super(context);
		// Created here so that both bindEntry and onRelease find a non-null view.
		itemImage = new SpotliveImageView(context);
	}

	SpotliveImageView itemImage;

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(itemImage);
	}

	@Override
	public void bindEntry(EngineEvent engineEvent) {
		hideTitleBar();

		listContainer.addView(itemImage, fullParams);
		// The id falls back to 0 when the key is absent, and FavoriteManager.findItem must return
		// a non-null item for it, because its fields are read at once.
		Long id = EngineCore.prefs.getLong("itemId", 0l);
		Item findItem = FavoriteManager.findItem(id);
		ImageRequest imageHelper = AppUtils.createRequestParams(findItem.getItemId() + "", "0", AppSettings.screenSizeKey, "favorite", "0_0");
		String imageU = AppUtils.buildItemImageUrl(currentItemInfo, findItem.getTime(), imageHelper);
		itemImage.load(findItem.getImage(), imageU, imageHelper, null, AppSettings.defaultImageRes);
	}
}
