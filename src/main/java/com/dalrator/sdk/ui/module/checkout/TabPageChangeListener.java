/*
 * Reacts to page changes in the order module by building a 300 ms cursor slide between tab
 * positions and then starting it.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{

	final OrderModule outer;

	TabPageChangeListener(OrderModule ordermodule)
    {
        outer = ordermodule;
    }

	// slides the cursor from the previously selected tab to the new one
	@Override
	public void onPageSelected(int i)
	{
		switch(i)
		{
		case 0:
			if(outer.currentTab == 1)
			{
				// One tab step is cursorWidth + 2 * tabMargin; with cursorWidth 360 and tabMargin
				// 20, the cursor slides from offset 400 back to 0.
				outer.cursorAnimation = new TranslateAnimation(outer.cursorWidth + outer.tabMargin * 2, 0.0F, 0.0F, 0.0F);
			} else
			if(outer.currentTab == 2)
			{
				outer.cursorAnimation = new TranslateAnimation(outer.cursorWidth * 2 + outer.tabMargin * 4, 0.0F, 0.0F, 0.0F);
			}
			break;

		case 1:
			if(outer.currentTab == 0)
			{
				// Slides from the cursor's base position to one tab step to the right.
				outer.cursorAnimation = new TranslateAnimation(0.0F, outer.cursorWidth + outer.tabMargin * 2, 0.0F, 0.0F);
			} else
			if(outer.currentTab == 2)
			{
				outer.cursorAnimation = new TranslateAnimation(outer.cursorWidth * 2 + outer.tabMargin * 4, outer.cursorWidth + outer.tabMargin * 2, 0.0F, 0.0F);
			}
			break;
		}
		// Stored before the animation starts so TabAnimationListener reads the newly selected tab.
		outer.currentTab = i;
		outer.cursorAnimation.setAnimationListener(new TabAnimationListener(this));
		outer.cursorAnimation.setDuration(300L);
		// Keeps the cursor at its end offset after the slide, since its layout margin never
		// changes.
		outer.cursorAnimation.setFillAfter(true);
		outer.cursor.startAnimation(outer.cursorAnimation);
	}

	@Override
	public void onPageScrolled(int i, float f1, int j)
	{
	}

	@Override
	public void onPageScrollStateChanged(int i)
	{
	}
	

}
