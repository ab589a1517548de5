/*
 * Top-up screen that shows the logged-in user's social id, a selectable amount and a submit
 * button. bindEntry only builds the views; the amount view and the submit button each get their
 * own click listener. showPayPicker rebuilds the option labels from EngineCore.pendingList on
 * every call and shows them in an ActionSheet with this module as listener. Picking an option
 * writes its label into moneyView.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopUpModule extends SpotliveModule implements
		ActionSheet.ActionSheetListener {

	/**
	 * Maps each option label to its GiftCard; fillPayOptions rebuilds it together with payOptions.
	 */
	Map optionMap;
	/**
	 * Option labels in pendingList order; onOptionClick indexes into this array.
	 */
	String[] payOptions;
	LinearLayout containerLayout;
	LoadingDialog payDialog;
	AyButton submitButton;
	TextView idView;
	TextView moneyView;
	TextView payView;
	UserInfo account;

	public TopUpModule(Context context) {
		super(context);
	}

	@Override
	public void bindEntry(EngineEvent entryData) {
		initViews();
	}

	private void initViews() {
		setTitle3("");
		containerLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.top_up"), null);
		listContainer.addView(containerLayout, fullParams);
		idView = (TextView) findChildView(containerLayout, ResourceIndex.lookupId("R.id.top_up_id"));
		moneyView = (TextView) findChildView(containerLayout, ResourceIndex.lookupId("R.id.top_up_money"));
		submitButton = (AyButton) findChildView(containerLayout, ResourceIndex.lookupId("R.id.top_up_submit"));
		submitButton.setButtonText("");
		payView = (TextView) findChildView(containerLayout, ResourceIndex.lookupId("R.id.top_up_pay"));
		// setCompoundDrawables uses the drawable's own bounds, so they are set first, to a twelfth
		// of the screen width.
		int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 12;
		Drawable drawable = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.top_up_alipay"));
		drawable.setBounds(0, 0, iconSize, iconSize);
		payView.setCompoundDrawables(drawable, null, null, null);
		moneyView.setOnClickListener(new ReloadClickListener(this));
		// Without stored user info, account stays null and idView keeps its layout text.
		account = loadAccount();
		if (account != null) {
			idView.setText(account.getSocialId());
		}
		submitButton.setOnClickListener(new TopUpClickListener(this));
	}

	private UserInfo loadAccount() {
		String userInfoStr = LoginAdapter.getUserInfoValue();
		UserInfo user = null;
		if (userInfoStr != null) {
			user = UserInfo.parseUserInfo(userInfoStr);
		}
		return user;
	}

	/**
	 * Each GiftCard in EngineCore.pendingList becomes a label made of its value and currency; a
	 * value of 50.0 with "USD" gives "50.0 USD". Cards with the same label share one map key, so
	 * the map keeps the last of them while the list keeps all of them.
	 */
	private void fillPayOptions() {
		List list = new ArrayList();
		if (optionMap == null) {
			optionMap = new HashMap();
		} else {
			optionMap.clear();
		}
		int size = 0;
		// A null shared pendingList is replaced with a new list that holds no items, which leaves
		// the picker with no options.
		if (EngineCore.pendingList == null) {
			EngineCore.pendingList = new ArrayList();
		}
		size = EngineCore.pendingList.size();
		for (int i = 0; i < size; i++) {
			// Every element must be a GiftCard, or this cast throws ClassCastException.
			GiftCard gift = (GiftCard) EngineCore.pendingList.get(i);
			String str = gift.getValue() + " " + gift.getCurrency();
			list.add(str);
			optionMap.put(str, gift);
		}

		payOptions = (String[]) list.toArray(new String[size]);
	}

	/**
	 * Options are rebuilt on every call so the sheet reflects the current pendingList; context
	 * must be a FragmentActivity for the cast to succeed.
	 */
	final void showPayPicker() {
		fillPayOptions();
		ActionSheet.builder(context, ((FragmentActivity) context).getSupportFragmentManager())
				.setCancelTitle("Cancel")
				.setOptionTitles(payOptions).setCancelable(true).setListener(this).show();

	}

	/**
	 * Dismissing or cancelling leaves moneyView as it was.
	 */
	@Override
	public void onSheetDismiss(ActionSheet actionSheet, boolean isCancle) {
	}

	/**
	 * index points into payOptions as built by the last fillPayOptions; the label set here is also
	 * a key in optionMap.
	 */
	@Override
	public void onOptionClick(ActionSheet actionSheet, int index) {
		moneyView.setText(payOptions[index]);
	}

}
