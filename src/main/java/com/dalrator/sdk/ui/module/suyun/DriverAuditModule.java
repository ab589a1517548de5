/*
 * Driver registration screen that collects five document photos in two image grids and accepts
 * submit only when every photo is chosen. bindEntry builds the two item lists and then the layout.
 * Tapping a grid cell sets a mode flag and selectedIndex and opens an ActionSheet, and the chosen
 * option starts the camera or the gallery for a result. When onNotice is called it stores the path
 * and posts message 0 to ImagePathHandler, which writes the path into the selected item and
 * refreshes that grid. The mode flags, selectedIndex and pendingImagePath are the state these
 * classes share.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.HeaderGridView;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * idItems： 身份证，驾驶证
 * 和 vehicleItems：行驶证，从业资格证和强制保险
 * 
 * */
public class DriverAuditModule extends SpotliveModule implements
		ActionSheet.ActionSheetListener {
	private final int defaultPage = 0;
	LinearLayout auditLayout;
	TextView titleView;	
	HeaderGridView idGrid;
	HeaderGridView vehicleGrid;
	TextView_Login agreementLabel;
	TextView_Login agreementLink;
	AyButton submitButton;
	ImageGridAdapter idAdapter;
	ImageGridAdapter vehicleAdapter;
	/** 身份证和驾驶证 */
	List idItems;
	/** 行驶证，从业资格证和强制保险 */
	List vehicleItems;	
	
	/**
	 * Pixel widths set once in the constructor from the screen width: one cell, two cells with one
	 * gap, and three cells with two gaps.
	 */
	int itemWidth;
	int wideWidth;
	int fullWidth;	
	/** 边距 */
	int margin;	
	/**
	 * Last path passed to onNotice; ImagePathHandler copies it into the selected item, and it
	 * stays set until a later non-null path replaces it.
	 */
	String pendingImagePath;	
	String welcomeText = "欢迎您加入顺风车平台";
	/**
	 * Title text size, one below AppSettings.listPageSize; the agreement texts use four less than
	 * this.
	 */
	int textSize = AppSettings.listPageSize - 1;
	
	/**
	 * Mode flags that tell ImagePathHandler which list selectedIndex indexes; both start false,
	 * and after any grid tap exactly one is true.
	 */
	boolean pickingIdCard = false;
	boolean pickingVehicle = false;
	/** 身份证或者行驶证的下标 */
	int selectedIndex = 0;

	/**
	 * Order must match onOptionClick: index 0 starts the camera and index 1 the gallery picker.
	 */
	String[] pickOptions = { "拍照", "从相册中获取" };
	
	/**
	 * grid1 is wideWidth for the two ID items and grid2 is fullWidth for the three vehicle items;
	 * each is centered with four margins above and below.
	 */
	LinearLayout.LayoutParams grid1Params;
	LinearLayout.LayoutParams grid2Params;

	public DriverAuditModule(Context c) {
		super(c);	
		
		// With a 1080-pixel screen, margin is 18, itemWidth is (1080 - 72) / 3 = 336, wideWidth is
		// 690 and fullWidth is 1044; fullWidth plus the layout's left and right padding of one
		// margin each gives back 1080.
		margin = SpotliveTabBarRootActivity.getScreenWidth() / 60;
		itemWidth = (SpotliveTabBarRootActivity.getScreenWidth() - margin * 4) / 3;
		wideWidth = itemWidth * 2 + margin;
		fullWidth = itemWidth * 3 + margin * 2;
		
		grid1Params = new LinearLayout.LayoutParams(wideWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid1Params.gravity = Gravity.CENTER_HORIZONTAL;
		grid1Params.bottomMargin = margin * 4;
		grid1Params.topMargin = margin * 4;
		
		grid2Params = new LinearLayout.LayoutParams(fullWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid2Params.gravity = Gravity.CENTER_HORIZONTAL;
		grid2Params.bottomMargin = margin * 4;
		grid2Params.topMargin = margin * 4;
	}

	/**
	 * Each mode setter clears the other flag, so the two flags are not both true at once.
	 */
	final void selectIdCardMode(){
		this.pickingIdCard = true;
		this.pickingVehicle = false;
	}
	
	final void selectVehicleMode(){
		this.pickingIdCard = false;
		this.pickingVehicle = true;	
	}
	
	/**
	 * Order matters: both lists must exist before buildLayout, which hands them to the adapters.
	 */
	@Override
	public void bindEntry(EngineEvent e) {
		currentEntry = e;
		firstItem = AppUtils.findItem(e.getItemId(), e.getParentId());
		setTitle3(firstItem.getTitle());		
		
		initIdItems();
		initVehicleItems();
		buildLayout();
	}
	
	/**
	 * Requires context to be a FragmentActivity; this module is the listener, so the user's choice
	 * arrives in onOptionClick.
	 */
	final void showPickDialog(){
		ActionSheet.builder(context, ((FragmentActivity) context).getSupportFragmentManager())
				.setCancelText("Cancel").setItems(pickOptions).setCancelableOnTouchOutside(true).setListener(this).show();
	}
	
	/**
	 * Message 0 is posted even when imagePath is null, and the handler then applies whatever
	 * pendingImagePath already holds. The Handler runs the update on its looper's thread after
	 * this call returns.
	 */
	@Override
	public void onNotice(String imagePath) {
		super.onNotice(imagePath);
		Message message = new Message();
		message.what = 0;
		if (imagePath != null)
			this.pendingImagePath = imagePath;
		handler.sendMessage(message);
		DebugLog.log("司机审核", "imagePath => " + imagePath);
	}
	
	@Override
	public void onEmptyHint(String hint) {
		super.onEmptyHint(hint);
		openLoginPage(hint);
	}
	
	/**
	 * Starts CropImageActivity with the path under the before_crop_image extra, expecting a result
	 * with DazibaoModule.REQUEST_CODE_5.
	 */
	private void openLoginPage(String imagePath) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("before_crop_image", imagePath);		
		((FragmentActivity)context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_5);
	}
	
	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the module.
	 */
	final Handler handler = new ImagePathHandler(this);
	
	/**
	 * Must run after initIdItems and initVehicleItems; it inflates driver_audit into listContainer
	 * and wires both grids, the agreement link and the submit button.
	 */
	private void buildLayout() {
				
		auditLayout = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.driver_audit"), null);		
		auditLayout.setPadding(margin, 0, margin, 0);
		listContainer.addView(auditLayout, fullParams);

		titleView = (TextView) findChildView(auditLayout, ResourceIndex.lookupId("R.id.driver_audit_title"));
		titleView.setText(this.welcomeText);
		titleView.setTextSize(textSize);
		titleView.setTextColor(ThemeColors.colorRed);
			
		idGrid = (HeaderGridView) findChildView(auditLayout, ResourceIndex.lookupId("R.id.driver_audit_gridview_1"));
		idGrid.setLayoutParams(grid1Params);
		vehicleGrid = (HeaderGridView) findChildView(auditLayout, ResourceIndex.lookupId("R.id.driver_audit_gridview_2"));
		vehicleGrid.setLayoutParams(grid2Params);
		
		idAdapter = new ImageGridAdapter(this.context);
		vehicleAdapter = new ImageGridAdapter(this.context);
		
		// The image size must be set before the grids request views, because new cells take their
		// layout params from it.
		idAdapter.setImageSize(itemWidth);
		vehicleAdapter.setImageSize(itemWidth);
		
		idAdapter.setItems(this.idItems);
		vehicleAdapter.setItems(this.vehicleItems);
		idGrid.setAdapter(idAdapter);
		vehicleGrid.setAdapter(vehicleAdapter);
		
		// A transparent selector removes the default press highlight on grid cells.
		idGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		vehicleGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));	
		
		idGrid.setHorizontalSpacing(margin);
		vehicleGrid.setHorizontalSpacing(margin);

		// Both grid listeners write the same selectedIndex; the mode flag each one sets tells
		// ImagePathHandler which list that index belongs to.
		idGrid.setOnItemClickListener(new IdCardItemClickListener(this));
		
		vehicleGrid.setOnItemClickListener(new VehicleItemClickListener(this));
		
		agreementLabel = (TextView_Login) findChildView(auditLayout, ResourceIndex.lookupId("R.id.driver_audit_xieyi_txt"));
		agreementLink = (TextView_Login) findChildView(auditLayout, ResourceIndex.lookupId("R.id.driver_audit_xieyi_txt_click"));
		// setFlags replaces every flag on this paint with the underline flag alone.
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementLabel.setTextSize(textSize - 4);
		agreementLink.setTextSize(textSize - 4);	
		
		agreementLabel.setText("点击登录即表示您同意");
		agreementLink.setText("示例出行平台司机注册合作协议");
		agreementLabel.setTextColor(Color.GRAY);
		agreementLink.setOnClickListener(new AgreementClickListener(this));

		submitButton = (AyButton) findChildView(auditLayout, ResourceIndex.lookupId("R.id.driver_audit_submit"));
		submitButton.setLabel("提交");
		submitButton.setBackgrounds(ResourceIndex.lookupId("R.drawable.lable_seclect"),
				ResourceIndex.lookupId("R.drawable.lable_seclect"), -1, -1);	
		submitButton.setOnClickListener(new SubmitClickListener2(this));
	}
	
	/**
	 * Checks the ID items and then the vehicle items, and stops at the first item whose imagePath
	 * is null. It returns true only when all five paths are set.
	 */
	final boolean isAllSelected(){
		boolean allSelected = true;
		for(ImageItem item:((List<ImageItem>)idItems)){
			if(item.imagePath == null){
				allSelected = false;
				break;
			}
		}
		for(ImageItem item:((List<ImageItem>)vehicleItems)){
			if(allSelected && item.imagePath == null){
				allSelected = false;
				break;
			}
		}		
		return allSelected;
	}
		
	/**
	 * One grid cell: a label and the chosen image path, which is null until a photo is applied.
	 */
	public class ImageItem {
		/** 记录图片路径 */
		public String imagePath;
		public String label;
	}
	
	/** 身份证和驾驶证 */
	private void initIdItems(){
		// Rebuilt on every bindEntry with null paths, so earlier choices are cleared; list
		// positions 0 and 1 match the grid positions.
		idItems = new ArrayList();
		ImageItem idCard = new ImageItem();
		idCard.imagePath = null;
		idCard.label = "身份证";
		ImageItem driverLicense = new ImageItem();
		driverLicense.imagePath = null;
		driverLicense.label = "驾驶证";
		idItems.add(idCard);
		idItems.add(driverLicense);
	}
	
	/** 行驶证，从业资格证和强制保险 */
	private void initVehicleItems(){
		// Three items in grid order, so a vehicle selectedIndex of 0 to 2 maps directly onto these
		// positions.
		vehicleItems = new ArrayList();
		ImageItem vehicleLicense = new ImageItem();
		vehicleLicense.imagePath = null;
		vehicleLicense.label = "行驶证";
		ImageItem qualification = new ImageItem();
		qualification.imagePath = null;
		qualification.label = "从业资格证";
		ImageItem insurance = new ImageItem();
		insurance.imagePath = null;
		insurance.label = "强制保险单";
		vehicleItems.add(vehicleLicense);
		vehicleItems.add(qualification);
		vehicleItems.add(insurance);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
	}

	@Override
	public void onOptionClick(ActionSheet actionSheet, int index) {
		// The camera returns to the FragmentActivity under REQUEST_CODE_2 and the gallery under
		// REQUEST_CODE_0; any other index starts nothing.
		switch (index) {
		case 0:
			// 拍照
			Intent intent = new Intent();
			intent.setClass(context, DalratorCamera.class);
			((FragmentActivity)context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_2);
			break;
		case 1:
			// 相册中获取
			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			((FragmentActivity)context).startActivityForResult(pickIntent, DazibaoModule.REQUEST_CODE_0);
			break;
		}
	}	
}
