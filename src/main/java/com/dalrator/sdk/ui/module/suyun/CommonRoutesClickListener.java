/*
 * Launches the common-routes picker when the route header is tapped. It sets requestType 2 first,
 * so onEmptyHint parses the returned content as a route list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;

class CommonRoutesClickListener implements View.OnClickListener {
    final OrderFormModule module;

	CommonRoutesClickListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onClick(View v) {
        module.requestType = 2;
		Intent intent = new Intent();
        // The current route's time tag is only passed once a route has been picked; before that no
        // extra is sent.
        if (module.selectedCommonRoute != null) {
            intent.putExtra("currentCommonRouteTimeTag", module.selectedCommonRoute.timeTag);
		}
		intent.setClass(module.context, CommonUsedRoutesActivity.class);
        ((FragmentActivity) module.context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_8);
	}
}
