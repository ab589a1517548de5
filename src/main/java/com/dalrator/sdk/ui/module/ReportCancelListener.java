/*
 * Dismisses the report confirmation dialog when its cancel button is pressed, behind ClickGuard.
 * Nothing is sent and the submitting flag is left unchanged.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class ReportCancelListener implements android.content.DialogInterface.OnClickListener {

  final ReportModule outer;

  ReportCancelListener(ReportModule reportModule) {
    outer = reportModule;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (ClickGuard.isClickAllowed()) {
      dialog.dismiss();
    }
  }
}
