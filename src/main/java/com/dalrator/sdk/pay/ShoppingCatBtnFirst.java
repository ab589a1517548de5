/*
 * Shopping-cart icon with a badge showing the total quantity of goods in ShoppingCart.instance.
 * Both constructors run init, which inflates the shoppingcat_btn layout, sets the basket image,
 * attaches a BadgeView at position 2 with no margin and fills it through refreshBadge. Callers
 * must call refreshBadge again after the cart changes, because nothing here updates the badge on
 * its own.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.view.BadgeView;

import java.util.List;

/**
 * 购物车按钮
 */
public class ShoppingCatBtnFirst extends RelativeLayout {
	int count = 0;
	RelativeLayout container;
	SpotliveImageView basketImage;
	BadgeView badge;
	int textSize;
	RelativeLayout.LayoutParams layoutParams;
	boolean initialized = false;
	
	public ShoppingCatBtnFirst(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ShoppingCatBtnFirst(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	private void init(Context context) {
		textSize = (int) AppUtils.scaleByScreen(12, 10, 15);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container = (RelativeLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.shoppingcat_btn"), null);
		addView(container, layoutParams);
		
		basketImage =(SpotliveImageView)container.findViewById(ResourceIndex.lookupId("R.id.shoppingcat_btn_img"));
		basketImage.setImageResource(ResourceIndex.lookupId("R.drawable.shopping_basket_icon"));
		badge = new BadgeView(context, basketImage);
		badge.setText(count + "");
		basketImage.setPadding(0, 0, 0, 0);
		
		// Badge text is two below the scaled size computed in the first step.
		badge.setTextSize(textSize - 2);
		badge.setBadgeMargin(0);
		badge.setBadgePosition(2);
		badge.show();
		
		container.setLayoutParams(layoutParams);
		
		refreshBadge();
	}

	public void refreshBadge() {
		List<Goods> cartItems = ShoppingCart.instance.getCartItems();
		count = countItems(cartItems);
		badge.setText(count + "");
	}

	public void setBasketIcon(int res) {
		if (basketImage != null)
			basketImage.setImageResource(res);
	}
	
	/**
	 * Sums getGoodsNum over the cart, and an item whose getGoodsNum throws counts as 0: quantities
	 * 2 and 3 plus one failing item give 5.
	 */
	private int countItems(List cartItems) {
		int c = 0;
		for (Goods it : (List<Goods>)cartItems) {
			int tmp = 0;
			try {
				tmp = it.getGoodsNum();
			} catch (Exception ex) {
			}
			c += tmp;
		}
		return c;
	}
}
