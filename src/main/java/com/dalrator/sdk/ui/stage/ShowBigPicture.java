/*
 * Shows one item's picture full screen. onCreate reads the bigPictureItemId and bigPictureTimeKey
 * extras and builds an ImageRequest for that item with the screen size key and the fixed arguments
 * "0", "wallpaper" and "0_0". It turns the time key and request into an image URL and loads it
 * into the large image view. Touches on the image go to ShowBigPictureTouchListener, which is
 * handed this activity.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Intent;
import android.os.Bundle;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.user.ImageRequest;

//看大图
public class ShowBigPicture extends DalratorActivity {
	SpotliveImageView largeImage;

	Intent intent;

	String itemId;

	String timeKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIndex.lookupId("R.layout.dialog_photo_entry"));
		largeImage = (SpotliveImageView) findViewById(ResourceIndex
				.lookupId("R.id.large_image"));
		intent = getIntent();
		itemId = intent.getStringExtra("bigPictureItemId");
		timeKey = intent.getStringExtra("bigPictureTimeKey");
		ImageRequest params = AppUtils.createRequestParams(itemId, "0",
				AppSettings.screenSizeKey, "wallpaper", "0_0");
		String urlValue = AppUtils.buildItemImageUrl(null, timeKey, params);
		largeImage.loadImage("true", urlValue, params, null, null);
		largeImage.setEnabled(true);
		largeImage.setClickable(true);
		largeImage.setOnTouchListener(new ShowBigPictureTouchListener(this));

	}

}
