/*
 * Handles the more link in MacroBottomView. When ClickGuard.canClick() allows it, it stores the
 * parent item id and a start index in RefreshListModule's static fields, then opens an activity
 * with a fixed type code.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class MoreClickListener implements View.OnClickListener{

    final MacroBottomView owner;

    MoreClickListener(MacroBottomView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        if(ClickGuard.canClick()){
            RefreshListModule.parentItemId = owner.currentItem.getItemId();
            // The list resumes just after the entries the columns already show, for example at 12
            // when itemLimit is 12. This is set before the activity opens.
            RefreshListModule.startIndex = MacroBottomView.itemLimit;
            AppUtils.openItemActivity(null, null, 100000024, "", null, EngineCore.prefs, owner.context);
        }
    }
}
