/*
 * Rotates the background image of a BackGroundViewModule. Each message with what 1, posted by
 * BackgroundRotateTask, picks the child item at the module's retryCount and shows its image
 * through the module's displayImage. This runs on the thread of the handler's looper.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class BackgroundRotateHandler extends Handler {

    final BackGroundViewModule this0;

    BackgroundRotateHandler(BackGroundViewModule backGroundViewModule) {
        this.this0 = backGroundViewModule;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 1: {
                int n = this.this0.childItems.size();
                if (n == 0) {
                    return;
                }
                // An index past the end wraps to the first item. With 3 items, a retryCount of 3
                // becomes 0, while 2 selects the last item.
                if (this.this0.retryCount > n - 1) {
                    this.this0.retryCount = 0;
                }
                Item item = (Item)this.this0.childItems.get(this.this0.retryCount);
                this.this0.imageUrl = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.imageRequestKey, "explorer", "0_0");
                String string = AppUtils.buildItemImageUrl(this.this0.item, item.getTime(), this.this0.imageUrl);
                this.this0.displayImage(item.getImage(), string, this.this0.imageUrl, null, null);
            }
        }
        super.handleMessage(message);
    }
}
