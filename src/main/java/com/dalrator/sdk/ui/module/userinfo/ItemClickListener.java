/*
 * Routes taps on the settings list of UserInfoModule3. When ClickGuard allows the click, the
 * position is shifted past the header rows. The last item opens the logout dialog, and any other
 * item runs its own UserInfoItem.onClick.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.userinfo2.UserInfoItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    
    final UserInfoModule3 module;
    
    ItemClickListener(final UserInfoModule3 module) {
        this.module = module;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (ClickGuard.isClickAllowed()) {
            // With the one header view added in initViews, a tap at position 5 gives index 4,
            // which is the last of the five items.
            int genuinePos = position - module.listView12.getHeaderViewsCount();
            if (genuinePos == module.items.size() - 1) { //退出
                module.showLogoutDialog();
            } else {
                try {
                    ((UserInfoItem)module.items.get(genuinePos)).onClick();
                } catch (Exception e) {
                }
            }
        }
    }
}
