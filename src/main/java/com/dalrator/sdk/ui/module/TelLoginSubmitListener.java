/*
 * Validates the step-two form on click and starts the login. It reads the phone that step one
 * saved in prefs, trims the typed username and code, and starts a LoginTask only when both are
 * non-empty. It then sets loggingIn, so later taps are ignored until the task finishes.
 */
package com.dalrator.sdk.ui.module;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.EngineCore;

class TelLoginSubmitListener implements View.OnClickListener {
    final TelLoginStepTwoModule owner;

    TelLoginSubmitListener(TelLoginStepTwoModule owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.loggingIn) {
            return;
        }
        
        // A missing tel_phone entry yields an empty phone, which is passed on unchecked.
        String phone = EngineCore.prefs.getString("tel_phone", "");
        String userName = owner.usernameInput.getText().toString().trim();
        Log.d("TelNumberLoginModuleTwo", "phone -- >" + phone );
        Log.d("TelNumberLoginModuleTwo", "userName -- >" + userName );
        String code = owner.codeInput.getText().toString().trim();
        // The code is checked before the username, so with both fields empty only the enter-code
        // toast appears.
        if (code == null || code.equals("")) {
            Toast.makeText(owner.context, "请输入验证码",
                    Toast.LENGTH_LONG).show();
        } else if (userName == null || userName.equals("")) {
            Toast.makeText(owner.context,
                    "请输入用户名", Toast.LENGTH_LONG).show();
        } else {
            // A new LoginTask is created for each accepted tap, because an AsyncTask runs only
            // once.
            owner.loginTask = owner.new LoginTask(phone,userName,code, owner.context);
            owner.loginTask.execute();
            owner.loggingIn = true;
        }
    }
}
