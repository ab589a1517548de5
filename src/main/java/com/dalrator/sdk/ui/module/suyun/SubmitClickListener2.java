/*
 * Submit handler for DriverAuditModule that only shows a short toast: a success message when
 * isAllSelected is true, otherwise an incomplete-information message.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener2 implements View.OnClickListener {
   final DriverAuditModule owner;

   SubmitClickListener2(DriverAuditModule owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      // 身份证驾驶证，行驶证，从业资格证和强制保险单都图片都选择后才能提交	
      if (this.owner.isAllSelected()) {
			Toast.makeText(this.owner.context, "提交成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this.owner.context, "信息不完整", Toast.LENGTH_SHORT)
					.show();
		}
   }
}
