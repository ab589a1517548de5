/*
 * Text view that applies a screen-scaled text size and matching top and bottom padding when
 * constructed, and again once inflation finishes.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppUtils;

public class TextView_Login extends TextView {
	
	public TextView_Login(Context context) {
		super(context);
		applyTextStyle();
	}

	public TextView_Login(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTextStyle();
	}
	
	private void applyTextStyle() {
		setTextSize(
				(int) AppUtils.scaleByScreen(15, 14, 16));
		// Left and right padding are set to 0; only the vertical padding is scaled.
		int padding = (int) AppUtils.scaleByScreen(3, 2, 4);
		setPadding(0, padding, 0, padding);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyTextStyle();
	}

}
