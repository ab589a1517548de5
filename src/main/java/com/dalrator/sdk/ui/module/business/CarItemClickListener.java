/*
 * Handles a tap in CarChooserModule's slide-in panel, reading the tapped child from owner.items at
 * the same position the item adapter shows.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class CarItemClickListener implements AdapterView.OnItemClickListener {
    final CarChooserModule owner;

    CarItemClickListener(CarChooserModule module) {
        owner = module;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (!ClickGuard.isAllowed())
            return;
        Item item = (Item) owner.items.get(i);
        // For this particular app the chosen car is stored locally instead of opening the item
        if (EngineCore.uniKey.equals("YOUR_APP_KEY")) {
            LocalCarInfo car = new LocalCarInfo();
            car.mainTypeId = owner.selectedItem.getItemId();
            car.parentId = owner.selectedItem.getParentId();
            car.itemTypeId = item.getItemId();
            car.childName = item.getTitle();
            car.mainName = owner.selectedItem.getTitle();
            car.modifyTime = owner.currentItemInfo.getTime();
            car.kinds = item.getOption7();
            car.selected = true;
            LocalCarInfo.saveSelectedCar(car, owner.context);
            ActivityStack.readdTop();
        } else {
            // Otherwise the child opens as its own screen; its type string goes through
            // Integer.parseInt, which throws NumberFormatException if it is not a number.
            AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
                    Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(),
                    EngineCore.prefs, owner.context);
        }
    }
}
