package com.dalrator.sdk.ui.module.business;

/**
 * A page that WaterfallRefreshCallback reloads.
 */
interface RefreshableModule {
    void refresh();
}
