/*
 * Feeds a ListView with the stops of a route, one row per SuyunAddress. setAddresses copies the
 * caller's stops into the adapter's own list and tags each one with an origin, destination or
 * pass-by prompt, dropping the middle stops when pass-bys are hidden. getView then fills a
 * recycled row from that list and picks the icon by row position. setShowPassBy only takes effect
 * on the next setAddresses call, and setAddresses must run before the list asks for getCount.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	/**
	 * Sizes are read once per adapter from global settings. The icon is a twelfth of the screen
	 * width, so a 720-pixel screen gives 60-pixel icons with the 12-pixel margins set in the
	 * constructor.
	 */
	int textSize = AppSettings.listPageSize - 2;
	int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 12;
	int iconMargin = 0;
	List addresses;
	boolean showPassBy = true;
	Context context;
	/**
	 * A single LayoutParams object is shared by the icon of every row this adapter inflates.
	 */
	RelativeLayout.LayoutParams iconParams;

	public AddressListAdapter(Context c) {
		this.context = c;
		iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconMargin = iconSize / 5;
		iconParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
	}

	public void setShowPassBy(boolean isShow) {
		showPassBy = isShow;
	}

	/**
	 * Later calls reuse the same list. The remark is written onto each input object, including
	 * pass-bys that get dropped, so the caller's objects change too. With a single stop only the
	 * origin branch runs; with four stops and pass-bys hidden, the list ends with two entries.
	 */
	public void setAddresses(List routes) {
		if (addresses == null) {
			addresses = new ArrayList();
		} else {
			addresses.clear();
		}
		int total = routes.size();
		for (int i = 0; i < total; i++) {
			SuyunAddress address = (SuyunAddress) routes.get(i);
			if (i == 0) {
				address.remark = "请输入始发地";
				addresses.add(address);
			} else if (i == total - 1) {
				address.remark = "请输入目的地";
				addresses.add(address);
			} else {
				address.remark = "请输入途经地";
				if (showPassBy) {
					addresses.add(address);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	/**
	 * Returns the position itself rather than the address, and getItemId is always 0.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and styles a row only when no recycled view is offered. The holder is stored as
		// the view's tag so later calls skip the id lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					ResourceIndex.lookupId("R.layout.suyun_order_address_list_item"),
					null);
			holder.fromView = (TextView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.suyun_order_address_list_from"));
			holder.nameView = (TextView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.suyun_order_address_list_name"));
			holder.phoneView = (TextView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.suyun_order_address_list_phone"));
			holder.iconView = (ImageView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.suyun_order_address_list_icon"));
			holder.iconView.setLayoutParams(iconParams);

			holder.fromView.setTextSize(textSize);
			holder.nameView.setTextSize(textSize - 2);
			holder.phoneView.setTextSize(textSize - 2);

			holder.nameView.setTextColor(AppSettings.subTextColor);
			holder.phoneView.setTextColor(AppSettings.subTextColor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SuyunAddress address = (SuyunAddress) addresses.get(position);
		// The remark shows as a hint only while the address text is empty.
		holder.fromView.setHint(address.remark);
		holder.fromView.setText(address.address);

		String name = address.name;
		String phone = address.phone;

		// An empty or null name or phone collapses its view. Setting VISIBLE again is needed
		// because a recycled row may have hidden it.
		if (name == null || name.equals("")) {
			holder.nameView.setVisibility(View.GONE);
		} else {
			holder.nameView.setText(name);
			holder.nameView.setVisibility(View.VISIBLE);
		}
		if (phone == null || phone.equals("")) {
			holder.phoneView.setVisibility(View.GONE);
		} else {
			holder.phoneView.setText(phone);
			holder.phoneView.setVisibility(View.VISIBLE);
		}
		int total = addresses.size();
		// The icon is chosen by position in the filtered list, so a one-item list shows the start
		// icon.
		if (position == 0) {
			holder.iconView.setImageResource(ResourceIndex.lookupId("R.drawable.suyun_icon_start"));
		} else if (position == total - 1) {
			holder.iconView.setImageResource(ResourceIndex.lookupId("R.drawable.suyun_icon_end"));
		} else {
			holder.iconView.setImageResource(ResourceIndex.lookupId("R.drawable.suyun_icon_passby"));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView fromView;
		TextView nameView;
		TextView phoneView;
	}
}
