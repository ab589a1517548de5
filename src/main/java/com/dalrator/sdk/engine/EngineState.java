package com.dalrator.sdk.engine;

/**
 * The key of the selection in use, "&lt;first&gt;-&lt;second&gt;" (see AppUtils.matchesCurrentKey).
 */
public class EngineState {

    public static String currentKey = "";
}
