/*
 * User agreement entry that, before opening the terms page, writes the file name and title to show
 * into TermsOfUseModule's static fields.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.TermsOfUseModule;

public class AgreementItem extends UserInfoItem {

	public AgreementItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context, ResourceIndex.findId("R.string._the_agreement_"));
		int resId = ResourceIndex.findId("R.drawable.userinfo_xieyi_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_xieyi");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_xieyi_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();

		// The static fields are set before openItemActivity so the terms page finds them already
		// filled; test builds point at one HTML file and all other builds at terms_of_use.html.
		if (AppIdentity.isTestApp()) {
			TermsOfUseModule.termsFileName = "SfDriverRegister"+".htm";
		} else {
			TermsOfUseModule.termsFileName = "terms_of_use"+".html";
		}

		// The title is read from a string resource on every click, not cached from the
		// constructor.
		TermsOfUseModule.termsTitle = AppUtils.getStringById(context,
                ResourceIndex.findId("R.string._xieyi_title_"));

		AppUtils.openItemActivity(null, null, 100000029, "", null,
                EngineCore.prefs, context);// 用户协议

	}
}
