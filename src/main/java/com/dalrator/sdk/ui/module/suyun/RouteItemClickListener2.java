/*
 * Tap handler for the route's address list. It records the tapped row in the module's
 * selectedIndex, then starts SuyunAddressInfoActivity for a result. The row's current address,
 * coordinates, name and phone go along as extras.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;

class RouteItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final RouteEditModule module;

  RouteItemClickListener2(RouteEditModule paramRouteEditModule)
  {
    this.module = paramRouteEditModule;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Stored before launching so the returned address can be written back to this row.
    this.module.selectedIndex = paramInt;

    Intent intent = new Intent();
    intent.setClass(this.module.context, SuyunAddressInfoActivity.class);
    intent.putExtra("addressLast", ((SuyunAddress)this.module.addresses.get(paramInt)).address);
    intent.putExtra("addressLast_lat", ((SuyunAddress)this.module.addresses.get(paramInt)).lat);
    intent.putExtra("addressLast_lon", ((SuyunAddress)this.module.addresses.get(paramInt)).lon);
    intent.putExtra("nameLast", ((SuyunAddress)this.module.addresses.get(paramInt)).name);
    intent.putExtra("phoneLast", ((SuyunAddress)this.module.addresses.get(paramInt)).phone);
    // The state extra is 1 for row 0 and 2 for every later row.
    if (paramInt == 0) intent.putExtra("state", 1); else {
      intent.putExtra("state", 2);
    }

    ((FragmentActivity)this.module.context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_7);
  }
}
