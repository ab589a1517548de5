/*
 * Receives Baidu route-plan results for an OrderConfirmModule; only driving results are handled,
 * and the walking and transit callbacks do nothing. A successful result sums the step distances of
 * the first route line and converts metres to kilometres. It stores the total in the module,
 * refreshes the price label and vehicle-type rows, and draws the route with the map zoomed to fit
 * it. Failure, ambiguity and success all dismiss the progress dialog that planRoute showed.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

class RoutePlanResultListener2 implements OnGetRoutePlanResultListener {
    final OrderConfirmModule owner;

    RoutePlanResultListener2(OrderConfirmModule ocm) {
        owner = ocm;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {}

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {}

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error shows a short toast and closes the dialog. The checks below
        // still run, so further dismiss calls are guarded by isShowing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(owner.context, "\u62b1\u6b49\uff0c\u672a\u627e\u5230\u7ed3\u679c", Toast.LENGTH_SHORT).show();
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        }
        // A null result or an ambiguous address stops here. Other errors fall through with route
        // left null and only close the dialog.
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        } else {
            RouteLine route = null;
            // Only the first route line is used, both for the distance and for the overlay.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) route = result.getRouteLines().get(0);
            if (route != null) {
                int distance = 0;
                List allstep = route.getAllStep();
                StringBuffer sbf = new StringBuffer();
                String steprep;
                // distance adds up each step's length in metres; only that total is passed on to
                // the module.
                for (int i = 0; i < allstep.size(); i++) {
                    steprep = ((DrivingRouteLine.DrivingStep) (allstep.get(i))).getInstructions();
                    int dir = ((DrivingRouteLine.DrivingStep) (allstep.get(i))).getDirection();
                    distance += ((DrivingRouteLine.DrivingStep) (allstep.get(i))).getDistance();
                    String enterins = ((DrivingRouteLine.DrivingStep) (allstep.get(i))).getEntraceInstructions();
                    String entertitle = ((DrivingRouteLine.DrivingStep) (allstep.get(i))).getEntrace().getTitle();
                    sbf.append((i + 1) + "." + steprep + '\n');
                }
                // Example: steps of 4200 m and 8350 m sum to 12550, which becomes 12.55 km before
                // roundToDecimals reduces it to one decimal.
                Double totalDis = AppUtils.roundToDecimals(Double.valueOf((double) distance / 1000), 1);
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
                // distanceKm is stored before refreshPrice and notifyDataSetChanged, because
                // CarTypeAdapter.getView prices every row from that field.
                owner.distanceKm = totalDis;
                owner.totalDisText.setText("" + owner.distanceKm);
                owner.refreshPrice(totalDis);
                owner.carTypeAdapter.notifyDataSetChanged();

                // Draws the first route line onto baiduMap, and zoomToSpan fits the view to the
                // whole route.
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(owner.baiduMap);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
            }
        }
    }
}
