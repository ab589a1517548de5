/*
 * Opens the ShowBigPicture screen for the adapter's item, using the activity at the top of
 * ActivityStack, and passes the item's id and time as string extras.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.Intent;
import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.ShowBigPicture;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

class PictureClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;

    PictureClickListener(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            Intent i = new Intent();
            // The top entry is cast to UIViewAcitivity both here and when starting the activity,
            // so it must be that type or the cast throws ClassCastException.
            i.setClass((UIViewAcitivity) ActivityStack.peekTop().get(), ShowBigPicture.class);
            // Appending "" sends the id and time as text.
            i.putExtra("bigPictureItemId", adapter.item.getItemId() + "");
            i.putExtra("bigPictureTimeKey", adapter.item.getTime() + "");
            ((UIViewAcitivity) ActivityStack.peekTop().get()).startActivity(i);
        }
    }
}
