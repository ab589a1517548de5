/*
 * ContentObserver registered by InvitationModule on phone contacts; notifications arrive on the
 * given Handler and are ignored.
 */
package com.dalrator.sdk.ui.module.contacts;

import android.database.ContentObserver;
import android.os.Handler;

public class InvitationObserver extends ContentObserver {
    public InvitationObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
    }
}
