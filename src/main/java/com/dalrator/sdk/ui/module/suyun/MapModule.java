/*
 * Shows a Baidu map with two markers and refreshes them while the module is in the foreground.
 * Resuming starts a timer that posts to MapHandler every two seconds, and MapHandler runs a
 * LocationPollTask. That task's callback lands in drawMarkers, which clears the map and places the
 * driver icon at the polled point and the passenger icon at the engine's current location. Pausing
 * cancels the timer and pauses the MapView, and releaseResources destroys the view and recycles
 * both icons.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.TimerTask;

public class MapModule extends SpotliveModule {

	public MapModule(Context context) {
		super(context);
	}

	@Override
	public void bindEntry(EngineEvent e) {
		EngineCore.instance.releaseStage(10000);
		initMap();
		initIcons();
	}

	/**
	 * Created along with the module, so it binds to the constructing thread's looper.
	 * MapRefreshTask and the polling chain reach the module through it.
	 */
	Handler handler = new MapHandler(this);

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		// Both references are cleared so the next resume starts fresh; startTimer always creates a
		// new scheduler and task.
		if (timer != null && timerTask != null) {
			timer.cancel();
			timer = null;
			timerTask.cancel();
			timerTask = null;
		}
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		startTimer();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		if (mapView != null) {
			mapView.removeAllViews();
			mapView.onDestroy();
		}
		EngineCore.instance.releaseStage(300000);
		if (passengerIcon != null) {
			passengerIcon.recycle();
		}
		if (driverIcon != null) {
			driverIcon.recycle();
		}

	}

	// 当坐标类型是GPS坐标时，需要把坐标转换类型为CoordType.GPS
	// 当坐标类型是BD09坐标时，需要把坐标转换类型为CoordType.BD09LL
	private LatLng convertCoordinate(LatLng mSourceLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(mSourceLatLng);
		LatLng mDesLatLng = converter.convert();
		return mDesLatLng;
	}

	void drawMarkers(double lon, double lat) {

		// Clearing first keeps only the latest pair of markers. Both points go through the GPS
		// conversion before they are placed.
		baiduMap.clear();
		// LatLng takes latitude first, so the arguments are in the reverse of this method's order.
		LatLng sourceMarkerLatLng = convertCoordinate(new LatLng(lat, lon));
		MarkerOptions sourceOption = new MarkerOptions().position(sourceMarkerLatLng).icon(driverIcon).title("");

		GeoPoint geoPoint = EngineCore.instance.getLocation();
		double clon = Double.parseDouble(geoPoint.getLongitude());
		double clat = Double.parseDouble(geoPoint.getLatitude());
		LatLng endMarkerLatLng = convertCoordinate(new LatLng(clat, clon));
		passengerMarker = new MarkerOptions().position(endMarkerLatLng).icon(passengerIcon).title("");
		baiduMap.addOverlay(sourceOption);
		baiduMap.addOverlay(passengerMarker);
	}

	private TimerScheduler timer;
	private TimerTask timerTask;

	private void startTimer() {
		timer = new TimerScheduler();
		timerTask = new MapRefreshTask(this);
		// The first run has no delay, and later runs follow every 2000 milliseconds.
		timer.scheduleTask(timerTask, 0, 2000);
	}

	LocationPollTask locationTask;

	LinearLayout container;
	MapView mapView;
	BaiduMap baiduMap;
	OverlayOptions passengerMarker;
	BitmapDescriptor passengerIcon;
	BitmapDescriptor driverIcon;

	/**
	 * Adds the map layout at full size to the module's list container. drawMarkers relies on the
	 * baiduMap set here and on the icons from initIcons.
	 */
	private void initMap() {
		container = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_map"), null);
		listContainer.addView(container, fullParams);
		mapView = (MapView) findChildView(container, ResourceIndex.lookupId("R.id.suyun_map"));
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	}

	private void initIcons() {
		passengerIcon = BitmapDescriptorFactory.fromResource(ResourceIndex.lookupId("R.drawable.suyun_map_chengke"));
		driverIcon = BitmapDescriptorFactory.fromResource(ResourceIndex.lookupId("R.drawable.suyun_map_siji"));
	}
}
