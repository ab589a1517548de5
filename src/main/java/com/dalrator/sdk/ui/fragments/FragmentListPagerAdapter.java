/*
 * Pager adapter backed by a list from the caller: the page count is the list size, and page i
 * returns element i cast to Fragment.
 */
package com.dalrator.sdk.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;

	public FragmentListPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		// The list is kept by reference, so later changes to it alter what the pager reports.
		this.fragments = fragments;
	}

	// number of pages
	@Override
	public int getCount() {
		return fragments.size();
	}

	// fragment shown on the given page
	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
