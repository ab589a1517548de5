/*
 * Adds or removes the current item as a favorite when LoginAdapter.syncConnected returns true.
 * Otherwise it starts LoginUiActivity with its static fromMainScreen flag set.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class LoginPictureClickListener implements View.OnClickListener {
    final ItemDetailModule detailModule;

    LoginPictureClickListener(ItemDetailModule itemDetailModule) {
        this.detailModule = itemDetailModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            if (LoginAdapter.syncConnected()) {
                detailModule.loadCurrentItem();
                // pendingRefresh is set to true before either request, so further taps are ignored
                // while it stays true; nothing in this listener sets it back.
                if (!detailModule.pendingRefresh) {
                    detailModule.pendingRefresh = true;
                    // isFavorite picks the direction. A favorite found by item id is cancelled and
                    // isFavorite is cleared at once; otherwise the item is added with the number
                    // 100000012. Both calls get the context, the module and the tag "picture".
                    if (detailModule.isFavorite) {
                        FavoriteManager.cancelFavorite
                                (FavoriteManager.findFavorite
                                        (detailModule.currentItem.getItemId
                                                ()), detailModule.context,
                                        detailModule, "picture");
                        detailModule.isFavorite = false;
                        return;
                    }
                    FavoriteManager.addFavorite
                            (detailModule.currentItem, detailModule.context,
                                    100000012, detailModule, "picture");
                    return;
                }
                return;
            }
            Intent intent = new Intent();
            LoginUiActivity.fromMainScreen = true;
            intent.setClass(detailModule.context, LoginUiActivity.class);
            detailModule.context.startActivity(intent);
        }
    }
}
