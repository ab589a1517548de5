/*
 * Receives route search results for the order form; only the driving callback acts, and walking
 * and transit results are ignored. A null or failed driving result shows a not-found toast through
 * the module's context. A successful one is read from its first route line, whose steps are
 * numbered into a text buffer and whose step distances are summed into a kilometre total.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalrator.sdk.engine.AppUtils;

import java.util.List;

class RoutePlanResultListener implements OnGetRoutePlanResultListener {
    final OrderFormModule module;

	RoutePlanResultListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(module.context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line of the result is read.
			DrivingRouteLine route = result.getRouteLines().get(0);

			if (route != null) {
				List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
				StringBuffer sb = new StringBuffer();
				int allSteplen = 0;
				for (int i = 0; i < steps.size(); i++) {
					String startNode = steps.get(i).getInstructions();
					steps.get(i).getDirection();
					allSteplen += steps.get(i).getDistance();
					steps.get(i).getEntraceInstructions();
					steps.get(i).getEntrace().getTitle();
					// Instructions are numbered from 1, one per line.
					sb.append((i + 1) + "." + startNode + "\n");
				}
				// The integer sum is divided by 1000.0 before rounding, e.g. steps of 1234 and
				// 5678 sum to 6912 and give "6.91km".
				String totalDistance = AppUtils.roundToTwoDecimals(Double.valueOf(allSteplen / 1000.0)) + "km";
			}
		}
	}
}
