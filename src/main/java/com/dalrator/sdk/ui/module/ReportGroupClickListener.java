/*
 * Handles taps on report group headers. Only the first group, which has no children, sends a
 * report straight to confirmation, using its own title's code, which is 8.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.ExpandableListView;

class ReportGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
  final ReportModule outer;

  ReportGroupClickListener(ReportModule reportModule) {
    outer = reportModule;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    if (groupPosition == 0) {
      if (!outer.submitting) {
        int reasonCode = ((Integer) outer.reasonCodes
            .get(outer.groupTitles[groupPosition]));
        outer.confirmReport(reasonCode);
      }
    }
    // Returning false lets the ExpandableListView run its default expand or collapse for the
    // group.
    return false;
  }
}
