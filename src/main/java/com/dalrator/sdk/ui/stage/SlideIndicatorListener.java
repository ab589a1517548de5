/*
 * Marks the page dot that matches the gallery's selected position as current and resets every
 * other dot. It reads the images and dots from the login activity through LoginLayoutListener.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dalrator.sdk.engine.ResourceIndex;

class SlideIndicatorListener implements AdapterView.OnItemSelectedListener {
    final LoginLayoutListener parent;

    SlideIndicatorListener(LoginLayoutListener parent2) {
        this.parent = parent2;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int how, long which) {
        // Needs at least one ImageView child per image in the dots layout. With 3 images and
        // position 1, dot 1 becomes current and dots 0 and 2 become other.
        for (int i = 0; i < this.parent.activity.images.size(); i++) {
            if (i == how) {
                ((ImageView) this.parent.activity.introduce_layout_dots.getChildAt(i)).setImageResource(ResourceIndex.lookupId("R.drawable.slide_current"));
            } else {
                ((ImageView) this.parent.activity.introduce_layout_dots.getChildAt(i)).setImageResource(ResourceIndex.lookupId("R.drawable.slide_other"));
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
