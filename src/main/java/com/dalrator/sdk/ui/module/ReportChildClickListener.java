/*
 * Starts the report confirmation for one reason row in the expandable list. The row's title string
 * is looked up in the module's reasonCodes map to get the numeric code.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ReportChildClickListener implements View.OnClickListener {
  final ReportModule.ReportAdapter outer;
  private final int groupPosition;
  private final int childPosition;

  ReportChildClickListener(ReportModule.ReportAdapter reportAdapter, int groupPosition,
      int childPosition) {
    outer = reportAdapter;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  @Override
  public void onClick(View v) {
    if (ClickGuard.isClickAllowed()) {
      // Clicks are ignored while a report is in flight. The title must be one of the keys put in
      // fillReasonCodes; for example, group 1, child 0 maps to code 1.
      if (!outer.owner.submitting) {
        int reasonCode = (Integer) outer.owner.reasonCodes
            .get(outer.owner.itemTitles[groupPosition][childPosition]);
        outer.owner.confirmReport(reasonCode);
      }
    }
  }
}
