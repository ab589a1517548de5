/*
 * Pager adapter that serves LabelFragments from the list it shares with LabelModule, saving and
 * restoring fragment state as pages leave and return.
 */
package com.dalrator.sdk.ui.module.label;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class LabelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The same list instance that LabelModule fills, so its size sets the page count.
     */
    private List fragments;
    private FragmentManager fragmentManager;

    public LabelPagerAdapter(FragmentManager fm, List fragments2) {
        super(fm);
        fragmentManager = fm;
        fragments = fragments2;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    // Report every page as changed so the pager rebuilds it
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed
        // and recreated.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Releases the fragment's engine listener before the state adapter removes the page.
        Log.d("NewsFragmentPagerAdapter", "destroyItem");
        ((LabelFragment) object).releaseListener();
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
