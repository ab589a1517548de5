/*
 * Phone sign-in click handler. After the chinaLayoutReady check, it stores the trimmed phone and
 * code on the activity and rejects empty input with a toast. Otherwise it runs SignInTask with a
 * LoginResultCallback, which clears the fields and restarts the countdown.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.task.SignInTask;

class PhoneLoginClickListener implements View.OnClickListener {
    final LoginUiActivity activity;

    PhoneLoginClickListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        if (!this.activity.chinaLayoutReady) {
            this.activity.xieyiTextView.setTextColor(-65536);
            this.activity.xieyiTextView.startAnimation(AnimationUtils.loadAnimation(this.activity, ResourceIndex.lookupId("R.anim.shake")));
            return;
        }
        // The values are trimmed first, so input made only of spaces counts as empty and gets the
        // "信息不完整" (incomplete information) toast.
        this.activity.savedPhone = this.activity.phoneEdit.getText().toString().trim();
        this.activity.savedCode = this.activity.codeEditText.getText().toString().trim();
        if (this.activity.savedPhone.equals("") || this.activity.savedCode.equals("")) {
            Toast.makeText(this.activity, "信息不完整", Toast.LENGTH_SHORT).show();
        } else {
            DataCallback cb = null;
            try {
                // If the activity does not implement DataCallback, the cast throws
                // ClassCastException; it is caught and cb stays null.
                cb = (DataCallback) this.activity;
            } catch (Exception e) {
                e.printStackTrace();
            }
            SignInTask signInTask = new SignInTask(this.activity.savedPhone, "", this.activity.savedCode, this.activity, cb, this.activity, new LoginResultCallback(this));
            // Runs with no string arguments, because all inputs are passed through the
            // constructor.
            signInTask.execute(new String[0]);
        }
    }
}
