/*
 * Toggles the favorite state of the shake module's current item from touches on qrCodeButton. A
 * press shows favorite_after. A release cancels the favorite if the item already is one, and
 * otherwise adds it. Every path that reaches the end of a release leaves favorite_before showing.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;

class FavoriteTouchListener implements android.view.View.OnTouchListener {

    final ShakeModule module;

    FavoriteTouchListener(ShakeModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Removal runs only on release.
        if (motionevent.getAction() == 1 && module.isFavorite(module.currentItem)) {
            if (module.currentItem == null) {
                return false;
            }
            // The record exists here because isFavorite found it by the same id. The "yaoyiyao"
            // key is the one ItemListModule3 reads its favorites from.
            FavoriteManager.cancelFavorite(FavoriteManager
                    .findFavorite(module.currentItem.getItemId()), module.context, module, "yaoyiyao");

            module.qrCodeButton
                    .setImageResource(ResourceIndex.lookupId("R.drawable.favorite_before"));
        }
        else if (motionevent.getAction() == 0) {
            module.qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_after"));
        }
        else if (motionevent.getAction() == 1) {
            // This is a release on an item that is not a favorite. With no current item, nothing
            // is added and the method returns before the icon updates below.
            if (module.currentItem == null) {
                return false;
            }

            module.qrCodeButton
                    .setImageResource(ResourceIndex.lookupId("R.drawable.favorite_before"));

            // Adds the item under the same "yaoyiyao" key, so it shows up in ItemListModule3's
            // list the next time that list counts its rows.
            FavoriteManager.addFavorite(module.currentItem, module.context, 100000012, module,
                    "yaoyiyao");
        }
        // This runs after any branch above that did not return early. So a press ends on
        // favorite_after and a release ends on favorite_before, even right after adding.
        if (motionevent.getAction() == 0) {
            module.qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_after"));
        }
        else if (motionevent.getAction() == 1) {
            module.qrCodeButton
                    .setImageResource(ResourceIndex.lookupId("R.drawable.favorite_before"));
        }
        return false;
    }
}
