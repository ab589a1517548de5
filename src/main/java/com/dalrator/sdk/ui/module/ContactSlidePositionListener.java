/*
 * Places the owning ContactModule's square card image once the slide image height is known, and
 * hides the card when that height is zero.
 */
package com.dalrator.sdk.ui.module;

import android.widget.RelativeLayout;

import com.dalrator.sdk.engine.AppUtils;

class ContactSlidePositionListener implements SlideViewModule.SlideCallback {

	final ContactModule owner;

	ContactSlidePositionListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onHeightMeasured(int imageHeight) {
		if (owner.cardImage == null) {
			return;
		}
		if (imageHeight == 0) {
			owner.hideCard(true);
		} else {
			owner.showCard();
			int padding = (int) AppUtils
					.scaleByScreen((float) 20, 0, 0);
			owner.cardParams = new RelativeLayout.LayoutParams(owner.cardWidth, owner.cardWidth);
			owner.cardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			owner.cardParams.rightMargin = padding;
			// Centres the card vertically on the image's bottom edge. For example, an image height
			// of 400 with a card width of 120 gives a top margin of 340.
			int card_top_margin = imageHeight - owner.cardWidth / 2;
			owner.cardParams.topMargin = card_top_margin;
			owner.cardImage.setLayoutParams(owner.cardParams);
		}
	}
}
