package com.dalrator.sdk.tools;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for bottom panels: show/enter slides up from below its own height, hide/exit
 * slides back down.
 */
public class AnimationFactory {
	private static final long DURATION = 300;

	public static Animation createShowAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation createHideAnimation() {
		return slide(0.0f, 1.0f);
	}

	public static Animation createEnterAnimation() {
		return createShowAnimation();
	}

	public static Animation createExitAnimation() {
		return createHideAnimation();
	}

	public static Animation a() {
		return createShowAnimation();
	}

	public static Animation b() {
		return createHideAnimation();
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
