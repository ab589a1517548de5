package com.dalrator.sdk.tools.share.api;

/**
 * Share callback interface.
 *
 */
public interface ShareCallback{

    /**
     * Takes no arguments, so an implementation gets no result or error from the share.
     */
    public void onFinish();
}
