/*
 * Refreshes the product grid once the header slides load, so the grid lays out again. An empty
 * slide set changes nothing.
 */
package com.dalrator.sdk.ui.module;

class ProductGridSlideListener
implements SlideViewModule.SlideListener {
    final ProductGridModule module;

    ProductGridSlideListener(ProductGridModule productGridModule) {
        this.module = productGridModule;
    }

    @Override
    public void onSlidesLoaded() {
        this.module.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSlidesEmpty() {
    }
}
