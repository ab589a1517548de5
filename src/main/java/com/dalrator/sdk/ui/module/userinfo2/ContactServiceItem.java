/*
 * Customer service entry: it builds one MessageDialog in the constructor, wires
 * ContactServiceClickListener to it, and on click shows the dialog with the subtitle as its
 * message.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.MessageDialog;

public class ContactServiceItem extends UserInfoItem {

	/**
	 * Created once per item and reused for every click.
	 */
	MessageDialog dialog;

	public ContactServiceItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context, ResourceIndex.findId("R.string._contact_customer_service_"));
		int resId = ResourceIndex.findId("R.drawable.userinfo_service_phone_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_service_phone");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_service_phone_kuaigou");
		}
		setIcon(context, resId);

		dialog = new MessageDialog(context);
		dialog.setCallback(new ContactServiceClickListener(this));

	}

	@Override
	public void onClick() {
		super.onClick();
		// The subtitle is read at click time, so a phone number set through setSubtitle after
		// construction is the one shown and, on confirm, dialed.
		dialog.show(AppUtils.getStringById(context, ResourceIndex.findId("R.string._phone_call_")), getSubtitle());
	}
}
