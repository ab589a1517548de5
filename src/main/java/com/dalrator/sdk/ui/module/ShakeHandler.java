/*
 * Switches the shake module to another flyer item when a message with what equal to 1 arrives,
 * using arg1 as the index into flyerItems.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class ShakeHandler extends Handler {

    final ShakeModule module;

    ShakeHandler(ShakeModule module) {
        super();
        this.module = module;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // When flyer items are not loaded, or the entry at arg1 is null, the handler
                // returns before super.handleMessage. Other what values go straight to it.
                if (module.flyerItems != null) {
                    module.currentItem = (Item) module.flyerItems.get(message.arg1);
                    if (module.currentItem != null) {
                        // The favorite icon and the views both read the new currentItem.
                        module.refreshFavoriteIcon();
                        module.bindItem(module.currentItem);
                    }
                    else {
                        return;
                    }
                    break;
                }
                else {
                    return;
                }
        }
        super.handleMessage(message);
    }
}
