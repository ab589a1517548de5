/*
 * Shopping-cart icon, sized to fill its parent, with a red badge showing the total quantity of
 * goods in ShoppingCart.instance. Both constructors run init, which inflates the shoppingcat_btn
 * layout, sets the basket image, attaches a BadgeView and fills it from the cart. refreshCount and
 * refreshBadge do the same work, and one of them must be called after the cart changes for the
 * badge to follow.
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
 * 购物车图标
 */
public class ShoppingCatButton extends RelativeLayout {
	private int count = 0;
	private RelativeLayout container;
	private SpotliveImageView basketImage;
	private BadgeView badge;
	private int textSize;
	private RelativeLayout.LayoutParams layoutParams;
	
	boolean initialized = false;
	
	public ShoppingCatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ShoppingCatButton(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	private void init(Context context) {
		textSize = (int) AppUtils.scaleByScreen(11, 9, 12);
		// This one LayoutParams object is given to the container and to the basket image, so both
		// fill their parents.
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		container = (RelativeLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.shoppingcat_btn"), null);
		addView(container, layoutParams);
		basketImage =(SpotliveImageView)container.findViewById(ResourceIndex.lookupId("R.id.shoppingcat_btn_img"));
		basketImage.setImageResource(ResourceIndex.lookupId("R.drawable.shopping_basket_icon"));
		basketImage.setLayoutParams(layoutParams);
		
		badge = new BadgeView(context, basketImage);
		badge.setText(count + "");
		badge.setTextSize(textSize);
		badge.setBadgeBackgroundColor(getResources().getColor(ResourceIndex.lookupId("R.color.red_dalrator_color")));
		badge.show();
		 container.setLayoutParams(layoutParams);
		
		refreshBadge();
	}

	/**
	 * Same as refreshBadge, kept as a second entry point.
	 */
	public void refreshCount() {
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
	 * 1 and 4 plus one failing item give 5.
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
