/*
 * Opens the item behind a tapped row of the left column list. It finds that item by position in
 * the same list the left adapter displays, and does nothing unless ClickGuard.canClick() returns
 * true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class FirstColumnClickListener implements AdapterView.OnItemClickListener{

    final MacroBottomView owner;
    /**
     * This must be the very list handed to the left ColumnAdapter, so that a tapped position maps
     * to the row shown.
     */
    private final List items1;

    FirstColumnClickListener(MacroBottomView owner, List items){
        this.owner = owner;
        items1 = items;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        if(ClickGuard.canClick()){
            Item item = (Item)items1.get(position);
            // Integer.parseInt throws NumberFormatException if the item's type is not a decimal
            // integer.
            AppUtils.openItemActivity(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), EngineCore.prefs, owner.context);
        }
    }
}
