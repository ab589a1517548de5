/*
 * When the rules label is tapped and ClickGuard.canClick allows it, shows a fixed rules message in
 * the module's waitDialog. That dialog is created in the OrderConfirmModule constructor, so it
 * exists before any tap.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class RulesClickListener implements View.OnClickListener {
    final OrderConfirmModule owner;

    RulesClickListener(OrderConfirmModule ocm) {
        owner = ocm;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            owner.waitDialog.showMessage("",
                    "\u4e13\u8f66\u6309\u5f53\u524d\u8f66\u578b\u7684\u6307\u5b9a\u4ef7\u683c\u6536\u8d39,\u8fd4\u7a7a\u630970%\u8fdb\u884c\u6536\u8d39\uff0c\u914d\u8f7d\u548c\u8fd4\u7a7a\u8f66\u4e0d\u80fd\u4fdd\u8bc1\u7269\u6d41\u7684\u53ca\u65f6\u6027\uff0c\u8bf7\u6839\u636e\u9700\u6c42\u9009\u62e9");
        }
    }
}
