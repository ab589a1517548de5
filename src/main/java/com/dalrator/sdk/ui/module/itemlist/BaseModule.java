/*
 * Shared base for the item-list modules: holds the context, the item being shown, and the
 * screen-scaled paddings and text sizes that subclasses read when they build their views.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

public class BaseModule {
    public int titleTextSize = AppSettings.textSizeBase - 1;
    /**
     * Static, so each new module overwrites it for all modules.
     */
    public static int smallTextSize;

    Context context;
    Item currentItem;
    int padding;
    int paddingTop;
    int paddingBottom;

    public Item selectedItem;

    public BaseModule(Context context) {
        this.context = context;
        padding = (int) AppUtils.scaleByScreen(4, 4, 10);
        paddingTop = padding * 2;
        paddingBottom = padding * 2;
        smallTextSize = (int) AppUtils.scaleByScreen(12, 10, 13);
    }
}
