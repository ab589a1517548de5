/*
 * A list of the user's saved routes, loaded from RouteStore each time the screen resumes. Tapping
 * a row opens an action sheet whose three buttons choose, edit or delete that route; the row index
 * is held in selectedIndex between the tap and the button. Choosing returns the route as a
 * one-element JSON list under "commonRoute" with RESULT_OK and finishes after a short delay.
 * Editing and adding hand off to the route editor, and the details icon hands the route to
 * RouteDetailsModule through a static field. The route marked as chosen is the one whose timeTag
 * matches the caller's "currentCommonRouteTimeTag" extra.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用路线列表的界面
 */

public class CommonUsedRoutesActivity extends DalratorActivity implements ActionSheet.ActionSheetListener {
	/**
	 * Two steps below the list page size; rows use it for titles and two steps less again for the
	 * secondary lines.
	 */
	int textSize = AppSettings.listPageSize - 2;

	ListView routesList;

	RoutesAdapter routesAdapter;

	/**
	 * Raw list of SuyunRoute. The adapter reads this field on every call, so refreshRoutes can
	 * replace the whole list and the adapter follows.
	 */
	List routes;

	String[] actionItems;

	RelativeLayout titleBar;
	ImageView backButton;
	RelativeLayout.LayoutParams backParams;
	TextView titleView;
	TextView emptyView;

	AyButton addButton;

