/*
 * Grid item handler that reacts only to the trailing add tile: when the tapped position equals the
 * photo count it either warns with a toast that the limit is reached or opens the camera/gallery
 * picker sheet.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

class PhotoItemClickListener
	implements AdapterView.OnItemClickListener {
	
	final UploadInfoModule owner;
	
	PhotoItemClickListener(UploadInfoModule module) {
		owner = module;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (ClickGuard.isAllowed()) {
			int count = owner.photoPaths.size();
			int total = 12;
			DebugLog.log("UploadInfo", "size=>" + count + " position=>" + position + " count=>" + total);
			// The adapter reports one more cell than there are photos, so position == count is the
			// add tile; e.g. with 3 photos, positions 0-2 are thumbnails and 3 is the add tile,
			// and only 3 passes.
			if (position == count) {
				// This limit of 12 has to agree with the maximum used in
				// UploadInfoModule.updateCountText.
				if (count == total) { //12
					DebugLog.log("UploadInfo", "已经添加了12张图片");
					Toast.makeText(owner.getContext(), "已经添加了12张图片", Toast.LENGTH_SHORT).show();
				} else {
					owner.showPickerDialog();
				}
			}
		}		
	}
}
