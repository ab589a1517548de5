/*
 * When ClickGuard allows the click, sets the static terms file name and the localized title on
 * TermsOfUseModule, then opens item 100000029 from the owner's context.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.TermsOfUseModule;

class AgreementClickListener implements View.OnClickListener {
   final DriverAuditModule owner;

   AgreementClickListener(DriverAuditModule owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      if(ClickGuard.canClick()) {
         // Both statics are written before the open call, and each later click overwrites them
         // with the same values.
         TermsOfUseModule.termsFileName = "SfDriverRegister.htm";
         TermsOfUseModule.termsTitle = AppUtils.getStringById(this.owner.context, ResourceIndex.lookupId("R.string._the_agreement_"));
         AppUtils.openItemActivity(null, null, 100000029, "", null, EngineCore.prefs, this.owner.context);
      }
   }
}
