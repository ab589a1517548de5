/*
 * Plain holder of public view and helper references for a module screen. It has no behaviour, and
 * each field stays null until a caller assigns it.
 */
package com.dalrator.sdk.ui.module.base;

import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.horizontallistview.HorizontalListView;
import com.dalrator.sdk.user.ImageRequest;

public class ModuleViews {
	/**
	 * imageRequest, requestParams and imageParams below share this type, so each is a separate
	 * reference that has to be assigned on its own.
	 */
	public ImageRequest mediaHelper;
	public LinearLayout contentLayout;
	public SpotliveImageView logoImage;
	public TextView titleText;
	public TextView subtitleText;
	public SpotliveImageView thumbImage;
	public TextView priceText;
	public HorizontalListView categoryList;
	public RelativeLayout headerLayout;
	public ImageView iconView;
	public TextView nameText;
	public TextView summaryText;
	public ImageViewDisplayHandler displayHandler;
	public TextView countText;
	/**
	 * Declared as BaseAdapter, so whoever fills this holder chooses the concrete adapter.
	 */
	public BaseAdapter listAdapter;
	public ControlNumberButton numberButton;
	public TextView hintText;
	public TextView statusText;
	public TextView actionText;
	public TextView footerText;
	/**
	 * Login view and agreement checkbox are held here next to the product display fields, so one
	 * holder can serve both kinds of screen.
	 */
	public TextView_Login loginView;
	public CheckBox agreeCheckBox;
	/**
	 * Seven separate text view references are declared on one line, and each must be assigned
	 * individually.
	 */
	public TextView titleView, subtitleView, nameView, numView, priceView, stateView, attrsView;
	public SpotliveImageView imageView;
	public ImageView arrowView;
	public ImageRequest imageRequest, requestParams, imageParams;
}
