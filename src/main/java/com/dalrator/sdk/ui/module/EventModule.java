/*
 * Screen module for one event entry that shows the first child item's title, subtitle and
 * description, a countdown to the event's start or end, a four-row action menu, a slide-in contact
 * form and a favorite toggle. bindEntry inflates the layout and calls initViews; onDataReady then
 * reloads the first item, parses its start and end seconds from its options JSON and rebuilds the
 * menu. A TimerScheduler runs ClockTask every second, which bumps currentTime and posts message 1
 * to uiHandler so refreshTiming redraws on the handler's thread. onResumeRefresh and
 * onPauseSuspend start and stop that timer, and the favorite icon is resynced from FavoriteManager
 * on resume and whenever onDismiss is called back.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.user.EmailValidator;
import com.dalrator.sdk.user.TimingDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventModule extends SpotliveModule implements DismissListener {
	TextView_Login messageLabel;
	TextView_Login emailLabel;
	EditText_Login emailEdit;
	EditText_Login messageEdit;
	RelativeLayout_Login cancelButton;
	RelativeLayout_Login sendButton;
	TextView_Login cancelTextView;
	TextView_Login sendTextView;
	SpannableStringBuilder emailErrorText;
	int errorColor = Color.RED;
	ForegroundColorSpan errorColorSpan;
	LinearLayout contactFormLayout;
	/**
	 * Timer and task pair for the one-second countdown; startTimer replaces both and stopTimer
	 * cancels them.
	 */
	TimerScheduler refreshTimer;
	TimerTask clockTask;
	LinearLayout eventLayout;
	LinearLayout eventListLayout;
	TextView timingTxt;
	TextView titleTxt;
	TextView subtitleTxt;
	TextView descriptionTxt;
	/**
	 * Seconds since the epoch: set from the system clock on resume, advanced by one per tick, and
	 * overwritten by TimeLocationListener when it receives a fix.
	 */
	long currentTime; // 模拟当前时间
	long startTime; // 开始时间
	long endTime; // 结束时间
	/**
	 * Seconds per unit used by formatDuration: 60 per minute, 3600 per hour, 86400 per day.
	 */
	int secondUnit = 1;
	int minuteSeconds = secondUnit * 60;
	int hourSeconds = minuteSeconds * 60;
	int daySeconds = hourSeconds * 24;
	/**
	 * Icons for the four menu rows, in the same order as menuTexts and the positions
	 * MenuItemClickListener handles; its length sets the adapter's row count.
	 */
	int[] menuIcons = {ResourceIndex.lookupId("R.drawable.yy_xiangqing_icon"), ResourceIndex.lookupId("R.drawable.contacts_msg_img"),
			ResourceIndex.lookupId("R.drawable.userinfo_address"), ResourceIndex.lookupId("R.drawable.contacts_phone_img")};
	/**
	 * Row labels filled by initMenu; the last entry is the phone number that openMap dials, or a
	 * single space when no item was loaded.
	 */
	List menuTexts = new ArrayList();
	/**
	 * Size for the title and timing texts; subtitle and description use three less.
	 */
	int titleTextSize = AppSettings.listPageSize - 2;
	Item favoriteItem;
	boolean isFavorite = false;
	/**
	 * Set while a favorite add or cancel is in flight so repeated taps are ignored; cleared in
	 * onDismiss.
	 */
	boolean favoriteBusy = false;
	/**
	 * While true, startTimer does nothing; onDataReady sets it after its own resume, and stopTimer
	 * clears it only if a timer was ever created.
	 */
	boolean timerPaused = false;
	/**
	 * Latched by buildTimingText once the end time has passed, after which startTimer refuses to
	 * restart.
	 */
	boolean eventOver = false;
	/**
	 * Created with the module, so it delivers to the constructing thread; ClockTask's ticks reach
	 * the views through it.
	 */
	final Handler uiHandler = new EventMessageHandler(this);
	/**
	 * Location callback that can overwrite currentTime from a fix's timestamp.
	 */
	LocationListener locationListener = new TimeLocationListener(this);

	public EventModule(Context context) {
		super(context);
	}

	@Override
	public void onRelease() {
		// Runs the base release first, then appends each view this module created to the inherited
		// viewList.
		super.onRelease();

		viewList.add(emailLabel);
		viewList.add(messageLabel);
		viewList.add(emailEdit);
		viewList.add(messageEdit);
		viewList.add(cancelButton);
		viewList.add(sendButton);
		viewList.add(cancelTextView);
		viewList.add(sendTextView);
		viewList.add(contactFormLayout);
		viewList.add(eventLayout);
		viewList.add(eventListLayout);
		viewList.add(timingTxt);
		viewList.add(titleTxt);
		viewList.add(subtitleTxt);
		viewList.add(descriptionTxt);
	}

	/**
	 * True when FavoriteManager has a favorite recorded for the current entry id.
	 */
	private boolean isFavoriteSaved() {
		return FavoriteManager.findFavorite(currentEntry.getEntryId()) != null;
	}

	@Override
	public void onResumeRefresh() {
		// Resyncs the favorite icon and flag with FavoriteManager's record each time the module
		// comes back.
		if (isFavoriteSaved()) {
			qrCodeButton
			        .setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
			isFavorite = true;
		} else {
			isFavorite = false;
			qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_icon"));
		}

		// Resets the clock to wall time in seconds, then restarts the timer only when the module
		// reports ready; startTimer still checks eventOver and timerPaused.
		currentTime = updateCurrentTime();

		if (isReady()) {
			startTimer();
		}
		super.onResumeRefresh();
	}

	@Override
	public void onPauseSuspend() {
		// Cancels the countdown before the base pause so no ticks arrive while suspended.
		stopTimer();
		super.onPauseSuspend();
	}

	@Override
	public void bindEntry(EngineEvent event) {
		// Order matters here: eventLayout must be inflated and attached before initViews, which
		// looks up its child views through eventLayout.
		super.bindEntry(event);
		initBase();

		eventLayout = (LinearLayout) View.inflate(context,
		        ResourceIndex.lookupId("R.layout.event_layout"), null);
		hasSlideLayout.addView(eventLayout, fullParams);

		slideView = (SlideViewModule) eventLayout
		        .findViewById(ResourceIndex.lookupId("R.id.event_slide"));

		initViews();
	}

	public void startTimer() {
		// Three guards: no restart after the event has ended, none before the module is ready, and
		// none while timerPaused is set.
		if (eventOver) {
			return;
		}

		if (!isReady()) {
			return;
		}

		if (timerPaused) {
			return;
		}

		// Any previous timer is cancelled first so only one task ticks; the new one fires at once
		// and then every 1000 ms, each run adding one second to currentTime.
		stopTimer();
		refreshTimer = new TimerScheduler();
		clockTask = new ClockTask(this);
		refreshTimer.schedule(clockTask, 0, 1000);
	}

	public void stopTimer() {
		// Cancels only when a timer was created; refreshTimer keeps its reference, and timerPaused
		// is cleared so the next startTimer can proceed.
		if (refreshTimer != null) {
			TimerScheduler.cancel(refreshTimer, clockTask);
			timerPaused = false;
		}
	}

	@Override
	public void onDataReady() {
		// The first item must be loaded before its start and end times are parsed and before
		// initMenu reads its phone number. onResumeRefresh then resets the clock and may start the
		// timer, after which timerPaused blocks further startTimer calls until stopTimer runs.
		super.onDataReady();

		loadFirstItem();
		loadStartEndTimes();
		onResumeRefresh();
		timerPaused = true;
		initMenu();
		// Redraws the menu rows with the rebuilt texts, then posts message 0 so the title texts
		// show the loaded item.
		listAdapter.notifyDataSetChanged();
		postTitleUpdate();
	}

	private void loadStartEndTimes() {
		// Both parsers read firstItem's options; if no item was loaded they fall back to 0 for
		// both times.
		startTime = parseStartTime(firstItem); // 开始时间
		endTime = parseEndTime(firstItem); // 结束时间
	}

	private void initViews() {
		// initEventLayout creates listView, which the adapter and click listener below attach to,
		// so it must run before them.
		initContactForm();
		initEventLayout();
		loadFirstItem();
		initFavorite();
		initMenu();
		postTitleUpdate();

		listAdapter = new MenuAdapter();

		listView.setAdapterAndUpdateTime(listAdapter);
		// Sizes the list to its rows, which needs the adapter set first.
		AppUtils.setListViewHeight(listView);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	private void initFavorite() {
		// Looks up the Item for the current entry, later passed to FavoriteManager.addFavorite;
		// the icon starts unfavorited until onResumeRefresh checks the saved state.
		favoriteItem = AppUtils.findItem(currentEntry.getEntryId(),
		        currentEntry.getParentEntryId());
		qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_icon"));
		qrCodeButton.setOnClickListener(new FavoriteClickListener(this));
	}

	final void onUrlClick() {
		// Acts only when an item was loaded: stores the url from its options JSON (empty if
		// parsing fails) as the page to open, takes the web page title from the push title setting
		// when one exists, then opens the page through openItemActivity with code 100000025.
		if (firstItem != null) {
			AppSettings.pageUrl = openLoginPage(firstItem.getOptions());
			VarSetting setting = AppUtils.getB2Holder().findVarSetting("push_title_Name",
			        "push_title_Domain");
			if (null != setting)
				WebPageModule.pendingTitle = setting.getValue();

			AppUtils.openItemActivity(null, null, 100000025, "", 0L, EngineCore.prefs, context);
		}
	}

	final void showContactForm() {
		// Shows only a hidden form; the menu list is disabled while the form is open, and the form
		// slides in from the left over 200 ms.
		if (contactFormLayout.getVisibility() == View.GONE) {
			listView.setEnabled(false);
			contactFormLayout.setVisibility(View.VISIBLE);
			contactFormLayout.startAnimation(createSlideInFromLeft());
		}
	}

	final void openEventLocation() {
		// Loads the first item through loadData with code 100000033; nothing happens if no item
		// was loaded.
		if (firstItem != null) {
			loadData(firstItem.getItemId(), firstItem.getParentId(), "100000033", "", null);
		}
	}

	final void openMap() {
		// Dials the last menu text, which initMenu fills with the item's phone number or a single
		// space, so menuTexts must already be populated.
		String phoneString = (String) menuTexts.get(menuTexts.size() - 1);
		if (phoneString.equals("")) {
			phoneString = "";
		}
		AppSettings.dial(phoneString, context);
	}

	private void initContactForm() {
		// The form is added over this module's own layout and starts hidden until showContactForm
		// reveals it.
		contactFormLayout = (LinearLayout) View.inflate(context,
		        ResourceIndex.lookupId("R.layout.contact_sendmsg_layout"), null);
		this.addView(contactFormLayout, fullParams);
		contactFormLayout.setVisibility(View.GONE);

		emailLabel = (TextView_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_email_txt"));
		messageLabel = (TextView_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_msg_txt"));
		emailEdit = (EditText_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_email_edit"));
		messageEdit = (EditText_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_msg_edit"));
		cancelButton = (RelativeLayout_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_msg_btn_cancle"));
		sendButton = (RelativeLayout_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_msg_btn_ok"));
		cancelTextView = (TextView_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_msg_txt_cancle"));
		sendTextView = (TextView_Login) contactFormLayout
		        .findViewById(ResourceIndex.lookupId("R.id.contact_sendmsg_msg_txt_ok"));
		// Builds the red error text once; the email field's setError reuses it whenever validation
		// fails.
		errorColorSpan = new ForegroundColorSpan(errorColor);
		String emailErrorString = context.getResources().getString(
		        ResourceIndex.lookupId("R.string.email_is_correct"));
		emailErrorText = new SpannableStringBuilder(emailErrorString);
		emailErrorText.setSpan(errorColorSpan, 0, emailErrorString.length(), 0);

		// 取消btn监听事件
		cancelTextView.setOnClickListener(new ContactCancelClickListener(this));
		cancelButton.setOnClickListener(new ContactCancelTextClickListener(this));
		// 发送btn监听事件
		sendTextView.setOnClickListener(new SendMsgClickListener(this));
		sendButton.setOnClickListener(new SendMsgOkClickListener(this));
	}

	final void hideContactForm() {
		// Gated by ClickGuard and only when the form is showing: starts a 200 ms slide out to the
		// left, hides the form and re-enables the menu list.
		if (ClickGuard.isAllowed() && contactFormLayout.getVisibility() == View.VISIBLE) {
			contactFormLayout.startAnimation(createSlideLeftOut());
			contactFormLayout.setVisibility(View.GONE);
			listView.setEnabled(true);
		}
	}

	final void sendContactMessage() {
		// An empty email is allowed; a non-empty one must pass EmailValidator, otherwise the red
		// error is set on the field and nothing is sent.
		if (ClickGuard.isAllowed()) {
			String message = messageEdit.getText().toString();

			if (emailEdit.getText().toString().trim().equals("")) {

			} else if (!EmailValidator.isValid(emailEdit.getText().toString())) {
				emailEdit.setError(emailErrorText);
				return;
			}

			// A blank message shows a toast and stops; otherwise the form is packed as a
			// one-element JSON array of {formname: message, data: {item_id, email, message,
			// origin}}.
			if (message.trim().equals("")) {
				Toast.makeText(context,
				        ResourceIndex.lookupId("R.string.message_is_not_empty"),
				        Toast.LENGTH_SHORT).show();
				return;
			} else {
				JSONObject formdata = new JSONObject();
				JSONObject forms = new JSONObject();
				JSONArray formarr = new JSONArray();
				try {
					// item_id is taken from the first child found by the same getChildItems query
					// with "23" that loadFirstItem uses.
					List items = AppUtils.getChildItems(currentEntry.getEntryId(), "23", 0);
					formdata.put("item_id", ((Item) items.get(0)).getItemId());
					formdata.put("email", emailEdit.getText().toString());
					formdata.put("message", messageEdit.getText().toString());
					formdata.put("origin", "");
					forms.put("formname", "message");
					forms.put("data", formdata);
					formarr.put(forms);

					DebugLog.log("Message", formarr.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Hands the serialized array to AppUtils as a user message built with 1, then
				// clears both fields and slides the form out to the right.
				AppUtils.removeMessage(AppUtils.createUserMessage(formarr.toString(), 1));
				emailEdit.setText("");
				messageEdit.setText("");
				if (contactFormLayout.getVisibility() == View.VISIBLE) {
					contactFormLayout.startAnimation(createSlideRightOut());
					contactFormLayout.setVisibility(View.GONE);
					listView.setEnabled(true);
				}
			}
		}
	}

	// 非淡入淡出动画
	protected Animation createSlideLeftOut() {
		// 用此方法要注意：fromXDelta和toXDelta属性是按父view的坐标系计算的
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, 0.0f);
		// Moves the view from its place to one parent width left over 200 ms, speeding up as it
		// goes; used when the form is cancelled.
		animation.setDuration(200);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	// 非淡入淡出动画
	protected Animation createSlideRightOut() {
		// 用此方法要注意：fromXDelta和toXDelta属性是按父view的坐标系计算的
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, 0.0f);
		// Same as the left slide but ends one parent width to the right; used after a message is
		// sent.
		animation.setDuration(200);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Starts one parent width to the left and slides into place over 200 ms.
	 */
	protected Animation createSlideInFromLeft() {
		// 用此方法要注意：fromXDelta和toXDelta属性是按父view的坐标系计算的
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
		        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(200);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	private void initMenu() {
		// Cleared first so repeated calls from initViews and onDataReady keep exactly four texts,
		// matching the four icons; the fourth is the item's phone or a single space.
		menuTexts.clear();
		menuTexts.add(getResources().getString(ResourceIndex.lookupId("R.string.eventLookDetail")));
		menuTexts.add(getResources().getString(ResourceIndex.lookupId("R.string.eventJoin")));
		menuTexts.add(getResources().getString(ResourceIndex.lookupId("R.string.eventLocation")));
		if (firstItem != null) {
			menuTexts.add(AppUtils.getPhone(firstItem));
		} else {
			menuTexts.add(" ");
		}
	}

	/**
	 * Adapter for the fixed four-row menu: the row count comes from menuIcons, and each row pairs
	 * menuTexts and menuIcons at the same position.
	 */
	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return menuIcons.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no data object; MenuItemClickListener resolves clicks by position alone.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder;
			// Inflates and styles a row only when no recycled view is offered, caching its child
			// views in a holder tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
				        ResourceIndex.lookupId("R.layout.pomenu_item"), null);
				convertView.setBackgroundResource(ResourceIndex
				        .lookupId("R.drawable.listview_bg_item"));
				holder = new MenuItemHolder();
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView
				        .findViewById(ResourceIndex.lookupId("R.id.popmenu_item_txt"));
				holder.titleView.setTextColor(Color.BLACK);
				holder.iconView = (ImageView) convertView
				        .findViewById(ResourceIndex.lookupId("R.id.popmenu_item_img"));
				holder.arrowView = (ImageView) convertView
				        .findViewById(ResourceIndex.lookupId("R.id.popmenu_item_right_img"));
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}
			holder.titleView.setText((CharSequence) menuTexts.get(position));
			// The icon is loaded as a bitmap scaled by AppSettings.imageScale each time a row is
			// bound.
			holder.iconView.setImageBitmap(AppSettings.loadScaledBitmap(context,
			        menuIcons[position], AppSettings.imageScale));
			holder.arrowView.setImageResource(ResourceIndex.lookupId("R.drawable.moreright"));
			return convertView;
		}

		private final class MenuItemHolder {
			TextView titleView;
			ImageView iconView;
			ImageView arrowView;
		}
	}

	private String openLoginPage(String msg) {
		// Returns the "url" string from the given JSON, or an empty string when parsing or the
		// lookup fails.
		String url = "";
		try {
			JSONObject json = new JSONObject(msg);
			url = json.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	final void refreshTiming() {
		// Runs on uiHandler for message 1: builds the countdown text and color and shows the
		// timing view, which starts hidden.
		TimingDisplay display = buildTimingText();
		timingTxt.setVisibility(View.VISIBLE);
		timingTxt.setText(display.getText());
		timingTxt.setTextColor(display.getColor());
	}

	private void postTitleUpdate() {
		// Defers showing firstItem's texts to uiHandler as message 0, so the texts use whatever
		// firstItem holds when the message is handled.
		Message message = new Message();
		message.what = 0;
		uiHandler.sendMessage(message);
	}

	final void tick() {
		// Called by ClockTask once per second: advances the clock by one second and asks uiHandler
		// to redraw the countdown.
		currentTime++;
		Message message = new Message();
		message.what = 1;
		uiHandler.sendMessage(message);
	}

	private void loadFirstItem() {
		// Takes the entry's first child returned by getChildItems with "23"; with none, the slide
		// area and favorite button are hidden and firstItem keeps its previous value.
		List items = AppUtils.getChildItems(currentEntry.getEntryId(), "23", 0);
		if (items.size() > 0) {
			firstItem = (Item) items.get(0);

			hasSlideLayout.setVisibility(View.VISIBLE);
			qrCodeButton.setVisibility(View.VISIBLE);
		} else {
			// 隐藏图片轮换位置
			hasSlideLayout.setVisibility(View.GONE);
			// 隐藏收藏按钮
			qrCodeButton.setVisibility(View.GONE);
		}
	}

	private void initEventLayout() {
		// The timing view stays hidden until the first refresh; subtitle and description are three
		// sizes smaller than the title.
		timingTxt = (TextView) eventLayout.findViewById(ResourceIndex.lookupId("R.id.event_timing_txt"));
		timingTxt.setVisibility(View.GONE);
		timingTxt.setTextSize(titleTextSize);

		titleTxt = (TextView) eventLayout.findViewById(ResourceIndex.lookupId("R.id.event_title_txt"));
		titleTxt.setTextSize(titleTextSize);

		subtitleTxt = (TextView) eventLayout.findViewById(ResourceIndex
		        .lookupId("R.id.event_subtitle_txt"));
		subtitleTxt.setTextSize(titleTextSize - 3);

		descriptionTxt = (TextView) eventLayout
		        .findViewById(ResourceIndex.lookupId("R.id.event_description_txt"));
		descriptionTxt.setTextSize(titleTextSize - 3);

		eventListLayout = (LinearLayout) eventLayout
		        .findViewById(ResourceIndex.lookupId("R.id.event_listview"));

		// The menu list is created in code and placed into the event_listview container.
		listView = new RefreshListView(context);

		eventListLayout.addView(listView, fullParams);
	}

	void showEventItem(Item item) {
		// Does nothing for a null item; the description is rendered as HTML.
		if (item != null) {
			titleTxt.setText(item.getTitle());
			subtitleTxt.setText(item.getSubtitle());
			descriptionTxt.setText(Html.fromHtml(item.getDescription()));
		}
	}

	private long updateCurrentTime() {
		long timeResult;
		timeResult = 0;
		DebugLog.log("", "timeResult:" + timeResult);
		// Wall-clock time in whole seconds, the unit compared directly against startTime and
		// endTime.
		currentTime = System.currentTimeMillis() / 1000;
		return currentTime;
	}

	private long parseStartTime(Item i) {
		// Reads "startTime" from the item's options JSON as a whole-number string; a missing key,
		// bad JSON, null item or non-numeric text all give 0.
		String json = "";
		try {
			JSONObject jb = new JSONObject(i.getOptions());
			json = jb.getString("startTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json.equals("")) {
			return 0;
		} else {
			long timeResult = 0;
			try {
				timeResult = Long.parseLong(json);
				return timeResult;
			} catch (Exception e) {
				return timeResult;
			}
		}

	}

	private long parseEndTime(Item i) {
		// Same parsing as parseStartTime for the "endTime" key, with 0 on any failure.
		String json = "";
		try {
			JSONObject jb = new JSONObject(i.getOptions());
			json = jb.getString("endTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json.equals("")) {
			return 0;
		} else {
			long timeResult = 0;
			try {
				timeResult = Long.parseLong(json);
				return timeResult;
			} catch (Exception e) {
				return timeResult;
			}
		}

	}

	private TimingDisplay buildTimingText() {
		String text;
		TimingDisplay display = new TimingDisplay();

		long remainingTime = 0; // 剩余时间
		DebugLog.log("", currentTime + "");
		display.setColor(Color.BLACK);
		// Event has started: while currentTime is at most endTime, show the time left; e.g.
		// endTime 1000 and currentTime 997 leave 3 seconds, shown in red because 5 or fewer
		// remain.
		if (currentTime > startTime) {
			if (currentTime <= endTime) {
				remainingTime = endTime - currentTime;
				text = getResources().getString(ResourceIndex.lookupId("R.string.event_shengxia"))
				        + formatDuration(remainingTime);
				// 剩余时间结束前5秒提示文字变红
				if (endTime - currentTime > 5) {
				} else {
					display.setColor(Color.RED);
				}
			} else {
				// Past the end: latch eventOver and stop the timer so it is not restarted, and
				// show the over text in gray. With both times 0 after failed parsing, any current
				// time lands here.
				eventOver = true;
				stopTimer();
				text = getResources().getString(ResourceIndex.lookupId("R.string.event_over"));
				display.setColor(Color.GRAY);
			}
		} else {
			// Not started yet (currentTime at or before startTime): count down to the start, red
			// within the last 5 seconds.
			remainingTime = startTime - currentTime;
			if ((startTime - currentTime) <= 5) {
				display.setColor(Color.RED);
			} else {
			}
			text = getResources().getString(ResourceIndex.lookupId("R.string.event_start"))
			        + formatDuration(remainingTime);
		}
		display.setText(text);
		return display;
	}

	private String formatDuration(long dissecond) {
		// Splits seconds into days, then zero-padded hours, minutes and seconds; e.g. 90061 gives
		// 1, the day label, then 01:01:01. Days are not padded.
		String d = (int) (dissecond / daySeconds) + "";
		String h = (int) ((dissecond % daySeconds) / hourSeconds) < 10 ? "0"
		        + (int) ((dissecond % daySeconds) / hourSeconds) + ""
		        : (int) ((dissecond % daySeconds) / hourSeconds) + "";
		String m = (int) ((dissecond % hourSeconds) / minuteSeconds) < 10 ? "0"
		        + (int) ((dissecond % hourSeconds) / minuteSeconds) + ""
		        : (int) ((dissecond % hourSeconds) / minuteSeconds) + "";
		String s = (int) (dissecond % minuteSeconds) < 10 ? "0"
		        + (int) (dissecond % minuteSeconds) + "" : (int) (dissecond % minuteSeconds) + "";

		return d + getResources().getString(ResourceIndex.lookupId("R.string.ayevent_day")) + h
		        + ":" + m + ":" + s;
	}

	@Override
	public void onDismiss() {
		// A favorite add or cancel has finished: clears favoriteBusy so the button works again,
		// then resyncs the icon and flag with FavoriteManager.
		DebugLog.log("EventModule", "执行setFavorite");
		favoriteBusy = false;

		if (isFavoriteSaved()) {
			qrCodeButton
			        .setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
			isFavorite = true;
		} else {
			isFavorite = false;
			qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_icon"));
		}
	}

}
