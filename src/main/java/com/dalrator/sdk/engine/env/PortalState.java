package com.dalrator.sdk.engine.env;

/**
 * The portal (menhu) a board post is filed under; empty when none is chosen.
 */
public class PortalState {

    public static String portalValue = "";

    public static String getPortalValue() {
        return portalValue;
    }
}
