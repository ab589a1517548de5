/*
 * Shows a refreshable list of one parent's children, starting at a given index. The parent id and
 * start index are static fields that a caller such as MoreClickListener sets before opening the
 * module. bindEntry attaches the list view, and loadItems copies the matching rows, sets the
 * screen title, and installs the adapter and click listener.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.ItemAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RefreshListModule extends SpotliveModule {

    /**
     * The rows on show; RefreshListItemClickListener indexes into it.
     */
    List items;
    /**
     * Shared across instances and read on every load, so they must be set before the module is
     * opened.
     */
    public static long parentItemId = 0;
    public static int startIndex = 0;
    ItemAdapter listAdapter3;

    public RefreshListModule(Context context) {
        super(context);
        listView = new RefreshListView(context);

    }

    @Override
    public void bindEntry(EngineEvent value) {
        listContainer.addView(listView, fullParams);
        loadItems();
    }

    private void loadItems() {
        items = new ArrayList();
        List allitems = AppUtils.queryItemsSorted(parentItemId, 0, 1);
        int size = allitems.size();
        // With 5 children and startIndex 3, the list holds rows 3 and 4; a startIndex of 0 keeps
        // all of them.
        for (int index = startIndex; index < size; index++) {
            items.add((Item) allitems.get(index));
        }
        // The title comes from the first copied row, so at least one row must lie at or after
        // startIndex.
        setTitle3(((Item) items.get(0)).getScreentitle());

        listAdapter3 = new ItemAdapter(context, currentItemInfo);
        listAdapter3.setItems(items);
        listView.setAdapterAndUpdateTime(listAdapter3);

        listView.setOnItemClickListener(new RefreshListItemClickListener(this));
    }
}
