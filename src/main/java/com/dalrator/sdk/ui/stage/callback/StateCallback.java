package com.dalrator.sdk.ui.stage.callback;

/**
 * Implementers get onStateEnter when a state is entered and onStateExit when it is left.
 */
public interface StateCallback {
    /**
     * 转入此States,Call this method
     */
    public void onStateEnter();

    /**
     * 退出此States,Call this method
     */
    public void onStateExit();
}
