package com.dalrator.sdk.ui.module.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.app.w;
import android.view.ViewGroup;

import java.util.List;

/**
 * Every entry in fragments must be a BusinessFragment, because getFragment casts without checking.
 */
public class BusinessPagerAdapter extends w {
    private List fragments;
    private o fragmentManager;

    public BusinessPagerAdapter(o activity, List fragments) {
        super(activity);
        this.fragmentManager = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int index) {
        // Returns the fragment stored at index. The fragments are built by the caller, not here.
        return getFragment(index);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }

    public BusinessFragment getFragment(int position) {
        return (BusinessFragment) this.fragments.get(position);
    }

    @Override
    public int a(Object object) {
        // Returns -2 for every object, whatever its position.
        return -2;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }
}
