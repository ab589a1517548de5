/*
 * Animation listener that sets the owner's topLayout bar to GONE once its animation ends.
 */
package com.dalrator.sdk.tools.video;

import android.view.View;
import android.view.animation.Animation;

class ToolbarHideListener extends VideoModule.NoOpAnimationListener {
	final VideoModule owner;
	
	ToolbarHideListener(VideoModule owner){
		// This qualified super call supplies the enclosing VideoModule that the inner superclass
		// needs.
		owner.super();
		this.owner = owner;
	}
	
			@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		owner.topLayout.setVisibility(View.GONE);
	}

}
