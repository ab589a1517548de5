/*
 * Save handler. It requires a non-blank description and no empty address, then writes the title
 * and list into RouteEditModule.editingRoute. If no route is being edited, it first creates a
 * SuyunRoute with a time tag. A new route is stored with RouteStore.addRoute and an existing one
 * with updateRoute, after which ActivityStack.readdTop is called.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;

import java.util.Iterator;

class SaveRouteClickListener
  implements View.OnClickListener
{
  final RouteEditModule module;

  SaveRouteClickListener(RouteEditModule paramRouteEditModule)
  {
    this.module = paramRouteEditModule;
  }

  public void onClick(View paramView) {
    String str = this.module.descEdit.getText().toString().trim();
    Object localObject;
    // A blank description, after trimming, skips to the final else toast.
    if (!str.equals("")) {
      localObject = this.module.addresses.iterator();
      // The loop reaches the save branch only once the iterator is exhausted. Otherwise it falls
      // through to the toast asking to edit the address.
      do {
        if (!((Iterator)localObject).hasNext())
        {
          localObject = RouteEditModule.editingRoute;
          // Records whether a new route was created, which selects add or update below.
          boolean bool = false;
          if (localObject == null) {
            bool = true;
            RouteEditModule.editingRoute = new SuyunRoute();
            // The time tag is the current time in milliseconds as a decimal string, such as a
            // 13-digit number.
            RouteEditModule.editingRoute.timeTag = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
          }
          RouteEditModule.editingRoute.routeTitle = str;
          RouteEditModule.editingRoute.setRoute(this.module.addresses);
          // The choose flag is cleared on every save.
          RouteEditModule.editingRoute.choose = false;

          if (bool)RouteStore.addRoute(RouteEditModule.editingRoute, this.module.context);
          else RouteStore.updateRoute(RouteEditModule.editingRoute, this.module.context);

          ActivityStack.readdTop();
          return;
        }
        // stop at the first address that is still empty
      }while (!((SuyunAddress)((Iterator)localObject).next()).address.equals(""));
      Toast.makeText(this.module.context, "\u8bf7\u5148\u7f16\u8f91\u5730\u5740", Toast.LENGTH_SHORT).show();
    }
    else {
      Toast.makeText(this.module.context, "", Toast.LENGTH_SHORT).show();
    }
  }
}
