/*
 * Runs after the user stops scrolling a wheel in ChoosTimeActivity. If the day wheel is on its
 * first item, it moves the hour and minute wheels so the chosen time is not before the current
 * time plus 30 minutes. Wheel item indexes are read directly as hour and minute values. A fresh
 * Calendar is stored back on the activity each time.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.view.wheel.widget.OnWheelScrollListener;
import com.dalrator.sdk.ui.view.wheel.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

class TimeWheelListener implements OnWheelScrollListener {
    final ChoosTimeActivity activity;

    TimeWheelListener(ChoosTimeActivity cta) {
        activity = cta;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // For today, move the wheels so the chosen time is not earlier than now + 30 minutes
        if (activity.dayWheel.getCurrentItem() == 0) {
            activity.calendar = Calendar.getInstance(Locale.CHINA);
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
            int currHour = activity.calendar.get(11);
            int currMinute = activity.calendar.get(12);
            int targetHour = activity.hourWheel.getCurrentItem();
            int targetMinute = activity.minuteWheel.getCurrentItem();
            // Can reach 89. A value of 60 or more means the earliest time falls in the next hour;
            // for example, 14:45 gives 75, meaning 15:15.
            int adjTgtMin = currMinute + 30;
            if (targetHour <= currHour) {
                if (targetHour == currHour) {
                    // Same hour with room left: a minute earlier than adjTgtMin is scrolled
                    // forward by the gap, with duration 50 per item.
                    if (adjTgtMin < 60) {
                        if (targetMinute < adjTgtMin) {
                            activity.minuteWheel.scroll(adjTgtMin - targetMinute, (adjTgtMin - targetMinute) * 50);
                        }
                        return;
                    } else {
                        // Spill into the next hour: the hour steps forward one, and the minute
                        // moves by adjTgtMin - 60 - targetMinute. Example: at 14:45, picking 14:20
                        // moves the minute by -5, to 15.
                        activity.hourWheel.scroll(1, 50);
                        activity.minuteWheel.scroll((adjTgtMin - 60 - targetMinute), ((targetMinute + 60) - adjTgtMin) * 50);
                        return;
                    }
                } else if (adjTgtMin >= 60) {
                    // Earlier hour with spill-over: the wheels jump without scrolling to currHour
                    // + 1 and adjTgtMin - 60.
                    activity.hourWheel.setCurrentItem(currHour + 1);
                    activity.minuteWheel.setCurrentItem(adjTgtMin - 60);
                    return;
                } else {
                    // Earlier hour without spill-over: the wheels jump to currHour and adjTgtMin.
                    activity.hourWheel.setCurrentItem(currHour);
                    activity.minuteWheel.setCurrentItem(adjTgtMin);
                    return;
                }
            } else if (targetHour - currHour == 1 && adjTgtMin >= 60) {
                // Next hour while the earliest time spills into it: only a minute below adjTgtMin
                // - 60 is moved forward. Example: at 14:45, picking 15:05 scrolls 10 items to 15,
                // with mihour 500.
                int mihour = ((adjTgtMin - targetMinute) - ((targetHour - currHour) * 60)) * 50;
                if (targetMinute < adjTgtMin - 60) {
                    activity.minuteWheel.scroll((adjTgtMin - 60) - targetMinute, mihour);
                }
            }
        }
    }
}
