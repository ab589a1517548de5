/*
 * Toggles the order goods list between expanded and collapsed on a guarded click, flipping the
 * owner's expandGoods flag and its arrow image and then refilling the goods.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class MoreToggleClickListener implements View.OnClickListener {

	    MoreToggleClickListener(OrderConfirmModule orderConfirmModule)
	    {
	    	owner = orderConfirmModule;
	    }

	    final OrderConfirmModule owner;

	    public void onClick(View v)
	    {
	      if (ClickGuard.isAllowed())
	      {
	        if (!owner.expandGoods)
	        {
	         owner.moreImage.setImageResource(ResourceIndex.lookupId("R.drawable.more_up"));
	          owner.expandGoods = true;
	        }
	        else
	        {
	          owner.moreImage.setImageResource(ResourceIndex.lookupId("R.drawable.more_down"));
	          owner.expandGoods = false;
	        }
	        // The goods are refilled first, then the list is resized and the adapter notified, so
	        // the height matches the refilled contents.
	        owner.fillGoods(owner.expandGoods);
	        AppUtils.setListViewHeight(owner.shopsListView);
	        owner.goodsAdapter.notifyDataSetChanged();
	      }
	    }

}
