/*
 * Gallery page change hook that keeps the owner's indicator row in step. The indicator child count
 * is copied into owner.slideCount, the child at the selected page gets the current-slide drawable
 * and all others the other drawable. In experience mode the switch panel shows only on the last
 * page: with 4 indicators it appears at page 3.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.FlingGallery;

class IndicatorGallery extends FlingGallery {
	final SlideGalleryModule owner;

	IndicatorGallery(SlideGalleryModule owner, Context context, int padding) {
		super(context, padding);
this.owner=owner;
	}

	@Override
	protected void onPageSelected(int pageIndex) {
		owner.slideCount = owner.indexLayout.getChildCount();
		if (SlideGalleryModule.experienceMode) {
			if (pageIndex == owner.slideCount - 1)
				owner.switchPanel.setVisibility(View.VISIBLE);
			else
				owner.switchPanel.setVisibility(View.GONE);
		}
		for (int i = 0; i < owner.slideCount; i++)
			if (i == pageIndex)
				((ImageView) owner.indexLayout.getChildAt(i))
						.setImageResource(ResourceIndex
								.lookupId("R.drawable.slide_current"));
			else
				((ImageView) owner.indexLayout.getChildAt(i))
						.setImageResource(ResourceIndex
								.lookupId("R.drawable.slide_other"));
	}
}
