/*
 * Serves a fixed list of BusinessFragment pages to a pager, with page state saved and restored as
 * FragmentStatePagerAdapter does.
 */
package com.dalrator.sdk.ui.module.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BusinessPagerAdapter extends FragmentStatePagerAdapter {
    private List fragments;
    private FragmentManager fragmentManager;

    public BusinessPagerAdapter(FragmentManager activity, List fragments) {
        super(activity);
        this.fragmentManager = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index) {
        return getFragment(index);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public BusinessFragment getFragment(int position) {
        // The list must hold BusinessFragment instances; any other type fails this cast.
        return (BusinessFragment) this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the pager destroy
        // every page and re-create it from the list.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
