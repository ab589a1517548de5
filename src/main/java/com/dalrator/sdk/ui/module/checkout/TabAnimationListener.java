/*
 * Recolours the order tabs once the cursor slide finishes, which keeps the label colours in step
 * with where the cursor stops.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.animation.Animation;

class TabAnimationListener
	implements android.view.animation.Animation.AnimationListener
{

	final TabPageChangeListener pageListener;

	TabAnimationListener(TabPageChangeListener tabpagechangelistener)
    {
        pageListener = tabpagechangelistener;
    }

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// currentTab is updated before the animation starts, so it names the tab that was just
		// selected; any other value leaves the colours as they are.
		switch(pageListener.outer.currentTab)
		{
		case 0:
			pageListener.outer.firstTab.setTextColor(pageListener.outer.selectedColor);
			pageListener.outer.secondTab.setTextColor(pageListener.outer.unselectedColor);
			break;

		case 1:
			pageListener.outer.secondTab.setTextColor(pageListener.outer.selectedColor);
			pageListener.outer.firstTab.setTextColor(pageListener.outer.unselectedColor);
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
