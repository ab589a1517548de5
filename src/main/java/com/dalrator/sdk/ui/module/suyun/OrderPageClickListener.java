/*
 * On a tap that ClickGuard.canClick allows, sets the form's requestType to 3 and starts
 * ChoosTimeActivity for a result under DazibaoModule.REQUEST_CODE_9. If canClick returns false the
 * tap does nothing. The form's context must be a FragmentActivity, since it is cast in order to
 * start the activity.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;

class OrderPageClickListener implements View.OnClickListener {
    final OrderFormModule session;

    OrderPageClickListener(OrderFormModule param) {
        session = param;
    }

    @Override
    public void onClick(View arg0) {
        if (ClickGuard.canClick()) {
            session.requestType = 3;
            Intent temp = new Intent();
            temp.setClass(session.context, ChoosTimeActivity.class);
            ((FragmentActivity) (session.context)).startActivityForResult(temp, DazibaoModule.REQUEST_CODE_9);
        }
    }
}
