package com.dalrator.sdk.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.app.u;

import java.util.ArrayList;

/**
 * Serves pages straight from the list it was given.
 */
public class FragmentListPagerAdapter extends u {

	private ArrayList fragments;

	public FragmentListPagerAdapter(o fm, ArrayList fragments) {
		super(fm);
		// The list is kept by reference, so changes the caller makes to it show through here.
		this.fragments = fragments;
	}

	// number of pages
	@Override
	public int b() {
		return fragments.size();
	}

	// fragment shown on the given page
	@Override
	public Fragment a(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}
}
