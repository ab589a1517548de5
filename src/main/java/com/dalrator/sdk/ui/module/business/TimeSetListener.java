/*
 * Writes a picked time into the order screen's time field. Hour and minute are each padded to two
 * digits and each is preceded by a dash.
 */
package com.dalrator.sdk.ui.module.business;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final OrderConfirmModule owner;
    TimeSetListener(OrderConfirmModule orderConfirmModule) {
        owner = orderConfirmModule;
    }

    @Override
    public void onTimeSet(TimePicker timePicket, int hour, int minute) {
        StringBuffer hourStr = new StringBuffer();
        // Values under 10 get a leading zero. For example, hour 9 and minute 5 give "-09-05", and
        // hour 14 and minute 30 give "-14-30".
        if (hour < 10) {
            hourStr.append("0").append(hour + "");
        } else {
            hourStr.append(hour + "");
        }
        StringBuffer minuteStr = new StringBuffer();
        if (minute < 10) {
            minuteStr.append("0").append(minute + "");
        } else {
            minuteStr.append(minute + "");
        }
        owner.installTimeView.setText("-" + hourStr.toString() + "-" + minuteStr.toString());
    }
}
