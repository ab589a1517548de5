/*
 * Long-press handler that asks for confirmation before deleting the pressed row through
 * DeleteRouteCallback.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.system.ConfirmDialog;

class RouteItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final RouteEditModule module;

  RouteItemLongClickListener(RouteEditModule paramRouteEditModule)
  {
    this.module = paramRouteEditModule;
  }

  public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    // a route keeps at least two addresses
    if (this.module.addresses.size() != 2) {
      ConfirmDialog.show("", "", this.module.context, new DeleteRouteCallback(this, paramInt));
    }
    // Returning true consumes the long press, so no item click follows it.
    return true;
  }
}
