/*
 * Declares the one method an implementer uses to supply its MapView2.
 */
package com.dalrator.sdk.ui.module.source;

import com.dalrator.sdk.ui.module.map.api.MapView2;

public interface MapProvider {
    public MapView2 getMapView();
}
