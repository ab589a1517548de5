/*
 * Shows the first page of an item's children in a Touch58LineView. createView makes the view once
 * and stores the item; refresh must follow it, because loadLines fills that view and then
 * refreshes it.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.view.Touch58LineView;

import java.util.ArrayList;
import java.util.List;

public class TouchLineModule extends BaseModule implements ModuleView {
List items;

Touch58LineView lineView;

public TouchLineModule(Context context) {
    super(context);
}

@Override
public View createView(Item currentItem) {
    this.currentItem = currentItem;
    if (lineView == null) {
        lineView = new Touch58LineView(context);
    }
    return lineView;
}

private void loadLines(Item currentItem) {
    items = AppUtils.queryItemsSorted(currentItem.getItemId(), 0, 1);
    int imageSize = Touch58LineView.rowCount * Touch58LineView.columnCount;
    // pageSize holds the total number of children, not a page size.
    int pageSize = items.size();
    List list = new ArrayList();

    // With perPage 0 and pageCount 1, the loop covers indexes 0 to imageSize - 1 and skips those
    // past the end. Example: if rowCount*columnCount is 8, 12 children give the first 8 and 5
    // children give all 5.
    int pageCount = 1;
    int perPage = 0;
    // 只取第一页的item
    for (int i = perPage * imageSize; i < imageSize * pageCount; i++) {
        if (i < pageSize && perPage * imageSize < pageSize) {
            list.add(items.get(i));
        }
    }

    lineView.setItems(list);
    lineView.refresh();
}

@Override
public void refresh() {
    loadLines(currentItem);
}
}
