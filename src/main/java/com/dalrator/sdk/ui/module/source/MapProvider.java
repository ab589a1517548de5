package com.dalrator.sdk.ui.module.source;

public interface MapProvider {
    /**
     * The single factory method; implementers return the MapView2 result.
     */
    public MapView2 createResult();
}
