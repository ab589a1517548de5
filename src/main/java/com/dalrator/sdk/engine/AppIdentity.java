package com.dalrator.sdk.engine;

/**
 * Which of the engine's app builds this is. This build is the car-care app
 * (com.dalrator.apps.lehongyangche), whose screens the "demo" branches style (the *_car and
 * *_yangche drawables, the car chooser).
 */
public class AppIdentity {

    public static boolean isDemoApp() {
        return true;
    }

    public static boolean isStagingApp() {
        return false;
    }

    // the transport (suyun) driver app
    public static boolean isTestApp() {
        return false;
    }

    // one app key per language (fr, en, default)
    public static boolean isMultiLanguageApp() {
        return false;
    }

    public static boolean skipsBundledSplash() {
        return false;
    }
}
