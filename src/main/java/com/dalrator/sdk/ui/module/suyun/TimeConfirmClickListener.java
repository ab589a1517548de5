/*
 * Builds a time string from a ChoosTimeActivity's wheels and passes it to returnTime. The string
 * is the year, a dash, the DayWheelAdapter text for the current day index, a space, then the
 * two-digit hour and minute joined by a colon.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class TimeConfirmClickListener implements View.OnClickListener {
   final ChoosTimeActivity activity;
   private final ChoosTimeActivity.DayWheelAdapter formatter;

   TimeConfirmClickListener(ChoosTimeActivity activity, ChoosTimeActivity.DayWheelAdapter formatter) {
      this.activity = activity;
      this.formatter = formatter;
   }

   public void onClick(View v) {
      String hourStr;
      int hourIndex = this.activity.hourWheel.getCurrentItem();
      // The wheel index is used directly as the value and padded to two digits: index 7 gives
      // "07", while 14 stays "14".
      if(hourIndex > 9) {
         hourStr = new StringBuilder(String.valueOf(hourIndex)).toString();
      } else {
         hourStr = "0" + hourIndex;
      }

      String minStr;
      int minIndex = this.activity.minuteWheel.getCurrentItem();
      if(minIndex > 9) {
         minStr = new StringBuilder(String.valueOf(minIndex)).toString();
      } else {
         minStr = "0" + minIndex;
      }

      // With hour index 7 and minute index 5, the text after the day is " 07:05".
      String time = new StringBuilder(String.valueOf(this.activity.year)).append("-").append(this.formatter.getDayText(this.activity.dayWheel.getCurrentItem())).append(" ").append(hourStr).append(":").append(minStr).toString();
      this.activity.returnTime(time);
   }
}
