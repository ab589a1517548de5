package com.dalrator.sdk.ui.module.label;

import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.app.w;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the LabelFragment objects in the list it is given. The list is held by reference, so
 * later clears and refills show through.
 */
public class LabelPagerAdapter extends w {
    private List fragments;
    private o fragmentManager;

    public LabelPagerAdapter(o fm, List fragments2) {
        super(fm);
        fragmentManager = fm;
        fragments = fragments2;
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public Fragment a(int position) {
        return (Fragment) fragments.get(position);
    }

    // Report every page as changed so the pager rebuilds it
    @Override
    public int a(Object object) {
        return -2;
    }

    /**
     * Removes the fragment's model-handler key before the base class destroys the page. Every page
     * object must be a LabelFragment.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        Log.d("NewsFragmentPagerAdapter", "destroyItem");
        ((LabelFragment) object).releaseListener();
        super.a(container, position, object);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

}
