/*
 * Starts navigation to the place in MapDetailsModule.details, chosen by its map type. Type 0 opens
 * a map query with the app language and the place's coordinates in the Google Maps app; type 1
 * builds a Baidu NaviPara from the device position to the place's address for NaviLauncher. Any
 * other type does nothing.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.map.navigation.NaviLauncher;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.NaviPara;

class NavigationClickListener implements View.OnClickListener {


	final MapDetailsModule owner;

	NavigationClickListener(MapDetailsModule mapDetailsModule) {
		this.owner=mapDetailsModule;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isClickAllowed())
			return;
		// map type 0 opens Google Maps, 1 starts Baidu navigation
		if (MapDetailsModule.details.getMapType() == 0) {
			Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=" + AppSettings.language + "&mrt=loc&q=" + MapDetailsModule.details.getLatitude()
					+ "," + MapDetailsModule.details.getLongitude());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(0);
			try {
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				owner.context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(owner.context, "请安装google地图", Toast.LENGTH_SHORT).show();
			}
		} else if (MapDetailsModule.details.getMapType() == 1) {
			GeoPoint point = EngineCore.instance.getPushHandler();
			// The start point comes from EngineCore's push handler GeoPoint, whose latitude and
			// longitude are strings parsed as doubles.
			double lat = Double.parseDouble(point.getLatitude());
			double log = Double.parseDouble(point.getLongitude());
			LatLng sp = new LatLng(lat, log);
			LatLng ep = new LatLng(MapDetailsModule.details.getLatitude(), MapDetailsModule.details.getLongitude());
			NaviPara para = new NaviPara();
			para.startPoint = sp;
			para.startName = owner.context.getResources().getString(
					ResourceIndex.lookupId("R.string.baidu_current_position"));
			para.endPoint = ep;
			para.endName = MapDetailsModule.details.getAddress();
			NaviLauncher.startNavigation(para, owner.context);
		}
	}
}
