/*
 * A modal time picker with three wheels: a day within the next week, an hour and a minute. It
 * opens preset to the current time plus 30 minutes. On confirm it returns a "yyyy MM-dd HH:mm"
 * string under the extra "time_choosed" with RESULT_OK. Cancel, the back key and a tap outside the
 * panel all leave without setting a result. Every exit runs through close(), which plays the exit
 * animation on the panel and leaves the rest to ActivityHolder. The day wheel's adapter records
 * the month-day text of each row it draws, and the confirm listener reads that text back.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.AnimationFactory;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.wheel.adapters.AbstractWheelTextAdapter;
import com.dalrator.sdk.ui.view.wheel.adapters.NumericWheelAdapter;
import com.dalrator.sdk.ui.view.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间选择
 */
public class ChoosTimeActivity extends DalratorActivity {

	RelativeLayout rootLayout;
	LinearLayout mainLayout;
	/**
	 * Button text size, one step smaller than the shared list page size.
	 */
	int textSize = AppSettings.listPageSize - 1;

	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	Calendar calendar;

	/**
	 * Shared with DayWheelAdapter: the adapter fills it from the first row it draws, and the
	 * confirm listener overwrites it with the chosen day's year.
	 */
	String year;
	AyButton cancelButton, okButton;

	boolean exiting = false;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so returnTime can put the result onto the same intent that started this screen.
		intent = this.getIntent();
		setContentView(ResourceIndex
						.lookupId("R.layout.suyun_choose_time"));
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		rootLayout = (RelativeLayout) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_mainlayout"));
		// The root layout fills the screen around the panel, so a click that reaches it is treated
		// as a click outside the picker.
		rootLayout.setOnClickListener(new OutsideClickListener());
		mainLayout = (LinearLayout) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_main"));
		cancelButton = (AyButton) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_cancel"));
		okButton = (AyButton) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_ok"));


		cancelButton.setButtonTextSize(textSize);
		cancelButton.setButtonText("取消");

		okButton.setButtonTextSize(textSize);
		okButton.setButtonText("确定");
		okButton.setSelectorStyle(
				ResourceIndex.lookupId("R.drawable.bg_black_bian_no_yuanjiao"),
				ResourceIndex.lookupId("R.drawable.bg_black_bian_no_yuanjiao_select"),
				Color.GRAY, ThemeColors.colorRed);

		cancelButton.setSelectorStyle(
				ResourceIndex.lookupId("R.drawable.bg_black_bian_no_yuanjiao"),
				ResourceIndex.lookupId("R.drawable.bg_black_bian_no_yuanjiao_select"),
				Color.BLACK, Color.GRAY);

		// hour wheel
		hourWheel = (WheelView) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_hour"));
		// The range starts at 0, so an item index equals the hour it shows; setCurrentItem(hour)
		// and getCurrentItem() rely on that.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23);
		hourAdapter.setItemResource(ResourceIndex
				.lookupId("R.layout.wheel_text_item"));
		hourAdapter.setItemTextResource(ResourceIndex
				.lookupId("R.id.text"));
		hourWheel.setViewAdapter(hourAdapter);

