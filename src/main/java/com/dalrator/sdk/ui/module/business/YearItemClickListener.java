/*
 * Saves the year choice: the titles of the top row at selectedIndex and of the tapped year row are
 * written into the local car for the current entry's item and parent ids, which is saved as the
 * selected car. If no such car is found nothing is saved, yet ActivityStack.readdTop() still runs.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class YearItemClickListener implements AdapterView.OnItemClickListener {
    final YearChooserModule owner;

    YearItemClickListener(YearChooserModule module) {
        owner = module;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        String displacement = ((Item) owner.topItems.get(owner.selectedIndex)).getTitle();
        String year = ((Item) owner.childItems.get(i)).getTitle();
        LocalCarInfo car = LocalCarInfo.findLocalCar(owner.context, owner.currentEntry.getItemId().longValue(), owner.currentEntry.getParentId().longValue());
        if (car != null) {
            car.plateNumber = displacement;
            car.productionYear = year;
            LocalCarInfo.saveSelectedCar(car, owner.context);
        }
        ActivityStack.readdTop();
    }
}