	/**
	 * Set by the row click and read later by chooseRoute, editRoute and deleteRoute when an action
	 * sheet button is pressed.
	 */
	int selectedIndex = 0;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIndex.lookupId("R.layout.common_used_routes"));

		// The action sheet labels must exist before any row can be tapped.
		initActionItems();

		intent = this.getIntent();
		// Gives routes a non-null list before the first load; refreshRoutes then replaces it.
		ensureRoutesList();
		initViews();
		setupList();
		// Must run after initViews and setupList, because it toggles emptyView and notifies the
		// adapter.
		refreshRoutes();
	}

	private void ensureRoutesList() {
		if (routes == null) {
			routes = new ArrayList();
		} else {
			routes.clear();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so routes added or edited in the editor show up on return.
		refreshRoutes();
	}

	private void refreshRoutes() {
		// Replaces the list with a fresh load; any choose flags set earlier on the old objects are
		// gone.
		routes = RouteStore.loadRoutes(this);
		if (routes.size() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
		for (SuyunRoute route : (List<SuyunRoute>) routes) {
			// String.equals returns true only for a String with the same characters. If the extra
			// is missing, or is a non-String CharSequence, no route is marked.
			if (route.timeTag.equals(intent.getCharSequenceExtra("currentCommonRouteTimeTag"))) {
				route.choose = true;
			}
		}
		// The adapter is null only if this runs before setupList; onCreate keeps that order.
		if (routesAdapter != null) {
			routesAdapter.notifyDataSetChanged();
		}
	}



	/**
	 * 设置了主要的标题栏跟添加常用路线按钮
	 */
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_title"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, AppSettings.titleBarHeight);
		titleBar.setLayoutParams(lp);

		backButton = (ImageView) findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_back"));
		// The back icon is 70% of the title bar height, so a 100 px bar gives a 70 px square icon.
		int bHeight = AppSettings.titleBarHeight * 7 / 10;
		backParams = new RelativeLayout.LayoutParams(bHeight, bHeight);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backParams);
		setupBackButton(backButton);

		titleView = (TextView) findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_window_title"));
		titleView.setText("选择常用地址");
		titleView.setTextSize(AppSettings.listPageSize);

		routesList = (ListView) this
				.findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_list"));
		addButton = (AyButton) this
				.findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_add"));
		addButton.setButtonText("添加一个新路线");
		addButton.setButtonTextSize(textSize);
		addButton.setOnClickListener(new AddRouteClickListener());
		emptyView = (TextView) this
				.findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_nodata"));
		emptyView.setText("暂无常用路线");
		emptyView.setTextColor(AppSettings.secondaryTextColor);
		emptyView.setTextSize(AppSettings.listPageSize);
	}

	class AddRouteClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opening the editor is delayed 600 ms and done by the package-level AddRouteRunnable,
			// built with this activity.
			new Handler().postDelayed(new com.dalrator.sdk.ui.module.suyun.AddRouteRunnable(CommonUsedRoutesActivity.this), 600);
		}

	}

	class AddRouteRunnable implements Runnable {

		@Override
		public void run() {
			Intent in = new Intent(CommonUsedRoutesActivity.this, RouteEditModule.class);
			startActivity(in);
		}

	}

	/**
	 * 当没有路线时显示提示文字的方法
	 */
	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏提示文字
	 */
	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	private void setupBackButton(ImageView backImage) {
		backImage.setEnabled(true);
		backImage.setClickable(true);
		backImage.setImageResource(ResourceIndex.lookupId("R.drawable.back_icon"));
		backImage.setOnClickListener(new CloseClickListener());
	}

	class CloseClickListener implements OnClickListener {
		public void onClick(View v) {
			// Leaves without setting a result.
			finish();
		}
	}

	private void setupList() {
		routesList = (ListView) this
				.findViewById(ResourceIndex
						.lookupId("R.id.common_used_routes_list"));
		routesAdapter = new RoutesAdapter(this);
		routesList.setAdapter(routesAdapter);
		routesList.setOnItemClickListener(new RouteItemClickListener());
	}

	class RouteItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Remembers the row for whichever action sheet button is pressed next.
			selectedIndex = position;
			showActionDialog();
		}
	}

	private void chooseRoute() {

		// Wraps the single route in a list, so the caller receives the same JSON shape RouteStore
		// uses for a list of routes.
		List selectedRoute = new ArrayList();
		selectedRoute.add(routes.get(selectedIndex));
		intent.putExtra("commonRoute", RouteStore.routesToJsonStr(
				selectedRoute));

		// Puts the result on the caller's own intent, so its extras travel back along with
		// "commonRoute".
		this.setResult(RESULT_OK,
				intent);

		int count = routes.size();
		// Clears every other flag so only the chosen row shows the selected icon before the screen
		// closes.
		for (int i = 0; i < count; i++) {
			if (selectedIndex == i) {
				((SuyunRoute) routes.get(selectedIndex)).choose = true;
			} else {
				((SuyunRoute) routes.get(i)).choose = false;
			}
		}
		routesAdapter.notifyDataSetChanged();
		// The 300 ms delay gives the list time to redraw with the new selection before finish().
		new Handler().postDelayed(new FinishActivityRunnable(), 300);
	}

	class FinishActivityRunnable implements Runnable {

		@Override
		public void run() {
			finish();
		}

	}

	private void editRoute() {
		// Passes the route to the editor through a static field; the editor is then opened by the
		// package-level AddRouteRunnable after 300 ms.
		RouteEditModule.editingRoute = (SuyunRoute) routes.get(selectedIndex);
		new Handler().postDelayed(new com.dalrator.sdk.ui.module.suyun.AddRouteRunnable(this), 300);
	}

	private void deleteRoute() {
		// Removes the route from storage first and then from the in-memory list at the same index,
		// so the list matches the stored data without a reload.
		RouteStore.removeRoute((SuyunRoute) routes.get(selectedIndex),
				this);
		routes.remove(selectedIndex);
		if (routes.size() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
		routesAdapter.notifyDataSetChanged();
	}

	private void initActionItems() {
		List items = new ArrayList();
		items.add("选择");
		items.add("修改");
		items.add("删除");
		// The order here fixes the button indices handled in onOtherButtonClick: 0 choose, 1 edit,
		// 2 delete.
		actionItems = (String[]) items.toArray(new String[items.size()]);
	}

	final void showActionDialog() {
		// Tapping outside or pressing Cancel closes the sheet through onDismiss, which does
		// nothing, so neither leads to any action.
		ActionSheet.createBuilder(CommonUsedRoutesActivity.this,
						getSupportFragmentManager())
				.setCancelButtonTitle("Cancel").setOtherButtonTitles(actionItems)
				.setCancelableOnTouchOutside(true)
				.setListener(CommonUsedRoutesActivity.this).show();
	}

	/**
	 * 常用路线列表的适配器
	 */
	class RoutesAdapter extends BaseAdapter {

		final CommonUsedRoutesActivity activity = CommonUsedRoutesActivity.this;
		Context context;
		int iconSize;
		int rowHeight;
		int margin;
		LinearLayout.LayoutParams chooseIconParams;
		LinearLayout.LayoutParams detailsIconParams;
		AbsListView.LayoutParams rowParams;

		public RoutesAdapter(Context context) {
			this.context = context;

			// Sizes come from the screen. At a width of 720 px the details icon is 60 px, the
			// choose icon 40 px and every margin 12 px; a row is one tenth of the screen height.
			iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 12;
			rowHeight = SpotliveTabBarRootActivity.getScreenHeight() / 10;
			margin = iconSize / 5;

			chooseIconParams = new LinearLayout.LayoutParams(
					iconSize * 2 / 3, iconSize * 2 / 3);
			detailsIconParams = new LinearLayout.LayoutParams(
					iconSize, iconSize);

			rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, rowHeight);

			chooseIconParams.gravity = Gravity.CENTER;
			detailsIconParams.gravity = Gravity.CENTER;

			chooseIconParams.setMargins(margin, margin, margin, margin);
			detailsIconParams.setMargins(margin, margin, margin, margin);
		}

		@Override
		public int getCount() {
			// Reads the activity's current routes list, so replacing that list in refreshRoutes is
			// picked up on the next notify.
			return routes.size();
		}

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
			// Standard view reuse: new rows get their layout params, text sizes and colours once,
			// while reused rows only get their data rebound below.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, ResourceIndex
						.lookupId("R.layout.common_routes_list_item"),
						null);

				holder.chooseIcon = (ImageView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.common_routes_list_item_choose"));
				holder.titleText = (TextView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.common_routes_list_item_title"));
				holder.countText = (TextView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.common_routes_list_item_count"));
				holder.startText = (TextView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.common_routes_list_item_start"));
				holder.detailsIcon = (ImageView) convertView.findViewById(ResourceIndex
						.lookupId("R.id.common_routes_list_item_details"));

				holder.titleText.setSingleLine();
				holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
				holder.countText.setSingleLine();
				holder.countText.setEllipsize(TextUtils.TruncateAt.END);
				holder.startText.setSingleLine();
				holder.startText.setEllipsize(TextUtils.TruncateAt.END);

				holder.chooseIcon.setLayoutParams(chooseIconParams);
				holder.detailsIcon.setLayoutParams(detailsIconParams);

				convertView.setLayoutParams(rowParams);
				holder.titleText.setTextSize(textSize);
				holder.countText.setTextSize(textSize - 2);
				holder.startText.setTextSize(textSize - 2);

				holder.titleText.setTextColor(AppSettings.primaryTextColor);
				holder.countText.setTextColor(AppSettings.secondaryTextColor);
				holder.startText.setTextColor(AppSettings.secondaryTextColor);

				convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SuyunRoute route = (SuyunRoute) routes.get(position);



			if (route.choose) {
				holder.chooseIcon.setImageResource(ResourceIndex
						.lookupId("R.drawable.route_select"));
			} else {
				holder.chooseIcon.setImageResource(ResourceIndex
						.lookupId("R.drawable.route_unselect"));
			}

			holder.detailsIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.route_details"));

			// Expects each route to hold at least one address, with the start address first.
			SuyunAddress start = (SuyunAddress) route.getRoute().get(0);
			// Every address after the start is counted as a destination; a route of 3 addresses
			// shows "2个目的地".
			int dltCount = route.getRoute().size() - 1;
			holder.titleText.setText(route.routeTitle);
			holder.countText.setText(dltCount + "个目的地");
			holder.startText.setText("始发地:" + start.address);

			// A new listener is set on every bind, so a reused row's icon always opens the route
			// currently shown in that row.
			holder.detailsIcon
					.setOnClickListener(new RouteSelectClickListener(route));
			return convertView;
		}

	}

	class RouteSelectClickListener implements OnClickListener {

		SuyunRoute route;

		public RouteSelectClickListener(SuyunRoute route) {
			this.route = route;
		}

		@Override
		public void onClick(View v) {
			// The route is handed over through a static field before the item activity is opened
			// through AppUtils.
			RouteDetailsModule.currentRoute = route;
			AppUtils.openItemActivity(null, null, 100000057, "", null, EngineCore.prefs, CommonUsedRoutesActivity.this);
		}

	}

	/**
	 * Holds the row's child views in the row's tag, so a reused row needs no findViewById calls.
	 */
	static class ViewHolder {
		ImageView chooseIcon;
		TextView titleText;
		TextView countText;
		TextView startText;
		ImageView detailsIcon;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index is the position in actionItems; Cancel does not reach this method.
		switch (index) {
		case 0:
			chooseRoute();
			break;
		case 1:
			editRoute();
			break;
		case 2:
			deleteRoute();
			break;
		default:
			break;
		}
	}
}
