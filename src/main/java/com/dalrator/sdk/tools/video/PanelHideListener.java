/*
 * Animation listener that sets the owner's bottomLayout4 panel to GONE once its animation ends.
 */
package com.dalrator.sdk.tools.video;

import android.view.View;
import android.view.animation.Animation;

class PanelHideListener extends VideoModule.NoOpAnimationListener {
	final VideoModule owner;
	
	PanelHideListener(VideoModule owner){
		// This qualified super call supplies the enclosing VideoModule that the inner superclass
		// needs.
		owner.super();
		this.owner = owner;
	}
	
			@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		owner.bottomLayout4.setVisibility(View.GONE);
	}
	
}
