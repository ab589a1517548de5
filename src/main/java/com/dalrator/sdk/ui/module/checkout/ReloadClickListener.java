/*
 * Forwards clicks to the top-up module so that it shows its payment picker.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{

	final TopUpModule outer;

	ReloadClickListener(TopUpModule topupmodule)
    {
        this.outer = topupmodule;
    }

	@Override
	public void onClick(View view)
	{
		outer.showPayPicker();
	}

}
