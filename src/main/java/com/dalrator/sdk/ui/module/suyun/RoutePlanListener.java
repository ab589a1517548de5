/*
 * Handles route-search replies for OrderDetailsModule, using only driving results; the walking and
 * transit callbacks do nothing. A driving reply either ends with a toast and the loading dialog
 * dismissed, or, when it is error-free, passes its first route's length to updateFare.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

class RoutePlanListener implements OnGetRoutePlanResultListener {
	final OrderDetailsModule module;

	RoutePlanListener(OrderDetailsModule module) {
		this.module = module;
	}

	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error shows the toast and dismisses the dialog. A null result stops
		// here, while an error result goes on and ends in the checks below without a route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(module.context, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			if (module.loadingDialog != null
					&& module.loadingDialog.isShowing()) {
				module.loadingDialog.dismiss();
			}
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			if (module.loadingDialog != null
					&& module.loadingDialog.isShowing()) {
				module.loadingDialog.dismiss();
			}
			return;
		}
		DrivingRouteLine routeLine = null;
		// Only an error-free result yields a route line, and only the first returned line is used.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);
		}
		if (routeLine != null) {
			List steps = routeLine.getAllStep();
			StringBuffer buffer = new StringBuffer();
			int distance = 0;
			for (int i = 0; i < steps.size(); i++) {
				String instructions = ((DrivingRouteLine.DrivingStep) steps
						.get(i)).getInstructions();
				((DrivingRouteLine.DrivingStep) steps.get(i)).getDirection();
				// Step distances are summed as integers, then divided by 1000 and rounded to one
				// decimal, so steps of 4000 and 8345 give 12.3.
				distance += ((DrivingRouteLine.DrivingStep) steps.get(i))
						.getDistance();
				((DrivingRouteLine.DrivingStep) steps.get(i))
						.getEntraceInstructions();
				((DrivingRouteLine.DrivingStep) steps.get(i)).getEntrace()
						.getTitle();
				buffer.append(i + 1 + "." + instructions + "\n");
			}

			Double dis = AppUtils.roundToDecimals(
					Double.valueOf((double) distance / 1000), 1);

			if (module.loadingDialog != null
					&& module.loadingDialog.isShowing()) {
				module.loadingDialog.dismiss();
			}
			module.updateFare(dis);
		} else {
			// Reached for error results other than the ambiguous-address case.
			if (module.loadingDialog != null
					&& module.loadingDialog.isShowing()) {
				module.loadingDialog.dismiss();
			}
		}
	}
}
