/*
 * Formats a date picked in a DatePickerDialog as year-MM-dd and writes it into the owning
 * OrderConfirmModule's installDateView, zero-padding the month and day to two digits.
 */
package com.dalrator.sdk.ui.module.business;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	DateSetListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// The picker reports months from zero, so one is added; monthOfYear 2 becomes 3 and is
		// written as 03.
		int currentMonth = monthOfYear + 1;
		StringBuffer monthbuffer = new StringBuffer();
		if (currentMonth < 10) {
			String month = currentMonth + "";
			monthbuffer.append("0").append(month);
		} else {
			monthbuffer.append(currentMonth + "");
		}

		int currentDay = dayOfMonth;
		StringBuffer daybuffer = new StringBuffer();
		if (currentDay < 10) {
			String day = currentDay + "";
			daybuffer.append("0").append(day);
		} else {
			daybuffer.append(currentDay + "");
		}
		owner.installDateView.setText(year + "-" + monthbuffer.toString() + "-" + daybuffer.toString());
	}

}
