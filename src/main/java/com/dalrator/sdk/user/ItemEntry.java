package com.dalrator.sdk.user;

/**
 * An entry of SpotliveTabBarRootActivity.itemDrawables, as AppUtils.getMemberById returns it.
 */
public class ItemEntry extends CachedImage {
}
