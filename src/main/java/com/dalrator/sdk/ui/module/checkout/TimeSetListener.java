/*
 * Writes the picked time into timeText as -HH-mm, so that appending it to dateText gives the
 * yyyy-MM-dd-HH-mm form used at submit.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final CheckOrderModule owner;

	TimeSetListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Hour and minute are padded to two digits: 9 and 5 become -09-05, while 14 and 30 give
		// -14-30.
		StringBuffer hourBuffer = new StringBuffer();
		if (hourOfDay < 10) {
			hourBuffer.append("0").append(hourOfDay + "");
		} else {
			hourBuffer.append(hourOfDay + "");
		}
		StringBuffer minuteBuffer = new StringBuffer();
		if (minute < 10) {
			minuteBuffer.append("0").append(minute + "");
		} else {
			minuteBuffer.append(minute + "");
		}
		owner.timeText.setText("-" + hourBuffer.toString() + "-"
				+ minuteBuffer.toString());
	}

}
