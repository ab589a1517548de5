/*
 * Handles a tap on a contact row. It vibrates for 50 ms, copies the tapped contact's name, phone
 * and number into the InvitationModule, and prepares the module's invite dialog with a fixed
 * title, a message and an InviteDialogListener. The module's unfiltered flag decides which data
 * source the row is read from.
 */
package com.dalrator.sdk.ui.module.contacts;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

class InvitationItemClickListener implements AdapterView.OnItemClickListener {
    final InvitationModule invitationModule;

    InvitationItemClickListener(InvitationModule invitationModule) {
        this.invitationModule = invitationModule;
    }

    @Override
    public void onItemClick(AdapterView view, View selectedView, int position, long id) {
        ((Vibrator) invitationModule.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);

        // While the list is unfiltered, list positions match rows of the full ContactsCursor;
        // after a search the list shows filteredContacts, so the same position has to be looked up
        // there instead.
        if (invitationModule.unfiltered) {
            ContactsCursor cursor = (ContactsCursor) invitationModule.cursorAdapter.getCursor();
            invitationModule.selectedName = cursor.getName(position);
            invitationModule.selectedPhone = cursor.getPhone(position);
            invitationModule.selectedNumber = cursor.getNumber(position);
        } else {
            invitationModule.selectedName = ((ContactsCursor.Contact) invitationModule.filteredContacts.get(position)).name;
            invitationModule.selectedPhone = ((ContactsCursor.Contact) invitationModule.filteredContacts.get(position)).phone;
            invitationModule.selectedNumber = ((ContactsCursor.Contact) invitationModule.filteredContacts.get(position)).number;
        }

        // The dialog is configured only if it exists and is not already showing, so a tap while it
        // is open leaves its content unchanged.
        if (invitationModule.inviteDialog != null && !invitationModule.inviteDialog.isShowing()) {
            invitationModule.inviteDialog.setContent("邀请", "小橙子,足不出户,轻松洗衣！提供线下取件干洗服务！APP下载:http://app.example/download");
            invitationModule.inviteDialog.setListener(new InviteDialogListener(this));
        }
    }
}
