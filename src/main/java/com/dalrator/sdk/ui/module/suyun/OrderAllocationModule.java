/*
 * Builds the page shown while an order is being allocated. It inflates the allocation layout into
 * the module's list container, styles a notice line and a longer tip, and wires a service-phone
 * button whose clicks dial through OrderAllocationCallClickListener. bindEntry sets the title,
 * reveals the title bar's right button, and then builds the content.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.AyButton;

public class OrderAllocationModule extends SpotliveModule {

	AyButton rightButton, serviceButton;

	RelativeLayout container;
	TextView notifyView, tipView;
	/**
	 * This is the base text size: the tip is two smaller and the button one larger. A page size of
	 * 16 gives 15 for the notice, 13 for the tip and 16 for the button.
	 */
	int textSize = AppSettings.listPageSize - 1;
	String notifyText = "正在通知附近的司机";
	String tipText = "温馨提示 : 离开本页面,"
			+ "您可以在个人中心的订单管理中"
			+ "看到该订单的状态,并进行订单操作。";

	public OrderAllocationModule(Context context) {
		super(context);
	}

	@Override
	public void bindEntry(EngineEvent e) {
		setTitleText("");
		initTitleBar();
		initContent();
	}

	private void initContent() {
		container = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_order_allocation"), null);
		listContainer.addView(container, fullParams);
		serviceButton = (AyButton) findChildView(container, ResourceIndex.lookupId("R.id.suyun_order_allocation_servicephone"));

		serviceButton.setButtonText("");// 客服电话
		serviceButton.setButtonTextSize(textSize + 1);
		serviceButton.setButtonStyle(ResourceIndex.lookupId("R.drawable.bg_black_bian_no_yuanjiao"),
				ResourceIndex.lookupId("R.drawable.bg_black_bian_no_yuanjiao_select"), -1, ThemeColors.colorSlate);
		// The listener keeps the module so it can use the module's context when dialing.
		serviceButton.setOnClickListener(new OrderAllocationCallClickListener(OrderAllocationModule.this));

		notifyView = (TextView) findChildView(container, ResourceIndex.lookupId("R.id.suyun_order_allocation_notify"));
		tipView = (TextView) findChildView(container, ResourceIndex.lookupId("R.id.suyun_order_allocation_tishi"));
		notifyView.setTextSize(textSize);
		tipView.setTextSize(textSize - 2);

		notifyView.setTextColor(ThemeColors.colorSlate);
		tipView.setTextColor(ThemeColors.colorSlate);

		notifyView.setText(notifyText);
		tipView.setText(tipText);
	}

	private void initTitleBar() {
		// The search runs from the module's own view rather than from the inflated content,
		// because the title bar sits outside that layout.
		rightButton = (AyButton) findChildView(this, ResourceIndex.lookupId("R.id.title_right"));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setButtonText("");
	}

}
