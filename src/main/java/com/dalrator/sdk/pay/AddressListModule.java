/*
 * Shows the stored contact addresses as a checkable list and lets the user add, select, edit or
 * delete them. The addresses come from ShoppingCart.instance, and a parallel checkStates list
 * holds one CheckState per address, seeded from each PaymentInfo's enabled flag and rebuilt on
 * every reload. The title button starts an add, and the action sheet built from menuItems routes
 * its items to saving the checked entries, editing or deleting. Adding and editing hand their
 * target to EditAddressModule through its static mode and editingAddress fields before the edit
 * screen is opened.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;

import java.util.ArrayList;
import java.util.List;

public class AddressListModule extends SpotliveModule implements ActionSheet.ActionSheetListener{
	LinearLayout dialogView;
	ListView addressListView;
	AddressAdapter adapter;
	String[] menuItems;
	AyButton addButton;
	/**
	 * Row text size follows the global list size: with listPageSize 16, the first line is drawn at
	 * 14 and the other lines at 13.
	 */
	int textSize = AppSettings.listPageSize - 2;
	/**
	 * Index of the address that startAddressAction(2) hands to the editor; it starts at 0.
	 */
	int selectedIndex = 0;
	/**
	 * Raw list of PaymentInfo, replaced whole on each reload; the adapter reads this field
	 * directly, so a new list shows up after notifyDataSetChanged.
	 */
	List addresses = ShoppingCart.instance.loadAddresses();
	/**
	 * Same length and order as addresses: entry i tells whether address i is checked.
	 */
	ArrayList checkStates = new ArrayList();
	
	
	public AddressListModule(Context c) {
		super(c);
		initMenuItems();
	}

	@Override
	public void bindEntry(EngineEvent e) {
		setTitle3("联系地址管理");
		initListView();
		setupTitleButton();
	}
	
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		// When firstAddress is set, the list is not reloaded and ActivityStack.readdTop() runs
		// instead; the flag is cleared below, so this happens on one resume only.
		if (EditAddressModule.firstAddress) {
			ActivityStack.readdTop();
		} else {
			reloadAddresses();
		}
		EditAddressModule.firstAddress = false;
	}
	
	private void setupTitleButton(){
		addButton = (AyButton) titleBar.findViewById(ResourceIndex.lookupId("R.id.title_right"));
		addButton.setVisibility(View.VISIBLE);
		addButton.setButtonText("添加");
		addButton.setOnClickListener(new AddClickListener(this));
	}
	
	/**
	 * Check states are rebuilt before notifyDataSetChanged so that getView finds a CheckState for
	 * every row; with no addresses, the empty text is shown instead.
	 */
	private void reloadAddresses() {
		addresses = ShoppingCart.instance.loadAddresses();
		if (addresses.size() == 0) {
			setEmptyText("暂无联系人地址...");
			updateEmptyState();
		} else {
			hideEmptyViews();
			if (adapter != null) {
				adapter.refreshCheckStates();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Clears and drops the shared lists; once this has run, addresses and checkStates are null, so
	 * the adapter must not draw again.
	 */
	@Override
	public void onRelease(){
		super.onRelease();
		viewList.add(dialogView);
		if(addressListView != null){
			addressListView = null;
		}
		if(addresses != null){
			addresses.clear();
			addresses = null;
		}
		if(checkStates != null){
			checkStates.clear();
			checkStates = null;
		}
	}
	
	private void initListView(){
		dialogView = (LinearLayout) LinearLayout.inflate(context,
				ResourceIndex.lookupId("R.layout.edit_address_dialog_layout"), null);
		listContainer.addView(dialogView, fullParams);
		addressListView = (ListView) dialogView.findViewById(ResourceIndex.lookupId("R.id.edit_address_list"));
		adapter = new AddressAdapter();
		addressListView.setAdapter(adapter);
		addressListView.setOnItemClickListener(new ItemClickHandler(this));
	}
	
	/**
	 * Removes each checked address, saves the rest, then reloads so check states come back from
	 * the stored enabled flags. With five entries and 1 and 3 checked, i runs 4, 3 (removed), 2, 1
	 * (removed), leaving three.
	 */
	private void deleteSelected() {
		// walk backwards so removals do not shift the entries still to be checked
		for (int i = checkStates.size() - 1; i >= 0; i--) {
			if (((CheckState) checkStates.get(i)).checked) {
				addresses.remove(addresses.get(i));
				checkStates.remove(i);
			}
		}
		ShoppingCart.instance.saveAddresses(addresses);
		adapter.notifyDataSetChanged();
		reloadAddresses();
	}
	
	/**
	 * Type 1 (the add button) only sets the mode; type 2 (menu item 1) also passes the address at
	 * selectedIndex. Both are set before AppUtils.openItemActivity runs.
	 */
	void startAddressAction(int type){
		EditAddressModule.mode = type;
		switch(type){
		case 2:
			EditAddressModule.editingAddress = (PaymentInfo) addresses.get(selectedIndex);
			break;
		default:
			break;
		}
		AppUtils.openItemActivity(null, null, 100000049, "", null, EngineCore.prefs, context);
	}

	class AddressAdapter extends BaseAdapter {

		LinearLayout itemView;
		
		public AddressAdapter() {
			refreshCheckStates();
		}

		/**
		 * Discards the old states and adds one per address, copying its enabled flag, so the two
		 * lists line up again by index.
		 */
		public void refreshCheckStates() {
			checkStates.clear();
			int count = addresses.size();
			for (int i = 0; i < count; i++) {
				CheckState state = new CheckState();
				state.checked = ((PaymentInfo) addresses.get(i)).enabled;
				checkStates.add(state);
			}
		}

		@Override
		public int getCount() {
			return addresses.size();
		}
		
		/**
		 * Returns the position itself, not the PaymentInfo; the address has to be read from
		 * addresses.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Recycles rows through the ModuleViews holder stored as the view's tag; only newly
		 * inflated rows get their text sizes set.
		 */
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			final ModuleViews views;
			if (null == view) {
				views = new ModuleViews();
				itemView = (LinearLayout) LinearLayout.inflate(context,
						ResourceIndex.lookupId("R.layout.edit_address_list_item"), null);
				views.logoImage = (SpotliveImageView) itemView.findViewById(ResourceIndex.lookupId("R.id.edit_address_item_checkBox"));
				views.titleText = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.address_context_name"));
				views.priceText = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.address_context_address"));
				views.summaryText = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.address_context_id_number"));
				views.hintText = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.address_context_phone"));
				views.titleText.setTextSize(textSize);
				views.priceText.setTextSize(textSize - 1);
				views.hintText.setTextSize(textSize - 1);
				view = itemView;
				view.setTag(views);
			} else {
				views = (ModuleViews) view.getTag();
			}
			
			final CheckState state = (CheckState) checkStates.get(i);
			if (state.checked) {
				views.logoImage.setImageResource(ResourceIndex.lookupId("R.drawable.check_selector_before"));
			}else {
				views.logoImage.setImageResource(ResourceIndex.lookupId("R.drawable.check_selector_after"));
			}
			views.titleText.setText(((PaymentInfo) addresses.get(i)).orderNo);
			views.priceText.setText(((PaymentInfo) addresses.get(i)).productName);
			views.hintText.setText(((PaymentInfo) addresses.get(i)).description);
			
			// the ID number line is shown only for one specific app
			if (EngineCore.uniKey.equals("YOUR_APP_KEY")) {
				views.summaryText.setVisibility(View.VISIBLE);
				views.summaryText.setTextSize(textSize - 1);
				views.summaryText.setText(((PaymentInfo) addresses.get(i)).price);
			} else {
				views.summaryText.setVisibility(View.GONE);
			}
			return view;
		}
	}
	
	/**
	 * Copies each check state into its address's enabled flag. With none checked, a toast asks for
	 * a choice and nothing is saved, though the flags in memory are already cleared.
	 */
	private void saveCheckedAddresses() {
		boolean selected = false;
		for (int i = 0; i < checkStates.size(); i++) {
			if (((CheckState) checkStates.get(i)).checked) {
				((PaymentInfo) addresses.get(i)).enabled = true;
				selected = true;
			} else {
				((PaymentInfo) addresses.get(i)).enabled = false;
			}
		}
		if (!selected) {
			Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
		} else {
			ShoppingCart.instance.saveAddresses(addresses);
			ActivityStack.readdTop();
		}
	}
	
	
	/**
	 * Positions 0, 1 and 2 are the indices that onItemSelected switches on, so their order must
	 * match it.
	 */
	private void initMenuItems() {
		List payMenuList = new ArrayList();
		payMenuList.add("选择");
		payMenuList.add("编辑");
		payMenuList.add("删除");
		menuItems = (String[]) payMenuList.toArray(new String[payMenuList.size()]);
	}
	
	/**
	 * Needs context to be a FragmentActivity for its fragment manager; this module receives the
	 * sheet's callbacks.
	 */
	final void showMenuDialog() {
		
		ActionSheet.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager()).setCancelTitle(
				"Cancel").setItems(menuItems).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	/**
	 * Any close of the sheet reloads addresses from the store and rebuilds the check states, so
	 * checks not saved through item 0 are dropped.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
		addresses = ShoppingCart.instance.loadAddresses();
		if (adapter != null) {
			adapter.refreshCheckStates();
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onItemSelected(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			saveCheckedAddresses();
			break;
		case 1:
			startAddressAction(2);
			break;
		case 2:
			deleteSelected();
			break;
		default:
			break;
		}
		
	}
	
}
