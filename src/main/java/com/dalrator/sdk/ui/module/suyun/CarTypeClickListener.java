/*
 * Handles taps in the vehicle-type list of an OrderConfirmModule. A new choice marks only that
 * FareCalculator as enabled and copies its fares into the shared static order. It then redraws the
 * list and recomputes the displayed price from the last routed distance.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

class CarTypeClickListener implements AdapterView.OnItemClickListener {
    final OrderConfirmModule owner;

    CarTypeClickListener(OrderConfirmModule ocm) {
        owner = ocm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected returns at once, so nothing is redrawn or
        // repriced.
        if (owner.selectedCar == position) {
            return;
        } else {
            owner.selectedCar = position;
        }
        int length = owner.carTypes.size();
        for (int i = 0; i < length; i++) {
            FareCalculator temp = (FareCalculator) (owner.carTypes.get(i));
            if (i == position) {
                temp.enabled = true;
                // The order's timeFare takes getDistanceFare, the same per-kilometre rate that
                // calcPrice multiplies by.
                OrderConfirmModule.sOrder.baseFare = temp.getFare();
                OrderConfirmModule.sOrder.timeFare = temp.getDistanceFare();
            } else {
                temp.enabled = false;
            }
        }
        owner.carTypeAdapter.notifyDataSetChanged();
        owner.refreshPrice(owner.distanceKm);
    }
}
