/*
 * On click, ignores taps while a send is in progress; otherwise it trims the phone input, and if
 * it is non-empty sets sending and starts a fresh SendCodeTask, else shows a toast asking for the
 * number.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.Toast;

class TelNumberSubmitListener implements View.OnClickListener {
	final TelLoginStepOneModule owner;

	TelNumberSubmitListener(TelLoginStepOneModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.sending) {
			return;
		}
		String phone = owner.phoneInput.getText().toString().trim();
		if(phone != null && !phone.equals("")) {
			// sending is set before the task starts, so a second tap is ignored until
			// onPostExecute clears it.
			owner.sending = true;
			owner.sendTask = owner.new SendCodeTask(phone, owner.context);
			owner.sendTask.execute();
		}else {
			Toast.makeText(owner.context, "请输入手机号码", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
