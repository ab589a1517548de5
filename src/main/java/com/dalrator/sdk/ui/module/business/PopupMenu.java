/*
 * Builds a drop-down menu: a ListView of strings inflated from the popmenu layout inside a
 * full-screen PopupWindow. The constructor binds MenuAdapter to the items list, caps the list
 * height at half the screen and installs PopupDismissTouchListener so touching the backdrop closes
 * the window. Callers fill it with setItems, attach a handler with setOnItemClickListener, then
 * call showAt with an anchor view and hide to close it.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupMenu {
	private Context context;
	private List items;
	private ListView listView;
	MenuAdapter adapter;
	PopupWindow popupWindow;

	public PopupMenu(Context context) {
		this.context = context;
		items = new ArrayList();
		View view = LayoutInflater.from(context).inflate(
				ResourceIndex.lookupId("R.layout.popmenu"), null);
		listView = (ListView) view.findViewById(ResourceIndex
				.lookupId("R.id.popmenuListView"));
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		AppUtils.setListViewHeight(listView);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		// Lists shorter than half the screen wrap their content; otherwise the height is fixed at
		// half the screen, for example 960 px on a 1920 px screen.
		if (listView.getHeight() < (SpotliveTabBarRootActivity.getScreenHeight() / 2)) {
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					SpotliveTabBarRootActivity.getScreenHeight() / 2));
		}

		view.setOnTouchListener(new PopupDismissTouchListener(this));
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// On older Android versions a PopupWindow only closes on outside touches and the back key
		// when it has a background, hence the empty BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Replaces the menu contents with the given list's elements cast to String; a null itemList
	 * throws, and a non-string element throws ClassCastException after earlier elements were
	 * added.
	 */
	public void setItems(List itemList) {
		if (items != null) {
			items.clear();
		}
		Iterator iterator = itemList.iterator();
		// The loop ends only through the return once the iterator is exhausted, so an empty list
		// leaves the menu empty.
		do {
			if (!iterator.hasNext()) {
				return;
			}
			String itemText = (String) iterator.next();
			items.add(itemText);
		} while (true);
	}

	public int getItemCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	/**
	 * Show popupwindow below sender.
	 * 
	 * @param sender
	 */
	public void showAt(View sender) {
		// The vertical offset is the popmenu_yoff dimension in whole pixels, placing the menu that
		// far below the sender's bottom edge.
		int offSet = context.getResources().getDimensionPixelSize(
				ResourceIndex.lookupId("R.dimen.popmenu_yoff"));
		// Focus and outside-touch flags are set after the window is shown, so the update call that
		// follows is what applies them.
		popupWindow.showAsDropDown(sender, 0, offSet);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 刷新状态
		popupWindow.update();
	}

	/**
	 * Dismiss popupwindow.
	 */
	public void hide() {
		popupWindow.dismiss();
	}

	/**
	 * Adapter over the enclosing menu's items; item ids equal positions, and each row shows its
	 * string beside a fixed arrow icon.
	 */
	private final class MenuAdapter extends BaseAdapter {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder hodler;
			// New rows are inflated and styled once and their views cached in a MenuViewHolder
			// tag; recycled rows reuse that holder and only get new text and icon.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						ResourceIndex.lookupId("R.layout.pomenu_item"), null);
				convertView.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.menu_item_bg"));
				hodler = new MenuViewHolder();
				convertView.setTag(hodler);
				hodler.textView = (TextView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.popmenu_item_txt"));
				hodler.arrowView = (ImageView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.popmenu_item_right_img"));
				hodler.textView.setTextColor(ThemeColors.colorSlate);
			} else {
				hodler = (MenuViewHolder) convertView.getTag();
			}

			// 文本
			hodler.textView.setText((CharSequence) items.get(position));

			// 图标
			hodler.arrowView.setImageResource(ResourceIndex
					.lookupId("R.drawable.right_jiantou_popmenu"));
			return convertView;
		}

		private final class MenuViewHolder {
			/**
			 * 文字
			 */
			TextView textView;
			/**
			 * 右侧箭头图标
			 */
			ImageView arrowView;
		}
	}
}
