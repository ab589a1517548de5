/*
 * Click handler for one image in a Touch58LineView that toggles the image between selected and
 * unselected. Each click first marks the matching item as selected in the view's adapter and
 * refreshes the adapter. The left and right edge images are then bound or unbound depending on the
 * new state and on the image's index. Selecting an image also unselects every other image in the
 * row.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.view.Touch58LineView.Touch58Image;

class Touch58ImageClickListener implements View.OnClickListener {
    final Touch58LineView view;
    private final Touch58Image image;

    Touch58ImageClickListener(Touch58LineView linearLayout, Touch58Image t58Image) {
        this.view = linearLayout;
        this.image = t58Image;
    }

    @Override
    public void onClick(View v) {
        // The image's index picks the Item from the view's items list, so each image's index must
        // match its item's position.
        this.view.adapter.markItemSelected(((Item) this.view.items.get(this.image.getIndex())).getItemId());
        this.view.adapter.notifyDataSetChanged();
        if (this.image.selected) {
            this.image.unselect();
            // When deselecting, an image with index below 4 (say 2) rebinds the left edge image,
            // and any other index (say 5) rebinds the right one.
            if (this.image.getIndex() < 4) {
                if (this.view.leftEdgeImage != null) {
                    this.view.bindEdgeImage(this.view.leftEdgeImage);
                }
            } else if (this.view.rightEdgeImage != null) {
                this.view.bindEdgeImage(this.view.rightEdgeImage);
            }
        } else {
            this.image.select();
            // When selecting, an index below 4 unbinds the left edge and binds the right; an index
            // of 4 or higher does the reverse.
            if (this.image.getIndex() < 4) {
                if (this.view.leftEdgeImage != null) {
                    Touch58LineView.unbindEdgeImage(this.view, this.view.leftEdgeImage);
                }
                if (this.view.rightEdgeImage != null) {
                    this.view.bindEdgeImage(this.view.rightEdgeImage);
                }
            } else {
                if (this.view.leftEdgeImage != null) {
                    this.view.bindEdgeImage(this.view.leftEdgeImage);
                }
                if (this.view.rightEdgeImage != null) {
                    Touch58LineView.unbindEdgeImage(this.view, this.view.rightEdgeImage);
                }
            }
            // Only the clicked image stays selected: the loop compares entries with equals and
            // unselects each other one.
            for (int index = 0; index < this.view.images.size(); index++) {
                if (!((Touch58Image) this.view.images.get(index)).equals(this.image)) {
                    ((Touch58Image) this.view.images.get(index)).unselect();
                }
            }
        }
    }
}
