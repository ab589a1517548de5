/*
 * Writes the date picked in a DatePickerDialog into the owner's birthdate view as year-month-day
 * text.
 */
package com.dalrator.sdk.ui.module.edit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	final EditUserInfoModule owner;
	
	DateSetListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker View, int year, int monthOfYear, int dayOfMonth)
	{
		// year-month-day, month padded to two digits
		int month = monthOfYear + 1;
		StringBuffer buffer = new StringBuffer();
		// DatePicker months start at 0, so one is added first, and months 1 to 9 get a leading
		// zero. The day is not padded, so year 2020, monthOfYear 2 and day 5 give 2020-03-5.
		if (month < 10)
		{
			buffer.append("0").append(month + "");
		}
		else
		{
			buffer.append(month + "");
		}
		owner.birthdateView.setText(year + "-" + buffer.toString() + "-" + dayOfMonth);
	}
}
