/*
 * Opens the camera for one of the four photo slots. While the page is auditing, it shows the busy
 * dialog instead. Otherwise it sets checkDone, records the tapped slot in page.mode so that
 * ImageHandler later picks the right view and field name, and starts DalratorCamera for a result.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class PhotoClickListener implements View.OnClickListener {
	
	final AuditInfoModule page;

	PhotoClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View clickView) {
		if (!ClickGuard.isAllowed())
			return;

		if (page.isAuditing()) {
			page.showBusyDialog();
		} else {
			page.checkDone = true;
			int viewId = clickView.getId();
			if (viewId == ResourceIndex.lookupId("R.id.take_photo_code")) {
				page.mode = 1;
			} else if (viewId == ResourceIndex.lookupId("R.id.take_photo_license")) {
				page.mode = 2;
			} else if (viewId == ResourceIndex.lookupId("R.id.take_photo_id_card")) {
				page.mode = 3;
			} else if (viewId == ResourceIndex.lookupId("R.id.take_photo_last")) {
				page.mode = 4;
			}
			Intent intent = new Intent();
			intent.setClass(page.context, DalratorCamera.class);
			((FragmentActivity) page.context).startActivityForResult(intent,
					DazibaoModule.REQUEST_CODE_2);
		}
	}
}
