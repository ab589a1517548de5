/*
 * Handles taps in the picture grid, where only the cell just past the existing images starts
 * adding a picture.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

  class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PostingActivity activity;

    GridItemClickListener(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (ClickGuard.canClick()) {
        int current = activity.imagePaths.size();
        DebugLog.log("UploadInfo", "size=>" + current + " position=>" + position
            + " count=>" + activity.maxImages);
        // With two images, positions 0 and 1 hold pictures and a tap on position 2 adds one; any
        // other tap only writes the log line.
        if (position == current) {
          activity.addPicture(current);
        }
      }
    }
  }
