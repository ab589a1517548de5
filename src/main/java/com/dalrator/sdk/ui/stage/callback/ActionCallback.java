package com.dalrator.sdk.ui.stage.callback;

/**
 * Brackets an action: onActionStart when it begins, onActionEnd when it completes.
 */
public interface ActionCallback {

    public void onActionStart();

    public void onActionEnd();

}
