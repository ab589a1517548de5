/*
 * Carries callbacks from the section list back to the module. One moves the category highlight to
 * the category of an item id. The other refreshes the cart badge, the cart list and the total.
 */
package com.dalrator.sdk.ui.module.fastorder;

class FastOrderItemListener implements FastOrderModule.CartListener {

    final FastOrderModule module;

    FastOrderItemListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onItemSelected(Long itemId) {
        int selectedItem = module.indexOfItem(itemId);
        int last = module.menuList.getLastVisiblePosition();
        int first = module.menuList.getFirstVisiblePosition();
        module.menuAdapter.setSelected(selectedItem);
        // The category is scrolled to only when it lies outside the visible range, aiming one row
        // beyond it so a neighbour shows as well.
        if (selectedItem > last) {
            module.menuList.smoothScrollToPosition(selectedItem + 1);
        } else if (selectedItem < first) {
            module.menuList.smoothScrollToPosition(selectedItem - 1);
        }
    }

    @Override
    public void onCartRefreshed() {
        module.cartButton.refreshBadge();
        module.catAdapter.notifyDataSetChanged();
        module.refreshTotal();
    }

}
