/*
 * Handles taps on progress rows, but only in passenger mode and only when ClickGuard allows the
 * click. A tap on the last row marks it done with the current time and appends the next step,
 * until the step texts run out. Any other tap completes the last row and reveals the photo section
 * and submit button. It then refreshes the adapter and posts a scroll to the bottom.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.tools.ClickGuard;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailsModule2 owner;

    ProcessItemClickListener(final OrderDetailsModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        if (ClickGuard.isAllowed()) {
            if (owner.isPassengerMode()) {
                int itemCount = owner.processItems.size();

                // Advances only when the tapped row is the last one and another status exists.
                // With 6 statuses and 3 items, tapping row 2 marks it and appends step 3. Tapping
                // row 5, or any earlier row, takes the else branch instead.
                if (position < (ProcessStep.getStatusCount() - 1)
                        && position == (itemCount - 1)) {
                    ((ProcessStep) owner.processItems.get(position)).chosen = true;

                    ((ProcessStep) owner.processItems.get(position)).time = AppUtils
                            .formatUnixTime(System.currentTimeMillis() / 1000
                                    + "");

                    // The new step's index equals the old count, so steps stay numbered 0, 1, 2
                    // and so on in list order.
                    ProcessStep item = new ProcessStep(itemCount);
                    item.chosen = false;
                    owner.processItems.add(item);
                } else {
                    ((ProcessStep) owner.processItems.get(itemCount - 1)).chosen = true;

                    ((ProcessStep) owner.processItems.get(itemCount - 1)).time = AppUtils
                            .formatUnixTime(System.currentTimeMillis() / 1000
                                    + "");

                    owner.showCommonLayout();
                    owner.showSubmitButton();
                }

                owner.processAdapter.notifyDataSetChanged();
                // Posted rather than run directly, so the scroll happens after the list change has
                // been queued.
                owner.handler.post(new ScrollToBottomRunnable(ProcessItemClickListener.this));
            }
        }
    }
}
