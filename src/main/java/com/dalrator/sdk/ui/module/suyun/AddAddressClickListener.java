/*
 * Click handler for the add button: each click appends one blank address row to the owning
 * RouteEditModule and redraws the list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class AddAddressClickListener
  implements View.OnClickListener
{
  final RouteEditModule module;

  AddAddressClickListener(RouteEditModule paramRouteEditModule)
  {
    this.module = paramRouteEditModule;
  }

  public void onClick(View paramView) {
    this.module.addEmptyAddress();
  }
}
