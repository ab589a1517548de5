/*
 * Data for one shop row; SubsidyShopModule stores the computed cart total in distance and
 * PriceEntry objects in priceItems.
 */
package com.dalrator.sdk.ui.module.business;

import java.util.List;

public class ShopInfo {

	public String name;
	public double distance;
	public String address;
	public String phone;
	public String iconUrl;
	public String iconId;// 门店图片id
	public String subtitle;

	List priceItems;

	public List getPriceItems() {
		return priceItems;
	}

	public void setPriceItems(List priceItems) {
		this.priceItems = priceItems;
	}

}
