/*
 * Handles clicks on one of the six text buttons beside the flyers in FlyerGridView. When
 * ClickGuard.canClick() allows it, it opens the item bound to that button with the grid's context.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class FlyerButtonClickListener implements View.OnClickListener{
	private final Item item;
    final FlyerGridView owner;

    FlyerButtonClickListener(FlyerGridView owner,Item item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v){
        // The item's type must parse as an int, or the click throws NumberFormatException.
        if(ClickGuard.canClick()) 
			AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
					Integer.parseInt(item.getType()), item.getOption1(),
					item.getSpotLayout(), EngineCore.prefs, owner.context);
    }
}
