// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap): keeps the map type and the
// overlays added to it; nothing is drawn.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private OnMapTouchListener touchListener;

	public void setMapType(int type) {
		mapType = type;
	}

	public Overlay addOverlay(OverlayOptions options) {
		overlays.add(options);
		return new Overlay();
	}

	public void clear() {
		overlays.clear();
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	void touch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}
}
