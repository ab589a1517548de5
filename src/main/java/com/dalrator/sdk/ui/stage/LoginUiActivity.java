/*
 * Shows the login screen in one of two layouts, picked in onCreate from AppSettings.defaultMode.
 * When it is 0 the screen is a phone-number and SMS-code form; any other value gives a page with a
 * picture gallery and social-login icons. Each control gets its own small listener object that is
 * handed this activity, so the listeners work through its package-visible fields and methods such
 * as startLogin and showDots. The static currentActivity points at the live instance from onCreate
 * until that instance's onDestroy. The static fromMainScreen decides whether onResume hides the
 * module of the activity on top of ActivityStack and whether onDestroy finishes it.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.homewatch.Pausable;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.GetCodeForSMSButton;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;

import java.util.ArrayList;
import java.util.List;

public class LoginUiActivity extends DalratorActivity implements Pausable {
	/**
	 * Gallery adapter whose list holds drawable resource ids as Integer values; each item view
	 * spans the parent's width at the fixed itemHeight, with the picture scaled to fit inside it.
	 */
	class ImageAdapter extends BaseAdapter {
		Context c;
		List is;
		int itemHeight;

		public ImageAdapter(List is, Context c, int itemHeight) {
			this.is = is;
			this.c = c;
			this.itemHeight = itemHeight;
		}

		public int getCount() {
			return is.size();
		}

		/**
		 * Returns the position itself rather than the resource id, and getItemId returns 0 for
		 * every row, so callers have to read the list directly to learn which picture sits at a
		 * position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a SpotliveImageView only when there is no view to recycle and stores a
		 * ModuleViews holder in its tag; a recycled view gets its holder back from the tag, and
		 * either way the image is set to the id at position, so with the three ids from loadImages
		 * position 2 shows the third.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews moduleViews;
			if (convertView == null) {
				moduleViews = new ModuleViews();
				SpotliveImageView imageView = new SpotliveImageView(c);
				moduleViews.logoImage = imageView;
				Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
						LayoutParams.MATCH_PARENT, itemHeight);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				convertView = imageView;
				convertView.setTag(moduleViews);
			} else {
				moduleViews = (ModuleViews) convertView.getTag();
			}
			// The unboxing cast throws ClassCastException if the list holds anything but Integer
			// ids.
			moduleViews.logoImage.setImageResource((Integer) is.get(position));
			return convertView;
		}
	}

	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy only while it still points
	 * at that instance, so other code can reach an open login screen; null otherwise.
	 */
	public static FragmentActivity currentActivity;

	/**
	 * Set by other code before launching; while true, onResume leaves the underlying module
	 * visible and onDestroy does not finish the activity beneath. onDestroy always resets it to
	 * false.
	 */
	public static boolean fromMainScreen = false;
	LinearLayout qqLayout;
	LinearLayout facebookLayout;
	LinearLayout googleLayout;
	LinearLayout smsLayout;
	GetCodeForSMSButton getCodeButton;
	String savedPhone;
	String savedCode;
	EditText_Login phoneEdit;
	EditText_Login codeEditText;
	RelativeLayout_Login loginButton;
	RelativeLayout_Login qqLoginButton;
	TextView titleTextView;
	RelativeLayout titleView;
	ImageView backImageView;
	LinearLayout introduce_layout_dots;
	RelativeLayout_Login getCodeLayout;
	SpotliveImageView qqImageView;
	SpotliveImageView facebookImageView;
	SpotliveImageView googleImageView;
	SpotliveImageView smsImageView;
	Gallery gallery;
	List images;
	TextView xieyiTextView;
	CheckBox keepLoginCheckBox;
	ImageAdapter galleryAdapter;
	boolean chinaClick = false;
	boolean navigating = false;
	/**
	 * True exactly when AppSettings.defaultMode was 0 at onCreate, and then the phone-and-code
	 * layout is used.
	 */
	boolean chinaMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppSettings.defaultMode == 0) {
			chinaMode = true;
		}

		// Only the chosen layout's views are looked up, so fields that belong to the other layout
		// stay null and code touching them must know which layout is active.
		if (chinaMode) {
			setContentView(ResourceIndex.lookupId("R.layout.login_ui_for_china_new"));
			setupChinaLayout();
		} else {
			setContentView(ResourceIndex.lookupId("R.layout.dalrator_login"));
			loadImages();
			setupDefaultLayout();

		}
		// Assigned after the layout is set up, so anything reading currentActivity sees an
		// instance whose views are already found.
		currentActivity = this;

	}

	/**
	 * Replaces any existing input filters on the field with a single length limit, so the last
	 * call wins; with a maximum of 11, a 13-digit paste into an empty field keeps its first 11
	 * characters.
	 */
	private void setMaxLength(int maxLength, EditText phoneEditText2) {
		InputFilter[] filters = { new LengthFilter(maxLength) };
		phoneEditText2.setFilters(filters);

	}

	private void setupBackButton(ImageView back_button) {
		back_button.setEnabled(true);
		back_button.setClickable(true);
		// When enabledFlag is set the button is hidden but still gets the close listener below;
		// otherwise the demo app gets its own back icon and every other app the default one.
		if (AppSettings.enabledFlag) {
			back_button.setVisibility(View.GONE);
		} else {
			back_button.setVisibility(View.VISIBLE);
			if (AppIdentity.isDemoApp()) {
				back_button.setImageResource(ResourceIndex
						.lookupId("R.drawable.back_icon_car"));
			} else {
				back_button.setImageResource(ResourceIndex
						.lookupId("R.drawable.back_icon"));
			}
		}

		back_button.setOnClickListener(new LoginCloseClickListener(this));
	}

	/**
	 * Square layout params for the back icon, built in setupChinaLayout and only applied there.
	 */
	LayoutParams lp;
	/**
	 * Becomes true only partway through setupChinaLayout; startLogin refuses to open LoginActivity
	 * while it is false, which holds for the whole life of the default layout.
	 */
	boolean chinaLayoutReady = false;

	private void setupChinaLayout() {
		// The back icon edge is 70% of the title bar height with integer division, e.g. a 75 px
		// bar gives 75*7/10 = 52 px.
		int size = AppSettings.titleBarHeight * 7 / 10;

		lp = new LayoutParams(size, size);
		// -1 is RelativeLayout.TRUE, so the icon is centered vertically and pinned to the left
		// edge.
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

		titleTextView = (TextView) findViewById(ResourceIndex.lookupId("R.id.title_aylist"));
		titleView = (RelativeLayout) findViewById(ResourceIndex.lookupId("R.id.window_title_layout"));
		// Only the demo and staging apps recolor the title bar and text; other apps keep the
		// colors from the layout.
		if (AppIdentity.isDemoApp()) {
			titleView.setBackgroundColor(ThemeColors.colorDeepOrange);
			titleTextView.setTextColor(Color.WHITE);
		} else if (AppIdentity.isStagingApp()) {
			titleView.setBackgroundColor(ThemeColors.colorAccent);
			titleTextView.setTextColor(Color.WHITE);
		}

		LinearLayout.LayoutParams titleViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppSettings.titleBarHeight);

		titleView.setLayoutParams(titleViewLayoutParams);
		titleTextView.setTextSize(AppSettings.listPageSize);
		titleTextView.setText(AppUtils.getStringById(this, ResourceIndex
				.lookupId("R.string._login_first_")));
		titleTextView.setSingleLine();
		backImageView = (ImageView) findViewById(ResourceIndex.lookupId("R.id.title_share"));
		setupBackButton(backImageView);
		backImageView.setLayoutParams(lp);
		chinaLayoutReady = true;

		phoneEdit = (EditText_Login) findViewById(ResourceIndex
				.lookupId("R.id.login_china_new_phone_name"));
		// The phone field accepts at most 11 characters and the code field at most 6; both get the
		// number keypad below.
		setMaxLength(11, phoneEdit);

		getCodeLayout = (RelativeLayout_Login) findViewById(ResourceIndex
				.lookupId("R.id.login_china_new_get_code"));
		phoneEdit.setTextChangeListener(new GetCodeButtonStyleListener(this));
		codeEditText = (EditText_Login) findViewById(ResourceIndex
				.lookupId("R.id.login_china_new_code_num"));
		codeEditText.setTextChangeListener(new LoginButtonStyleListener(this));
		setMaxLength(6, codeEditText);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

		loginButton = (RelativeLayout_Login) findViewById(ResourceIndex
				.lookupId("R.id.login_china_new_login_layout"));
		qqLoginButton = (RelativeLayout_Login) findViewById(ResourceIndex
				.lookupId("R.id.login_china_new_login_qq_layout"));
		// The QQ button is hidden yet keeps its click listener, so making it visible again is
		// enough to make it work.
		qqLoginButton.setVisibility(View.GONE);
		getCodeButton = (GetCodeForSMSButton) findViewById(ResourceIndex
				.lookupId("R.id.login_ui_for_china_check_btn"));
		getCodeButton.setButtonText(AppUtils.getStringById(this, ResourceIndex
				.lookupId("R.string._login_get_code_")));
		getCodeButton.setOnGetCodeListener(new SmsCodeButtonCallback(this));
		loginButton.setOnClickListener(new PhoneLoginClickListener(this));
		qqLoginButton.setOnClickListener(new QqLoginButtonListener(this));

		keepLoginCheckBox = (CheckBox) findViewById(ResourceIndex
				.lookupId("R.id.login_ui_for_china_checkBox"));
		keepLoginCheckBox
				.setOnCheckedChangeListener(new LoginRememberCheckListener(this));

		xieyiTextView = (TextView) findViewById(ResourceIndex
				.lookupId("R.id.login_ui_for_china_xieyi_txt_click"));
		xieyiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyiTextView.setOnClickListener(new TermsOfUseClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// Clears LoginAdapter's static item and module references whenever this screen goes away,
		// whatever the login outcome.
		LoginAdapter.currentAccessItem = null;
		LoginAdapter.currentModule = null;
		// The top of ActivityStack must be a UIViewAcitivity, or the cast throws. The caller is
		// left open when logged in, when enabledFlag is set, or when login came from the main
		// screen.
		if (!AppSettings.loggedIn && !AppSettings.enabledFlag
				&& !fromMainScreen) {
			((UIViewAcitivity) (ActivityStack.peekTop().get())).finish();
		}
		// Reset after the check above so a set flag covers only the one login screen it was set
		// for.
		fromMainScreen = false;
		// Compared before clearing because a newer instance may already have replaced the
		// reference in its onCreate; clearing unconditionally would lose that instance.
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen; unless opened from the main screen, it hides the
		// module view of the top ActivityStack activity, with the same cast requirement as in
		// onDestroy.
		chinaClick = false;
		if (!fromMainScreen) {
			((UIViewAcitivity) (ActivityStack.peekTop().get())).getModule()
					.setVisibility(View.GONE);
		}
	}

	private void loadImages() {
		// Fills the gallery list with three drawable ids, autoboxed to Integer as ImageAdapter
		// expects; images stays null in the phone-and-code layout.
		images = new ArrayList();
		images.add(ResourceIndex.lookupId("R.drawable.login_image1"));
		images.add(ResourceIndex.lookupId("R.drawable.login_image2"));
		images.add(ResourceIndex.lookupId("R.drawable.login_image3"));
	}

	private void setupDefaultLayout() {

		// mainLayout has to be found first because its ViewTreeObserver receives the
		// LoginLayoutListener, which is called on global layout passes of the view tree.
		mainLayout = (LinearLayout) findViewById(ResourceIndex.lookupId("R.id.login_main_layout"));
		xieyiTextView = (TextView) findViewById(ResourceIndex.lookupId("R.id.login_xieyi_txt_click"));
		xieyiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyiTextView.setOnClickListener(new UserAgreementClickListener(this));
		keepLoginCheckBox = (CheckBox) findViewById(ResourceIndex.lookupId("R.id.checkBox"));
		keepLoginCheckBox
				.setOnCheckedChangeListener(new LoginCheckChangeListener(this));

		gallery = (Gallery) findViewById(ResourceIndex.lookupId("R.id.login_gallery"));

		ViewTreeObserver vto = mainLayout.getViewTreeObserver();
		vto
				.addOnGlobalLayoutListener(new LoginLayoutListener(this));
		qqImageView = (SpotliveImageView) findViewById(ResourceIndex.lookupId("R.id.login_qq"));
		facebookImageView = (SpotliveImageView) findViewById(ResourceIndex
				.lookupId("R.id.login_facebook"));
		googleImageView = (SpotliveImageView) findViewById(ResourceIndex
				.lookupId("R.id.login_google"));
		smsImageView = (SpotliveImageView) findViewById(ResourceIndex
				.lookupId("R.id.login_sms"));

		qqLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.login_qq_layout"));
		googleLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.login_google_layout"));
		facebookLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.login_facebook_layout"));
		smsLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.login_sms_layout"));

		int padding = (int) AppUtils.scaleByScreen(20, 0, 0);

		qqLayout.setPadding(padding, padding, padding, padding);
		googleLayout.setPadding(padding, padding, padding, padding);
		facebookLayout.setPadding(padding, padding, padding, padding);
		smsLayout.setPadding(padding, padding, padding, padding);
		// Mode 0 hides the Facebook and Google entries, and any other value hides the SMS entry;
		// QQ stays visible in both cases.
		if (AppSettings.defaultMode == 0) {
			facebookLayout.setVisibility(View.GONE);
			googleLayout.setVisibility(View.GONE);
		} else {
			smsLayout.setVisibility(View.GONE);
		}

		qqImageView.setImageResource(ResourceIndex
				.lookupId("R.drawable.login_qq"));
		facebookImageView.setImageResource(ResourceIndex
				.lookupId("R.drawable.login_facebook"));
		googleImageView.setImageResource(ResourceIndex
				.lookupId("R.drawable.login_google"));
		smsImageView.setImageResource(ResourceIndex
				.lookupId("R.drawable.login_message"));
		smsImageView.setOnClickListener(new SmsLoginClickListener(this));
		qqImageView.setOnClickListener(new QqLoginClickListener(this));
		facebookImageView
				.setOnClickListener(new FacebookLoginClickListener(this));
		googleImageView.setOnClickListener(new GoogleLoginClickListener(this));
	}

	LinearLayout mainLayout;

	/**
	 * Empties introduce_layout_dots before adding count dot images showing slide_other, so calling
	 * it again never stacks dots; showDots(3) leaves exactly three, and 0 or a negative count
	 * leaves the row empty.
	 */
	void showDots(int count) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		introduce_layout_dots.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dotImageView = new ImageView(this);
			dotImageView
					.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
			dotImageView.setPadding(3, 3, 3, 3);

			introduce_layout_dots.addView(dotImageView,
					layoutParams);
			dotImageView.setImageResource(ResourceIndex
					.lookupId("R.drawable.slide_other"));

		}

	}

	/**
	 * Guard against repeated starts. It is set by startLogin and stays true until the delayed
	 * runnable posted there runs one second later.
	 */
	boolean isClick = false;

	final void startLogin(String url) {
		// A second call within that second returns at once, even if the first call stopped at the
		// terms prompt instead of opening the page.
		if (isClick)
			return;
		isClick = true;

		// clear the click guard again after one second
		final Handler handler = new Handler();
		handler.postDelayed(new ResetLoginFlagRunnable(this), 1000);

		// In the default layout chinaLayoutReady is false, so the call stops here: the terms link
		// turns red and shakes, and LoginActivity is not started.
		if (!chinaLayoutReady) {
			xieyiTextView.setTextColor(Color.RED);
			Animation shakeX = AnimationUtils.loadAnimation(this,
					ResourceIndex.lookupId("R.anim.shake"));
			xieyiTextView.startAnimation(shakeX);
			return;
		}
		// The url reaches LoginActivity under the extra key weburl.
		Intent intent = new Intent();
		intent.putExtra("weburl", url);
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPause7() {
		finish();
	}
}
