/*
 * Forwards every click straight to the module's submit, with no ClickGuard check.
 */
package com.dalrator.sdk.ui.module.edit;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final OrganizationEditModule owner;
	
	SubmitClickListener(OrganizationEditModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.submit();
	}
}
