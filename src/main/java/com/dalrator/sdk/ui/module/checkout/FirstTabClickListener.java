/*
 * Moves the order module's pager to its first page when clicked, which triggers its page-change
 * listener.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener
{

	final OrderModule outer;

	FirstTabClickListener(OrderModule ordermodule)
    {
        outer = ordermodule;
    }

	@Override
	public void onClick(View view)
	{
		outer.viewPager.setCurrentItem(0);
	}

}
