/*
 * Stops the enclosing ScrollView from taking gestures while a finger is on the Baidu map. Every
 * touch action except ACTION_UP disallows interception, and lifting the finger allows it again.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class MapTouchScrollListener implements BaiduMap.OnMapTouchListener {
    final OrderConfirmModule owner;

    MapTouchScrollListener(OrderConfirmModule ocm) {
        owner = ocm;
    }

    @Override
    public void onTouch(MotionEvent arg0) {
        if (arg0.getAction() == MotionEvent.ACTION_UP) {
            owner.scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            owner.scrollView.requestDisallowInterceptTouchEvent(true);
        }
    }
}