		// minute wheel
		minuteWheel = (WheelView) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_mins"));
		// Items 0–59 are shown with two digits, and the index again equals the minute value.
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0,
				59, "%02d");
		minuteAdapter.setItemResource(ResourceIndex
				.lookupId("R.layout.wheel_text_item"));
		minuteAdapter.setItemTextResource(ResourceIndex
				.lookupId("R.id.text"));
		minuteWheel.setViewAdapter(minuteAdapter);
		// The minute wheel wraps from 59 back to 00; the hour wheel does not.
		minuteWheel.setCyclic(true);

		// current time plus 30 minutes
		calendar = Calendar.getInstance(Locale.CHINA);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Example: at 14:45, fixedMinute is 75, which becomes hour 15 and minute 15. At 23:40 the
		// hour becomes 24, which the next check turns into 00:10 on the day wheel's second row.
		// The calendar itself is not moved; the day is shifted only through dayIndex.
		int fixedMinute = minute + 30;
		int dayIndex = 0;
		if (fixedMinute >= 60) {
			hour += 1;
			int fixedHour = (fixedMinute - 60);
			fixedMinute = fixedHour;
		}
		if (hour >= 24) {
			hour = 0;
			dayIndex = 1;
		}
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(fixedMinute);

		// day wheel
		dayWheel = (WheelView) this
				.findViewById(ResourceIndex
								.lookupId("R.id.choose_time_day"));
		// The adapter keeps this calendar as the base for today, and each row works on its own
		// clone of it.
		DayWheelAdapter dayAdapter = new DayWheelAdapter(this, calendar);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex);

		hourWheel.addScrollingListener(wheelListener);
		minuteWheel.addScrollingListener(wheelListener);
		dayWheel.addScrollingListener(wheelListener);

		// The listener is given the adapter because the chosen day's text is only stored inside
		// it.
		okButton.setOnClickListener(new TimeConfirmClickListener(dayAdapter));
		cancelButton.setOnClickListener(new DismissClickListener());
		startEntryAnimation();
	}

	/**
	 * Every wheel gets this listener from the package-level TimeWheelListener class, built with
	 * this activity.
	 */
	com.dalrator.sdk.ui.view.wheel.widget.OnWheelScrollListener wheelListener = new com.dalrator.sdk.ui.module.suyun.TimeWheelListener(this);

	class TimeWheelListener implements
			com.dalrator.sdk.ui.view.wheel.widget.OnWheelScrollListener {

		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {

		}

	}

	class TimeConfirmClickListener implements OnClickListener {

		DayWheelAdapter dayAdapter;

		public TimeConfirmClickListener(DayWheelAdapter dayAdapter) {
			this.dayAdapter = dayAdapter;
		}

		@Override
		public void onClick(View v) {
			// The day wheel's index is the number of days after today: 0 is today and 6 is the
			// last row.
			int choosedDayIndex = dayWheel.getCurrentItem();

			// Reads the "MM-dd" text that getItem stored for this row. Row 0 therefore yields a
			// real date even though it is displayed as "今天".
			String day = dayAdapter.getDayText(choosedDayIndex);
			Calendar chosenDay = (Calendar) calendar.clone();
			chosenDay.add(Calendar.DAY_OF_YEAR, choosedDayIndex);
			year = new SimpleDateFormat("yyyy").format(chosenDay.getTime());
			int hour = hourWheel.getCurrentItem();
			String hourText = "";
			// Pads single digits, so hour 9 and minute 5 become "09" and "05".
			if (hour < 10) {
				hourText = "0" + hour;
			} else {
				hourText = hour + "";
			}
			int minute = minuteWheel.getCurrentItem();
			String minuteText = "";
			if (minute < 10) {
				minuteText = "0" + minute;
			} else {
				minuteText = minute + "";
			}

			// The result is "year MM-dd HH:mm". The year is taken from the chosen day.
			String time = year + " " + day + " " + hourText + ":" + minuteText;
			// Sets the result and then starts the exit animation.
			returnTime(time);
		}

	}

	class DismissClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			close();
		}

	}

	/**
	 * 当用户点击了时间选择区域以外的地方时关闭
	 */
	class OutsideClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			close();
		}

	}

	/**
	 * Only starts the exit animation; the listener attached there takes over when it ends.
	 */
	final void close() {
		startExitAnimation();
	}

	/**
	 * setResult runs here, before close(), so the result is already in place once the exit
	 * sequence finishes the screen.
	 */
	final void returnTime(String time) {
		intent.putExtra("time_choosed", time);
		this.setResult(RESULT_OK, intent);
		close();
	}

	/**
	 * 播放退出动画，动画结束后交给ActivityHolder处理
	 */
	private void startExitAnimation() {
		Animation animation = AnimationFactory.createExitAnimation();
		// Keeps the panel in the animation's end state, so it does not flash back in place before
		// the screen goes away.
		animation.setFillAfter(true);
		animation.setAnimationListener(new ActivityHolder(ChoosTimeActivity.this));
		mainLayout.startAnimation(animation);
	}

	private void startEntryAnimation() {
		Animation animation = AnimationFactory.createEnterAnimation();
		mainLayout.startAnimation(animation);
	}

	/**
	 * day wheel 的适配器，用来显示星期和具体的月和日期
	 */
	class DayWheelAdapter extends AbstractWheelTextAdapter {

		/**
		 * The base "today" instant, shared with the activity; this adapter never changes it.
		 */
		Calendar calendar;

		/**
		 * Number of days offered after today; the wheel has this plus one rows.
		 */
		private final int fixedDayCount = 6;

		/**
		 * Maps a row index to the "MM-dd" text drawn for it. An index gets an entry only once its
		 * row has been drawn, so getDayText returns null for a row never drawn.
		 */
		Map dayTexts;

		protected DayWheelAdapter(Context context, Calendar calendar) {
			super(context, ResourceIndex.lookupId("R.layout.suyun_time2_day"), 0);
			this.calendar = calendar;
			dayTexts = new HashMap();
			setItemTextResource(ResourceIndex.lookupId("R.id.time2_monthday"));
		}

		@Override
		public int getItemsCount() {
			return fixedDayCount + 1;
		}

		@Override
		protected CharSequence getItemText(int position) {
			// Returns empty because getItem fills the text views itself after the base class
			// builds the row view.
			return "";
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Each item works on a clone. add on DAY_OF_YEAR moves the date forward, across the
			// year end when needed.
			Calendar cd = (Calendar) calendar.clone();
			cd.add(Calendar.DAY_OF_YEAR, index);
			View view = super.getItem(index, cachedView, parent);

			// 设置星期
			TextView weekdayView = (TextView) view
					.findViewById(ResourceIndex
									.lookupId("R.id.time2_weekday"));
			// Today shows no weekday; later rows show the short weekday name in the default
			// locale.
			if (index == 0) {
				weekdayView.setText("");
			} else {
				String weekDay = new SimpleDateFormat("EEE").format(cd
						.getTime());
				weekdayView.setText(weekDay);
			}

			// 设置月和日期
			TextView monthdayView = (TextView) view
					.findViewById(ResourceIndex
									.lookupId("R.id.time2_monthday"));
			String monthDay = new SimpleDateFormat("MM-dd").format(cd.getTime());
			monthdayView
					.setTextColor(-15658735);
			// Stored before the display text is chosen, so row 0 keeps its date even though it
			// shows "今天".
			dayTexts.put(index, monthDay);
			// Only fills year when it is still unset; a confirm always recomputes it from the
			// chosen day.
			if (year == null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				year = sdf.format(cd.getTime());
			}
			monthdayView.setText(index == 0 ? "今天" : monthDay);
			return view;
		}

		public String getDayText(int index) {
			return (String) dayTexts.get(index);
		}
	}
}
