/*
 * Moves the order module's pager to its second page when clicked, so the cursor slides right.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener
{

	final OrderModule outer;

	SecondTabClickListener(OrderModule ordermodule)
    {
        outer = ordermodule;
    }

	@Override
	public void onClick(View view)
	{
		outer.viewPager.setCurrentItem(1);
	}

}
