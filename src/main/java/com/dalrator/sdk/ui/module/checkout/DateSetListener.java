/*
 * Writes the picked date into the module's dateText as year-MM-dd, which is the first part of the
 * pattern that checkDeliveryWindow parses.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final CheckOrderModule owner;

	DateSetListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at 0, so 0 becomes 1. Month and day are padded to two digits;
		// month index 2 and day 7 give -03-07.
		monthOfYear += 1;
		StringBuffer monthOfYearBuffer = new StringBuffer();
		if (monthOfYear < 10) {
			monthOfYearBuffer.append("0").append(monthOfYear + "");
		} else {
			monthOfYearBuffer.append(monthOfYear + "");
		}
		StringBuffer dayBuffer = new StringBuffer();
		if (dayOfMonth < 10) {
			dayBuffer.append("0").append(dayOfMonth + "");
		} else {
			dayBuffer.append(dayOfMonth + "");
		}
		owner.dateText.setText(year + "-" + monthOfYearBuffer.toString() + "-"
				+ dayBuffer.toString());
	}

}
