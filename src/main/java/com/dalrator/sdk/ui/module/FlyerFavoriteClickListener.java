/*
 * Toggles the flyer's favorite state on click. Throttled clicks are dropped, and a user who is not
 * signed in is sent to the login screen instead. Otherwise a cancel or add request goes to
 * FavoriteManager with the module as its dismiss listener. FlyerModule.onDismiss later clears
 * favoriteBusy and redraws the icon.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class FlyerFavoriteClickListener implements View.OnClickListener {
    FlyerFavoriteClickListener(FlyerModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed())
            return;
        if (!LoginAdapter.syncConnected()) {
            Intent intent = new Intent();
            LoginUiActivity.fromMainScreen = true;
            intent.setClass(module.context, LoginUiActivity.class);
            module.context.startActivity(intent);
            return;
        }
        // Drops clicks while a request is pending. onDismiss clears the flag.
        if (module.favoriteBusy)
            return;
        module.favoriteBusy = true;
        // On cancel, isFavorite flips at once. On add, it stays false until onDismiss
        // finds the new favorite.
        if (module.isFavorite) {
            FavoriteManager.cancelFavorite(
                    FavoriteManager.findFavorite(module.currentEntry.p()),
                    module.context, module, "flyer");
            module.isFavorite = false;
        } else {
            // The item looked up here is stored in currentItem, which the add call then uses. The
            // value 100000012 is passed on to FavoriteManager as given.
            module.currentItem = FavoriteManager.findItem(module.currentEntry
                    .p());
            FavoriteManager.addFavorite(module.currentItem, module.context, 100000012,
                    module, "flyer");
        }
    }

    final FlyerModule module;
}
