/*
 * Handles taps on ItemListView rows. It converts the list position to an index in the owner's
 * cachedItems and opens the item found there. The branch depends on EngineCore.uniKey: under each
 * of two specific key strings, certain item ids show a toast or start a RegisterTask with the
 * other key. Under the second key, one further id opens a fixed activity type with no item.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.task.RegisterTask;

class ItemListClickListener implements AdapterView.OnItemClickListener {
    final ItemListView owner;

    ItemListClickListener(ItemListView module) {
        owner = module;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            // Header views take the first list positions. For example, with one header, position 1
            // maps to cachedItems index 0.
            int realPosition = position - owner.listView.getHeaderViewsCount();
            // Anything thrown in this block is swallowed, and the tap does nothing. This covers an
            // index outside cachedItems, such as a tap on the footer, and a type that
            // Integer.parseInt cannot read.
            try {

                Item item = (Item) owner.cachedItems.get(realPosition);
                DebugLog.log("切换功能" , "id => "  + item.getItemId());
                // The ids compared below are only checked under their own key. Under any other
                // key, every item opens normally.
                if(EngineCore.uniKey.equals("YOUR_SHIPPER_APP_KEY")){//货主版uniKey
                    // Subtracting and comparing with zero checks the long id for equality with the
                    // constant.
                    if(item.getItemId() - 246944L == 0){
                        Toast.makeText(owner.context, "当前已经是货主版", Toast.LENGTH_SHORT).show();
                        DebugLog.log("RandomFour", "当前已经是货主版 => " + item.getItemId());
                    }else if(item.getItemId() - 246945L == 0){//点击车主版按钮
                        // Starting a RegisterTask with the other key replaces opening the item.
                        RegisterTask register = new RegisterTask(owner.context, "YOUR_DRIVER_APP_KEY");
                        register.execute();
                    }else{
                        AppUtils.openItemActivity(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), EngineCore.prefs, owner.context);
                    }
                }else if(EngineCore.uniKey.equals("YOUR_DRIVER_APP_KEY")){//车主版uniKey
                    if(item.getItemId() - 256707L == 0){
                        Toast.makeText(owner.context, "当前已经是车主版", Toast.LENGTH_SHORT).show();
                        DebugLog.log("RandomFour", "当前已经是车主版 => " + item.getItemId());
                    }else if(item.getItemId() - 256706L == 0){//点击货主版按钮
                        RegisterTask register = new RegisterTask(owner.context, "YOUR_SHIPPER_APP_KEY");
                        register.execute();
                    }else if(item.getItemId() - 267784L == 0){
                        AppUtils.openItemActivity(null, null, 100000069, "", null, EngineCore.prefs, owner.context);
                    }else{
                        AppUtils.openItemActivity(item.getItemId(), item.getParentId(), Integer.parseInt
                                (item.getType()), item.getOption1(), item.getSpotLayout(), EngineCore.prefs, owner.context);
                    }

                }else{
                    // Default path: opens the item with its own id, parent id, parsed type, option
                    // and layout.
                    AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
                            Integer.parseInt(item.getType()), item.getOption1(),
                            item.getSpotLayout(), EngineCore.prefs, owner.context);
                }
            } catch (Exception e) {
                // failures while resolving or opening the clicked item are ignored
            }
        }
    }

}
