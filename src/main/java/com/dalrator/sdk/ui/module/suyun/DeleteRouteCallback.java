/*
 * Confirm-dialog callback that removes the address at the stored position from the module's list,
 * then passes the list back to the adapter and redraws it.
 */
package com.dalrator.sdk.ui.module.suyun;

class DeleteRouteCallback
  implements com.dalrator.sdk.system.ConfirmDialog.ConfirmCallback
{
  final RouteItemLongClickListener outer;
  /**
   * List index captured at the long press and used as-is when the user confirms.
   */
  private final int position;

  DeleteRouteCallback(RouteItemLongClickListener paramRouteItemLongClickListener, int paramInt)
  {
    this.outer = paramRouteItemLongClickListener;
    this.position = paramInt;
  }

  public void onConfirm() {
    this.outer.module.addresses.remove(this.position);
    this.outer.module.adapter.setAddresses(this.outer.module.addresses);
    this.outer.module.adapter.notifyDataSetChanged();
  }
}
