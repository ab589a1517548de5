/*
 * Checks the form on SendEmailOrSMSActivity and sends it by email or SMS, depending on isEmail.
 * Every click passes through ClickGuard first. Both modes need the recipient, sender name and
 * sender address, and a failed check there returns without any message.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.EmailValidator;

class SendMessageClickListener implements View.OnClickListener {
    final SendEmailOrSMSActivity activity;

    SendMessageClickListener(SendEmailOrSMSActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View arg0) {
        if (ClickGuard.canClick()) {
            String reciverData = this.activity.recipientEdit.getText().toString().trim();
            String message = this.activity.messageEdit.getText().toString().trim();
            String myName = this.activity.senderNameEdit.getText().toString().trim();
            String myData = this.activity.senderAddressEdit.getText().toString().trim();
            // All inputs are trimmed, so a field holding only spaces counts as empty.
            if (!"".equals(reciverData) && !"".equals(myData) && !"".equals(myName)) {
                if (this.activity.isEmail) {
                    // Email mode also needs a message; an empty message is ignored without a
                    // toast.
                    if (!"".equals(message)) {
                        // The sender address is checked before the recipient, so when both are
                        // invalid only the sender error toast appears.
                        if (!EmailValidator.isValidEmail(myData)) {
                            Toast.makeText(this.activity, this.activity.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_email_myemailerror")), Toast.LENGTH_SHORT).show();
                        } else if (!EmailValidator.isValidEmail(reciverData)) {
                            Toast.makeText(this.activity, this.activity.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_email_toemailerror")), Toast.LENGTH_SHORT).show();
                        } else {
                            this.activity.sendEmail(reciverData, message, myName, myData);
                        }
                    }
                } else {
                    // SMS mode passes the recipient, sender address, name and activity; the
                    // message text is not passed on this path.
                    this.activity.sendSms(reciverData, myData, myName, this.activity);
                }
            }
        }
    }
}
