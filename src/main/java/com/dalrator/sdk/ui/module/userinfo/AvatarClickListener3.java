/*
 * Handles a tap on the avatar of UserInfoModule3: when ClickGuard allows the click, it turns on
 * the editable flag of EditUserInfoModule and then calls the module's loadData with "100000032",
 * with the other arguments empty or null.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.edit.EditUserInfoModule;

class AvatarClickListener3 implements View.OnClickListener {
    
    final UserInfoModule3 module;
    
    AvatarClickListener3(final UserInfoModule3 m) {
        this.module = m;
    } 
    
    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            EditUserInfoModule.setEditable(true);
            module.loadData(null, null, "100000032", "", null);
        }
    }
}
