/*
 * Handles taps on the module's list rows: the tapped row becomes the owner's firstItem. When the
 * engine key matches a fixed value, the item's subtitle is read as comma-separated fares and
 * written, with the item title as vehicle type, into TransportOrder's static defaults before an
 * item activity opens. Otherwise the owner loads data for the item's ids, type, option and layout.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.suyun.TransportOrder;

class BigtripItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeBigtripModule owner;

    BigtripItemClickListener(ThemeBigtripModule owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        if (!ClickGuard.allowClick()) {
            return;
        }

        // Header rows count in the position the list reports, so they are subtracted before
        // indexing items; with one header, position 3 reads items[2].
        int offset = arg2 - owner.listView.getHeaderViewsCount();
        owner.firstItem = (Item) owner.items.get(offset);
        if (EngineCore.uniKey.equals("<APP_UNI_KEY>")) {
            String[] fare = owner.firstItem.getSubtitle().split(",");
            // Fewer than three subtitle parts fall back to fixed fares 80, 10 and 3; with
            // "12,80,3", field 0 sets the distance fare to 12, field 1 the base fare to 80 and
            // field 2 the time fare to 3.
            if (fare.length < 3) {
                TransportOrder.defaultBaseFare = 80;
                TransportOrder.defaultDistanceFare = 10;
                TransportOrder.defaultTimeFare = 3;
            } else {
                TransportOrder.defaultBaseFare = Double.parseDouble(fare[1]);
                TransportOrder.defaultDistanceFare = Double
                        .parseDouble(fare[0]);
                TransportOrder.defaultTimeFare = Double.parseDouble(fare[2]);
            }
            TransportOrder.defaultVehicleType = "(" + owner.firstItem.getTitle()
                    + ")";
            AppUtils.openItemActivity(null, null, 100000055, "", null,
                    EngineCore.prefs, owner.context);

        } else {
            owner.loadData(owner.firstItem.getItemId(),
                    owner.firstItem.getParentId(), owner.firstItem.getType(),
                    owner.firstItem.getOption1(), owner.firstItem
                            .getSpotLayout());
        }
    }
}
