/*
 * Adapts a fixed list to a ViewPager, where the key object for each page is the page view itself.
 */
package com.dalrator.sdk.ui.view.face;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are the prebuilt views in the list; each is added on instantiate and removed in destroyItem, never
 * recreated.
 */
public class FacePagerAdapter extends PagerAdapter {
	private List views;

	public FacePagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view as its key.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The superclass reports every page as unchanged, so the pager never moves or drops pages
		// on its own.
		return super.getItemPosition(object);
	}

	/**
	 * Removes the same view from the list that instantiateItem added for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.views.get(position));

		return this.views.get(position);
	}
}
