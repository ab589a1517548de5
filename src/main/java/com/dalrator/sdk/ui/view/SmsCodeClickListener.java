/*
 * Click handler for the get-code button. It reads the phone number from the button's callback and
 * then either rejects the number with a callback and a toast, or starts a SendCodeTask for it.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;

class SmsCodeClickListener implements View.OnClickListener {
    final GetCodeForSMSButton button;

    SmsCodeClickListener(GetCodeForSMSButton getCodeForSMSButton) {
        this.button = getCodeForSMSButton;
    }

    @Override
    public void onClick(View v) {
        this.button.phoneNumber = this.button.callback.getPhoneNumber();
        // Null, empty and numbers failing isValidPhone are all rejected the same way, and no task
        // is started.
        if (this.button.phoneNumber == null || this.button.phoneNumber.equals("") || !this.button.isValidPhone(this.button.phoneNumber)) {
            this.button.callback.onInvalidPhone();
            Toast.makeText(this.button.context, AppUtils.getStringById(this.button.context, ResourceIndex.lookupId("R.string._enter_right_phone_")), Toast.LENGTH_SHORT).show();
            return;
        }
        // SendCodeTask is an inner class, so it is created through the button instance.
        this.button.new SendCodeTask(this.button.phoneNumber, this.button.context).execute(new String[0]);
    }
}
