/*
 * Opens the year panel on every tap but reloads the years only when a different row is tapped; row
 * 0's years are already loaded by onDataReady, since selectedIndex starts at 0.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

class DisplacementClickListener implements AdapterView.OnItemClickListener {
    final YearChooserModule owner;

    DisplacementClickListener(YearChooserModule module) {
        owner = module;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        owner.showPanel();
        if (owner.selectedIndex != i) {
            owner.loadChildItems(i);
            owner.selectedIndex = i;
        }
    }
}
