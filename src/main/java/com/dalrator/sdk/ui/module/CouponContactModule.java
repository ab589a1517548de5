/*
 * Shows a single coupon item with a live countdown and a claim button. bindEntry builds the views,
 * the data loader and the title button. onDataReady then starts the repeating timer and fires the
 * loader, whose callback runs loadCoupon to fill the views and read the two time bounds. Each
 * timer run calls onTimerTick, which advances now and posts a message to CouponTickHandler; that
 * handler calls refreshView, which recomputes the status text and whether the claim button is
 * enabled. The timer, the loader and the status code all share the second-based fields startTime,
 * endTime and now.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.common.ColoredText;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.CouponTask;
import com.dalrator.sdk.ui.view.AyButton;

import java.util.List;
import java.util.TimerTask;

public class CouponContactModule extends SpotliveModule {

	TextView titleView;
	TextView subtitleView;
	TextView descView;

	TextView dateView;
	TextView numView;

	SpotliveImageView numImageView;
	SpotliveImageView dateImageView;

	AyButton getButton;
	AyButton titleButton;

	/**
	 * Base text size chosen by screen size in initViews; the subtitle and description use it minus
	 * 2.
	 */
	float textSize;

	LinearLayout contactView;
	/**
	 * The coupon on show. loadCoupon sets it, and CouponRequestClickListener reads it to build a
	 * request. A reload that finds no child items keeps the old value.
	 */
	Item item;

	DelayedCallback dataLoader;

	/**
	 * The last request started by CouponRequestClickListener, kept so that a running request is
	 * not started a second time.
	 */
	CouponTask requestTask;

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(contactView);
		viewList.add(titleButton);
		viewList.add(titleView);
		viewList.add(subtitleView);
		viewList.add(descView);
		viewList.add(numView);
		viewList.add(dateView);
		viewList.add(numImageView);
		viewList.add(dateImageView);
		viewList.add(getButton);

	}

	/**
	 * Reuses the right-hand title-bar button as a reload trigger: tapping it makes
	 * CouponClickListener call loadData on this module.
	 */
	private void initTitleButton() {
		titleButton = (AyButton) titleBar.findViewById(ResourceIndex
				.lookupId("R.id.title_right"));
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setLabel("");
		titleButton.setOnClickListener(new CouponClickListener(this));
	}

	/**
	 * Starts a repeating run with no delay and a period of 1000. It does nothing once expired is
	 * set, before the module is ready, or while paused is true.
	 */
	private void startTimer() {
		if (!expired && isReady() && !paused) {
			timer = new TimerScheduler();
			timerTask = new CouponCountdownTask(this);
			timer.start(timerTask, 0, 1000);
		}
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		super.bindEntry(entry);
		emptyText();
		// initViews must run before the loader can fire, because loadCoupon writes straight into
		// the views created there.
		initViews();
		initLoader();
		initTitleButton();
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		// now is refreshed before startTimer so that counting starts from the current second.
		now = updateNow();
		if (isReady()) {
			startTimer();
		}
		// paused is set even when no timer was started, and only stopTimer with an existing timer
		// clears it. Until then, later startTimer calls such as the one in onResumeRefresh do
		// nothing.
		paused = true;
		startLoading();
	}

	public CouponContactModule(Context context) {
		super(context);
		// slideView must exist before bindEntry, because initViews adds it to hasSlideLayout.
		slideView = new SlideViewModule(context);
	}

	private void initViews() {
		textSize = AppUtils.scaleByScreen(14, 12, 16);
		contactView = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.coupons_contact"), null);
		hasSlideLayout.addView(slideView);
		hasSlideLayout.addView(contactView, fullParams);

		titleView = (TextView) contactView
				.findViewById(ResourceIndex.lookupId("R.id.coupons_contact_title"));
		titleView.setTextSize(textSize);

		subtitleView = (TextView) contactView
				.findViewById(ResourceIndex
						.lookupId("R.id.coupons_contact_subtitle"));
		subtitleView.setTextSize(textSize - 2);
		subtitleView.setTextColor(Color.GRAY);

		descView = (TextView) contactView
				.findViewById(ResourceIndex
						.lookupId("R.id.coupons_contact_desc"));
		descView.setTextSize(textSize - 2);

		numImageView = (SpotliveImageView) contactView
				.findViewById(ResourceIndex
						.lookupId("R.id.coupons_contact_num_img"));

		numView = (TextView) contactView.findViewById(ResourceIndex
				.lookupId("R.id.coupons_contact_num"));
		numView.setSingleLine();

		dateImageView = (SpotliveImageView) contactView
				.findViewById(ResourceIndex
						.lookupId("R.id.coupons_contact_date_img"));

		dateView = (TextView) contactView.findViewById(ResourceIndex
				.lookupId("R.id.coupons_contact_date"));
		dateView.setSingleLine();

		getButton = (AyButton) contactView.findViewById(ResourceIndex
				.lookupId("R.id.coupons_contact_get"));
		getButton.setLabel(new StringBuilder().append("      ").append("")
				.append("      ").toString());

		getButton.setOnClickListener(new CouponRequestClickListener(this));

	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();

		// The clock is re-read on resume because onPauseSuspend stopped the timer, so now did not
		// advance during the pause.
		now = updateNow();
		if (isReady()) {
			startTimer();
		}
	}

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		stopTimer();
	}

	private void initLoader() {
		// The loader wraps CouponDataCallback, so triggering it ends in loadCoupon.
		dataLoader = new DelayedCallback(new CouponDataCallback(this));
	}

	private void startLoading() {
		dataLoader.triggerCallback();
	}

	final void loadCoupon() {
		// Takes the first matching child item of the current entry's parent. With no children, the
		// item from an earlier load, if any, is kept.
		List<Item> listData = AppUtils.getChildItems(
				currentEntry.getParentId(), "31", 0);
		if (listData.size() > 0) {
			item = listData.get(0);
		}

		if (item != null) {
			titleView.setText(item.getTitle());
			subtitleView.setText(item.getSubtitle());
			descView.setText(Html.fromHtml(item.getDescription()));

			numImageView.setImageResource(ResourceIndex
					.lookupId("R.drawable.coupon_icon"));
			String testNum = item.getOption0();
			// An empty count option is shown as 0.
			if (testNum.equals("")) {
				testNum = 0 + "";
			}
			int fontsize = (int) AppUtils.scaleByScreen(12, 11, 13);
			numView.setTextSize(fontsize);
			numView.setText(new StringBuilder().append(testNum).append("")
					.append(item.getOption6()).append("").toString());

			dateImageView.setImageResource(ResourceIndex
					.lookupId("R.drawable.clock_icon"));
			// Both times must be read before formatting. dateView first shows the time left until
			// startTime, and the first tick replaces that with buildStatusText's wording.
			readTimes();
			now = updateNow();
			dateView.setText(formatRemaining(startTime - now));
			dateView.setTextSize(fontsize);
		}
	}

	private void readTimes() {
		DebugLog.log("", "startTime -->" + item.getOption4());
		DebugLog.log("", "endTime -->" + item.getOption3());
		try {
			// Any parse failure, including an empty option, leaves the bound at 0.
			startTime = Long.parseLong(item.getOption4());
		} catch (Exception e) {
			startTime = 0;
		}

		try {
			endTime = Long.parseLong(item.getOption3());
		} catch (Exception e) {
			endTime = 0;
		}
		DebugLog.log("", "startTime:" + endTime);
		DebugLog.log("", "endTime:" + startTime);
	}

	/**
	 * Sets now to the current Unix time in whole seconds and returns it; for example, 12,345 ms
	 * becomes 12.
	 */
	private long updateNow() {
		long timeResult = 0;
		DebugLog.log("", new StringBuilder().append("timeResult:")
				.append(timeResult).toString());
		now = (System.currentTimeMillis() / 1000);
		return now;
	}

	long startTime;
	long endTime;
	long now;

	/**
	 * Message code for a tick; CouponTickHandler redraws only when what is 1.
	 */
	final int firstTick = 1;
	/**
	 * Created with the instance, so the handler is bound to the looper of the thread that
	 * constructs the module, and refreshView runs on that thread.
	 */
	final Handler tickHandler = new CouponTickHandler(this);

	TimerScheduler timer;
	TimerTask timerTask;
	/**
	 * Seconds added to now on each timer run, paired with the period of 1000 used in startTimer.
	 */
	final int tickStep = 1;
	boolean paused = false;
	/**
	 * Set once buildStatusText finds now past startTime; after that, startTimer never starts a
	 * timer again.
	 */
	boolean expired = false;

	int unitValue = 1;
	int secondsPerMinute = 60;
	int secondsPerHour = secondsPerMinute * 60;
	/**
	 * 60 × 60 × 24 = 86,400 seconds.
	 */
	int secondsPerDay = secondsPerHour * 24;

	// 将剩余秒数拆成天、时、分、秒
	private String formatRemaining(long diff) {

		// diff is in seconds and is split with truncating division. For example, 90061 gives day
		// 1, hour 01, minute 01 and second 01, joined in that order.
		int result = (int) (diff / secondsPerDay);
		String dateTime = new StringBuilder().append(result).toString();

		result = (int) (diff % secondsPerDay / secondsPerHour);
		String hour = "";
		// Only values from 1 to 9 get a leading zero; 0 stays a single digit.
		if (result < 10 && result > 0) {
			hour = "0" + result;
		} else {
			hour = result + "";
		}

		result = (int) (diff % secondsPerHour / secondsPerMinute);
		String min = "";
		if (result < 10 && result > 0) {
			min = "0" + result;
		} else {
			min = result + "";
		}

		result = (int) (diff % secondsPerMinute);
		String sec = "";
		if (result < 10 && result > 0) {
			sec = "0" + result;
		} else {
			sec = result + "";
		}

		// Java's truncating division and remainder make at least one part negative when diff is
		// negative. For example, -5 gives second -5, so the expired text is returned.
		if (Integer.parseInt(dateTime) >= 0 && Integer.parseInt(hour) >= 0
				&& Integer.parseInt(min) >= 0 && Integer.parseInt(sec) >= 0) {
			dateTime = new StringBuilder().append(dateTime).append("")
					.append(hour).append("").append(min).append("").append(sec)
					.append("").toString();
		} else {

			dateTime = "优惠券已过期";
		}
		return dateTime;
	}

	/**
	 * paused is reset only when a timer exists, which lets a later startTimer create a new one.
	 */
	private void stopTimer() {
		if (null != timer) {
			TimerScheduler.stop(timer, timerTask);
			paused = false;
		}
	}

	boolean canClaim = false;

	/**
	 * Compares now with both bounds. After endTime and up to startTime, the coupon is claimable
	 * and the text counts down to startTime. After startTime it is expired and the timer stops. Up
	 * to endTime, it counts down to endTime and is not claimable. The last five seconds of either
	 * countdown turn red. It sets canClaim and expired as side effects, which refreshView and
	 * startTimer read.
	 */
	private ColoredText buildStatusText() {
		ColoredText spannable = new ColoredText();
		spannable.setColor(Color.BLACK);
		String text;
		if (now > endTime) {
			if (now <= startTime) {
				text = getResources().getString(
						ResourceIndex.lookupId("R.string.event_shengxia"))
						+ formatRemaining(startTime - now);
				if (startTime - now <= 5) {
					spannable.setColor(Color.RED);
				}
				canClaim = true;
			} else {
				canClaim = false;
				expired = true;
				stopTimer();
				text = "优惠券已过期";
				spannable.setColor(Color.GRAY);
			}
		} else {
			if (endTime - now <= 5) {
				spannable.setColor(Color.RED);
			}
			text = "" + formatRemaining(endTime - now);
			canClaim = false;
		}

		spannable.setText(text);
		return spannable;
	}

	/**
	 * now is advanced by counting ticks rather than by rereading the clock, so only updateNow
	 * brings it back in line with real time. The redraw is posted to tickHandler rather than done
	 * here.
	 */
	final void onTimerTick() {
		now += tickStep;
		Message msg = new Message();
		msg.what = firstTick;
		tickHandler.sendMessage(msg);
	}

	/**
	 * Runs through CouponTickHandler; the claim button is enabled exactly when buildStatusText
	 * found the coupon claimable.
	 */
	final void refreshView() {
		ColoredText statusText = buildStatusText();
		if (canClaim) {
			getButton.setEnabled(true);

		} else {
			getButton.setEnabled(false);
		}
		dateView.setText(statusText.getText());
	}

}
