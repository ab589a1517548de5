/*
 * Sends the chosen report once the user confirms the dialog. It marks the module as submitting and
 * shows the progress dialog until onActionStart or onActionEnd clears it.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.ReportSender;

class ReportConfirmListener implements android.content.DialogInterface.OnClickListener {
  final ReportModule outer;
  private final int reasonCode;

  ReportConfirmListener(ReportModule reportModule, int reasonCode) {
    outer = reportModule;
    this.reasonCode = reasonCode;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (ClickGuard.isClickAllowed()) {
      dialog.dismiss();
      // The module itself is passed as the callback, so its onActionStart and onActionEnd close
      // the progress dialog and reset submitting.
      ReportSender.sendReport(
          reasonCode, outer.reportRequest.getItemId(), outer);
      outer.submitting = true;
      if (outer.progressDialog != null && !outer.progressDialog.isShowing()) {
        outer.progressDialog.show();
      }
    }
  }
}
