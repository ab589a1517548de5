/*
 * Receives the SettingsTask result for BusinessFragment. When the JSON has an "options" member, it
 * rebuilds the fragment's businesses list in place from the booths of every parsed category, in
 * category order, then redraws the adapter.
 */
package com.dalrator.sdk.ui.module.business;

import java.util.List;

import com.dalrator.sdk.tools.merchants.Merchant;
import com.dalrator.sdk.tools.merchants.Category;
import com.dalrator.sdk.ui.module.task.SettingsTask;

class BusinessLoadListener implements SettingsTask.Listener {
    final BusinessFragment fragment;

    BusinessLoadListener(BusinessFragment businessFragment) {
        this.fragment = businessFragment;
    }

    @Override
    public void onSuccess(String result) {
        String options = BusinessFragment.parseOptions(result);
        // A missing "options" member or unparsable JSON leaves the current list untouched.
        if (options != null) {
            if (fragment.businesses != null) {
                this.fragment.businesses.clear();
            }
            
            List<Category> categories = Category.parseList(options);
            int len = categories.size();
            for (int i = 0; i < len; i++) {
                List<Merchant> booths = ((Category)categories.get(i)).getBooths();
                // A category without booths adds nothing.
                if (booths != null) {
                    for (Merchant merchant : booths) {
                        this.fragment.businesses.add(merchant);
                    }
                }
            }
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failure leaves the list and the view as they were.
     */
    @Override
    public void onFailure() {
    }
}
