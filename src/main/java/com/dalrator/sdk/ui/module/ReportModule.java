/*
 * Shows an expandable list of report reasons for an item, and submits the chosen reason as a
 * numeric code. bindEntry builds the title-to-code map, the group and item titles, the view and
 * the adapter, in that order, and then expands every group. Clicks on rows go through
 * confirmReport to an AlertDialog whose confirm listener sends the report. The module then
 * receives the result as an ActionCallback. The submitting flag blocks new selections from send
 * until one of the callbacks clears it.
 */
package com.dalrator.sdk.ui.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.callback.ActionCallback;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class ReportModule extends SpotliveModule implements ActionCallback {

  boolean submitting = false;
  EngineEvent reportRequest;
  LinearLayout contentView;
  ExpandableListView reportList;
  ReportAdapter adapter;
  /**
   * Maps a localized title string to its report code, 1 to 8. If two resource strings were equal,
   * the later put would win and both titles would give the same code.
   */
  Map reasonCodes = new HashMap();
  String[] groupTitles;

  /**
   * Each row holds the children of the group at the same index in groupTitles. The first row is
   * empty, so that group is chosen by clicking its header.
   */
  String[][] itemTitles;
  LoadingDialog progressDialog;
  Resources resources = getResources();
  MessageDialog thankYouDialog;

  public ReportModule(Context context) {
    super(context);
    progressDialog = new LoadingDialog(context, 0);
  }

  @Override
  public void onRelease() {
    super.onRelease();
    // Only contentView is queued for release, because the list and its rows live inside it.
    viewList.add(contentView);
    if (reportList != null) {
      reportList = null;
    }
  }

  private void initReportItems() {
    groupTitles = new String[] {
        resources.getString(ResourceIndex
            .lookupId("R.string.report_group_1")),
        resources.getString(ResourceIndex
            .lookupId("R.string.report_group_2")),
        resources.getString(ResourceIndex
            .lookupId("R.string.report_group_3")) };
    itemTitles = new String[][] {
        new String[] {},
        new String[] {
            resources
                .getString(ResourceIndex
                    .lookupId("R.string.report_group_2_item_1")),
            resources
                .getString(ResourceIndex
                    .lookupId("R.string.report_group_2_item_2")),
            resources
                .getString(ResourceIndex
                    .lookupId("R.string.report_group_2_item_3")) },
        new String[] {
            resources
                .getString(ResourceIndex
                    .lookupId("R.string.report_group_3_item_1")),
            resources
                .getString(ResourceIndex
                    .lookupId("R.string.report_group_3_item_2")),
            resources
                .getString(ResourceIndex
                    .lookupId("R.string.report_group_3_item_3")),
            resources.getString(ResourceIndex
                .lookupId("R.string.report_group_3_item_4")) },
    };
  }

  private void showThankYou() {
    String succes_title = AppUtils.getStringById(context,
        ResourceIndex.lookupId("R.string.report_thankyou"));
    String succes_content_start = AppUtils.getStringById(context,
        ResourceIndex
            .lookupId("R.string.report_success_start"));
    String succes_content_end = AppUtils.getStringById(context,
        ResourceIndex
            .lookupId("R.string.report_success_end"));
    // The dialog body is the start and end strings joined with no separator. The dialog is created
    // on first use and reused after that.
    String succes_content = succes_content_start + succes_content_end;
    if (thankYouDialog == null) {
      thankYouDialog = new MessageDialog(context);
    }
    thankYouDialog.show(succes_title, succes_content);
  }

  /**
   * Keys must match the strings used in initReportItems exactly. The child and group listeners
   * look up codes by the displayed text.
   */
  private void fillReasonCodes() {
    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_2_item_1")),
            1);
    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_2_item_2")),
            2);
    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_2_item_3")),
            3);

    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_3_item_1")),
            4);
    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_3_item_2")),
            5);
    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_3_item_3")),
            6);
    reasonCodes
        .put(resources
            .getString(ResourceIndex
                .lookupId("R.string.report_group_3_item_4")),
            7);
    reasonCodes
        .put(resources.getString(ResourceIndex
            .lookupId("R.string.report_group_1")),
            8);

  }

  private void initReportView() {
    contentView = (LinearLayout) View.inflate(context,
        ResourceIndex.lookupId("R.layout.report_layout"), null);
    reportList = (ExpandableListView) contentView
        .findViewById(ResourceIndex.lookupId("R.id.report_list"));
    listContainer.addView(contentView, fullParams);
  }

  @Override
  public void bindEntry(EngineEvent entry) {
    // Order matters here: the maps and title arrays must exist before the adapter reads them, and
    // the view must be inflated before reportList is used.
    hideTitleBar();
    this.reportRequest = entry;
    fillReasonCodes();
    initReportItems();
    initReportView();
    adapter = new ReportAdapter(context);
    reportList.setAdapter(adapter);
    // All groups are still collapsed, so the count is the number of groups, 3. Expanding a group
    // only shifts later flat positions, and the bound is fixed, so all three get expanded.
    int groupCount = reportList.getCount();
    for (int i = 0; i < groupCount; i++) {
      reportList.expandGroup(i);
    }
    reportList.setOnGroupClickListener(new ReportGroupClickListener(this));
    reportList.setGroupIndicator(null);
  }

  /**
   * Builds plain TextViews for the group and item titles. It makes a new view on every call
   * instead of reusing convertView.
   */
  class ReportAdapter extends BaseExpandableListAdapter {
    // Enclosing module, for listeners created outside this class
    final ReportModule owner = ReportModule.this;
    Context context;
    int textSize;

    public ReportAdapter(Context context) {
      this.context = context;
      textSize = (int) AppUtils.scaleByScreen(16,
          14, 18);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
      return itemTitles[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      return itemTitles[groupPosition].length;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
        boolean isLastChild, View convertView, ViewGroup parent) {
      TextView itemView = createItemView(
          itemTitles[groupPosition][childPosition], true);
      // Children are drawn 2 units smaller than group headers.
      itemView.setTextSize(textSize
          - 2);
      // Each child view gets a new listener that carries its own group and child indexes.
      itemView.setOnClickListener(new ReportChildClickListener(this, groupPosition,
          childPosition));
      itemView.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
      return itemView;
    }

    @Override
    public Object getGroup(int groupPosition) {
      return groupTitles[groupPosition];
    }

    @Override
    public int getGroupCount() {
      return groupTitles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
        View convertView, ViewGroup parent) {
      TextView v = createItemView(groupTitles[groupPosition], false);
      v.setTextSize(textSize);
      v.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
      return v;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }

    /**
     * Row height and left indent both come from the same scaled value. Group headers keep a third
     * of it, so a value of 72 gives children 72 and groups 24.
     */
    public TextView createItemView(String text, boolean child) {
      AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT,
          (int) AppUtils.scaleByScreen(72, 50, 0));
      TextView textView = new TextView(context);
      textView.setLayoutParams(lp);
      textView.setGravity(Gravity.CENTER_VERTICAL
          | Gravity.LEFT);
      int padding = (int) AppUtils.scaleByScreen(72, 50, 0);
      if (!child) {
        padding = padding / 3;
      }
      int padding1 = (int) AppUtils
          .scaleByScreen(8, 0, 0);
      textView.setPadding(padding, padding1, padding1, padding1);
      textView.setText(text);
      return textView;
    }
  }

  void confirmReport(int reasonCode) {
    // The dialog is built on the activity at the top of ActivityStack instead of on the module's
    // context. The confirm listener sits on the negative slot, labelled with the "positive"
    // string, and the cancel listener sits on the positive slot.
    new AlertDialog.Builder((Context) ActivityStack.peekTop().get())
        .setTitle(
            context.getResources().getString(
                ResourceIndex
                    .lookupId("R.string.report_dialog_title"))
                + " ?")
        .setNegativeButton(
            ResourceIndex
                .lookupId("R.string.positive"),
            new ReportConfirmListener(this, reasonCode))
        .setPositiveButton(ResourceIndex
            .lookupId("R.string.cancle"), new ReportCancelListener(this)).create().show();
  }

  /**
   * Closes the progress dialog, shows the thank-you message and clears submitting, so the list
   * accepts a new choice.
   */
  @Override
  public void onActionStart() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    showThankYou();
    submitting = false;
  }

  /**
   * Failure path: close the progress dialog and show a toast, and submitting is cleared so another
   * reason can be chosen.
   */
  @Override
  public void onActionEnd() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    Toast.makeText(context, "Report unSuccess", Toast.LENGTH_SHORT).show();
    submitting = false;
  }
}
