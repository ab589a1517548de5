package com.dalrator.sdk.engine.env;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.handler.GeoPoint;

/**
 * The device's current location, as the engine's location adapter last saw it.
 */
public class LocationState {

    public static GeoPoint getInstance() {
        return EngineCore.instance.getPushHandler();
    }
}
