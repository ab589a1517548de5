package com.dalrator.sdk.ui.stage.callback;

/**
 * 标记接口
 */
public interface StageMarker {
}
