/*
 * Shows the signed-in user's profile as a form and, when the static editable flag is set, lets the
 * user change it and post the changes to AppSettings.socialEditUrl. bindEntry builds the views
 * through inflateViews, which fills the form from the profile text held by LoginAdapter, then adds
 * a send button to the title bar. Avatar changes start from an action sheet that launches a camera
 * or gallery activity, while onEmptyHint hands a string to a crop activity and onNotice records a
 * non-null string as imagePath and signals uiHandler. UserInfoTask sends one of five numbered
 * actions in the background and reacts to an "ok" result by showing a toast or by opening or
 * closing the email and phone code panels. Every view field stays null until bindEntry has run.
 */
package com.dalrator.sdk.ui.module.edit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.system.NotificationUtils;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.ValidationUtils;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;
import com.dalrator.sdk.user.DateParser;
import com.dalrator.sdk.user.EmailValidator;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionSheetListener so that showPhotoPicker can pass this module as the sheet's
 * listener and receive the chosen index in onSheetItemClick.
 */
public class EditUserInfoModule extends SpotliveModule implements ActionSheet.ActionSheetListener {
	String maleLabel;
	String femaleLabel;

	RadioGroup genderGroup;
	RadioButton femaleRadio;
	RadioButton maleRadio;
	TextView birthdateView;
	AyEditText firstNameInput;
	AyEditText lastNameInput;
	AyEditText emailInput;
	AyEditText phoneInput;
	AyEditText displayNameInput;
	AyEditText countryInput;
	AyEditText regionInput;
	AyEditText cityInput;
	AyEditText addressInput;
	RelativeLayout emailCheckLayout;
	RelativeLayout phoneCheckLayout;
	SpotliveImageView avatarView;
	Bitmap avatarBitmap;
	String imagePath;
	AyEditText emailCodeInput;
	AyEditText phoneCodeInput;
	/**
	 * Set once in the constructor to one fifth of the screen width, so a 1080-pixel-wide screen
	 * gives 216, and used as both the width and height of the avatar view.
	 */
	int avatarSize;
	AyButton emailVerifyButton;
	AyButton phoneVerifyButton;
	AyButton emailSubmitButton;
	AyButton phoneSubmitButton;
	LinearLayout contentView;
	UserInfo userInfo;
	AyButton titleRightButton;
	TextView displayNameLabel;
	TextView genderLabel;
	TextView emailLabel;
	TextView birthdateLabel;
	TextView phoneLabel;
	TextView countryLabel;
	TextView regionLabel;
	TextView cityLabel;
	TextView addressLabel;
	TextView baseInfoLabel;
	TextView contactInfoLabel;
	TextView addressInfoLabel;

	/**
	 * Scaled from 17 within the range 14 to 18. Labels use this value as it is, and input fields
	 * use it minus 2.
	 */
	int textSize;

	/**
	 * Maps each localized gender label to the code "m" or "f". inflateViews looks up the male
	 * label here to decide which radio button to check for a stored gender.
	 */
	Map genderMap;
	/**
	 * collectUserInfo copies this value unchanged into the new UserInfo. The local variable of the
	 * same name in inflateViews is a separate variable and does not assign it.
	 */
	String gender;
	/**
	 * This flag is static, so it is shared by every instance. It must be set before bindEntry,
	 * because inflateViews and setupSendButton read it only then. Changing it later does not touch
	 * views that are already built.
	 */
	private static boolean editable = false;

	private final int initialState;
	/**
	 * Receives the what = 0 message that onNotice posts each time it is called.
	 */
	final Handler uiHandler;

	/**
	 * The field initializer for dateSetListener has already run by the time this body executes,
	 * since Java runs initializers right after super(context).
	 */
	public EditUserInfoModule(Context context) {
		super(context);
		initialState = 0;
		uiHandler = new PhotoLoadHandler(EditUserInfoModule.this);
		avatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		initGenderLabels();
		float default_text_size = 17f;
		float default_min_text_size = 14f;
		float default_max_text_size = 18f;
		// With scaleSize keeping the result between 14 and 18, textSize ends up in that range, and
		// input fields get 12 to 16.
		textSize = (int) AppUtils.scaleSize(default_text_size, default_min_text_size, default_max_text_size);
	}

	/**
	 * Keys come from string resources. If both resources returned the same text, the second put
	 * would replace the first, leaving one entry that maps to "f".
	 */
	private void initGenderLabels() {
		if (genderMap == null) {
			genderMap = new HashMap();
		}
		
		maleLabel = getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_sex_m"));
		femaleLabel = getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_sex_f"));

		genderMap.put(maleLabel, "m");
		genderMap.put(femaleLabel, "f");
	}

	/**
	 * Because the flag is static, the value applies to every instance the next time bindEntry
	 * runs.
	 */
	public static void setEditable(boolean mEditable) {
		editable = mEditable;
	}

	/**
	 * inflateViews fills every view field. collectUserInfo, the verification show and hide methods
	 * and the validity checks all dereference those fields, so none of them can run before this
	 * method.
	 */
	@Override
	public void bindEntry(EngineEvent event) {
		initModuleView();
		this.setModuleTitle(getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_screentitle")));
		inflateViews();
		setupSendButton();
	}

	/**
	 * When editable is false, titleRightButton is never looked up and stays null.
	 */
	private void setupSendButton() {
		if (editable) {
			titleRightButton = (AyButton) this.titleBar.findViewById(ResourceIndex.getResourceId("R.id.title_right"));
			titleRightButton.setVisibility(View.VISIBLE);
			titleRightButton.setButtonText(getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_send")));
			titleRightButton.setOnClickListener(new UploadClickListener(this));
		}
	}
	
	/**
	 * Builds a new UserInfo from the trimmed text of each input. It takes the birthdate as the
	 * displayed text, which UserInfoTask later converts with DateParser, and leaves the
	 * verification code unset.
	 */
	final UserInfo collectUserInfo() {
		UserInfo user = new UserInfo();
		user.setFirstname(firstNameInput.getText().toString().trim());
		user.setLastname(lastNameInput.getText().toString().trim());
		user.setEmail(emailInput.getText().toString().trim());
		user.setPhone(phoneInput.getText().toString().trim());
		user.setDisplayName(displayNameInput.getText().toString().trim());
		user.setGender(gender);
		user.setBirthdate(birthdateView.getText().toString().trim());
		user.setCountry(countryInput.getText().toString().trim());
		user.setRegion(regionInput.getText().toString().trim());
		user.setCity(cityInput.getText().toString().trim());
		user.setAddress(addressInput.getText().toString().trim());
		return user;
	}

	/**
	 * Appends the module's views and labels to the inherited viewList after the superclass release
	 * has run.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(avatarView);
		viewList.add(firstNameInput);
		viewList.add(lastNameInput);
		viewList.add(emailInput);
		viewList.add(phoneInput);
		viewList.add(displayNameInput);
		viewList.add(countryInput);
		viewList.add(regionInput);
		viewList.add(cityInput);
		viewList.add(addressInput);
		viewList.add(femaleRadio);
		viewList.add(maleRadio);
		viewList.add(emailVerifyButton);
		viewList.add(emailSubmitButton);
		viewList.add(phoneVerifyButton);
		viewList.add(phoneSubmitButton);
		viewList.add(emailCodeInput);
		viewList.add(phoneCodeInput);
		viewList.add(emailCheckLayout);
		viewList.add(phoneCheckLayout);
		viewList.add(birthdateView);

		viewList.add(baseInfoLabel);
		viewList.add(displayNameLabel);
		viewList.add(genderLabel);
		viewList.add(birthdateLabel);
		viewList.add(contactInfoLabel);
		viewList.add(emailLabel);
		viewList.add(phoneLabel);
		viewList.add(addressInfoLabel);
		viewList.add(countryLabel);
		viewList.add(regionLabel);
		viewList.add(cityLabel);
		viewList.add(addressLabel);
		viewList.add(contentView);
	}

	/**
	 * Inputs are set 2 units smaller than the labels, so a textSize of 17 gives 15. The birthdate
	 * view also gets the same scaled padding on all four sides.
	 */
	private void applyTextSizes() {
		firstNameInput.setTextSize(textSize - 2);
		lastNameInput.setTextSize(textSize - 2);
		lastNameInput.setTextSize(textSize - 2);
		phoneInput.setTextSize(textSize - 2);
		displayNameInput.setTextSize(textSize - 2);
		birthdateView.setTextSize(textSize - 2);
		birthdateView.setTextSize(textSize - 2);
		int padding = (int) AppUtils.scaleSize(20f, 0f, 0f);
		birthdateView.setPadding(padding, padding, padding, padding);
		regionInput.setTextSize(textSize - 2);
		cityInput.setTextSize(textSize - 2);
		addressInput.setTextSize(textSize - 2);
		emailCodeInput.setTextSize(textSize - 2);
		phoneCodeInput.setTextSize(textSize - 2);
		countryInput.setTextSize(textSize - 2);
		femaleRadio.setTextSize(textSize - 2);
		maleRadio.setTextSize(textSize - 2);
		emailInput.setTextSize(textSize - 2);
	}

	/**
	 * Must run after contentView is inflated, because every lookup here searches that layout. A
	 * missing id would make the setTextSize calls below throw.
	 */
	private void initLabelViews() {
		baseInfoLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_baseinfo"));
		displayNameLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_displayName_txt"));
		genderLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_gender_txt"));
		birthdateLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_birthdate_txt"));
		contactInfoLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_contactinfo"));
		emailLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_email_txt"));
		phoneLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_phone_txt"));
		addressInfoLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_addressinfo"));
		countryLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_country_txt"));
		regionLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_region_txt"));
		cityLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_city_txt"));
		addressLabel = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_address_txt"));

		baseInfoLabel.setTextSize(textSize);
		displayNameLabel.setTextSize(textSize);
		birthdateLabel.setTextSize(textSize);
		contactInfoLabel.setTextSize(textSize);
		phoneLabel.setTextSize(textSize);
		addressInfoLabel.setTextSize(textSize);
		countryLabel.setTextSize(textSize);
		regionLabel.setTextSize(textSize);
		cityLabel.setTextSize(textSize);
		addressLabel.setTextSize(textSize);
		genderLabel.setTextSize(textSize);
		emailLabel.setTextSize(textSize);
	}

	/**
	 * Called when action "2" succeeds. It locks the email input while the code panel is open.
	 * hideEmailVerification undoes each step and also clears any typed code.
	 */
	private void showEmailVerification() {
		emailCheckLayout.setVisibility(View.VISIBLE);
		emailVerifyButton.setVisibility(View.GONE);
		emailInput.setEnabled(false);
	}

	private void hideEmailVerification() {
		emailCheckLayout.setVisibility(View.GONE);
		emailVerifyButton.setVisibility(View.VISIBLE);
		emailInput.setEnabled(true);
		emailCodeInput.setText("");
	}

	/**
	 * Called when action "3" succeeds. It mirrors the email version for the phone field.
	 * hidePhoneVerification is called when action "5" succeeds.
	 */
	private void showPhoneVerification() {
		phoneCheckLayout.setVisibility(View.VISIBLE);
		phoneVerifyButton.setVisibility(View.GONE);
		phoneInput.setEnabled(false);
	}

	private void hidePhoneVerification() {
		phoneCheckLayout.setVisibility(View.GONE);
		phoneVerifyButton.setVisibility(View.VISIBLE);
		phoneInput.setEnabled(true);
		phoneCodeInput.setText("");
	}

	/**
	 * Both tests must pass. A 10-character entry fails on length whatever isPhoneNumber returns,
	 * and the 11-character LengthFilter on phoneInput keeps entries from ever being longer.
	 */
	final boolean isPhoneValid() {
		String phone = phoneInput.getText().toString().trim();
		return ValidationUtils.isPhoneNumber(phone) && phone.length() == 11;
	}

	final boolean isEmailValid() {
		String email = emailInput.getText().toString().trim();
		return EmailValidator.isValid(email);
	}

	/**
	 * Created in a field initializer with this module as its argument, so it exists before the
	 * constructor body runs and is shared by every picker that createDatePicker builds.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * The picker always opens at the current date, not at the stored birthdate. Calendar.MONTH is
	 * zero-based, which matches what DatePickerDialog expects.
	 */
	private DatePickerDialog createDatePicker() {
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePicker = new DatePickerDialog(context, dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return datePicker;
	}

	final void showDatePicker() {
		createDatePicker().show();
	}

	private void inflateViews() {
		// The layout is inflated without a parent and then added to the inherited hasSlideLayout
		// using fullParams.
		contentView = (LinearLayout) View.inflate(context, ResourceIndex.getResourceId("R.layout.edit_userinfo"), null);

		hasSlideLayout.addView(contentView, fullParams);

		initLabelViews();
		emailCheckLayout = (RelativeLayout) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_check_layout"));
		phoneCheckLayout = (RelativeLayout) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_check_phone_layout"));
		avatarView = (SpotliveImageView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_img"));
		// The avatar is given square layout parameters of avatarSize by avatarSize.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		avatarView.setLayoutParams(layoutParams);
		firstNameInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_first_name"));
		emailInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_email"));

		emailCodeInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_check_email_number"));
		phoneCodeInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_check_phone_number"));

		phoneVerifyButton = (AyButton) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_check_phone"));
		phoneVerifyButton.setButtonText(getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_set_phone")));
		phoneVerifyButton.setOnClickListener(new PhoneSubmitListener(this));

		phoneSubmitButton = (AyButton) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_send_check_phone_request"));
		phoneSubmitButton.setButtonText(getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_edit_ok")));
		phoneSubmitButton.setOnClickListener(new NameSubmitListener(this));

		emailVerifyButton = (AyButton) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_check_email"));
		emailVerifyButton.setButtonText(getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_set_phone")));
		emailVerifyButton.setOnClickListener(new EmailSubmitListener(this));

		emailSubmitButton = (AyButton) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_send_check_email_request"));
		emailSubmitButton.setButtonText(getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_edit_ok")));
		emailSubmitButton.setOnClickListener(new OtherFieldSubmitListener(this));

		lastNameInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_last_name"));
		phoneInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_phone"));
		// The limit of 11 characters matches the exact length that isPhoneValid requires.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		displayNameInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_displayName"));
		this.genderGroup = (RadioGroup) contentView.findViewById(ResourceIndex.getResourceId("R.id.radiogroup_gender"));
		femaleRadio = (RadioButton) contentView.findViewById(ResourceIndex.getResourceId("R.id.radiobutton_f"));
		maleRadio = (RadioButton) contentView.findViewById(ResourceIndex.getResourceId("R.id.radiobutton_m"));
		birthdateView = (TextView) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_birthdate"));
		countryInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_country"));
		regionInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_region"));
		cityInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_city"));
		addressInput = (AyEditText) contentView.findViewById(ResourceIndex.getResourceId("R.id.edit_userinfo_address"));

		// Enabled states follow the static flag as it is at this moment. Changing the flag later
		// does not affect these views.
		avatarView.setEnabled(editable);
		firstNameInput.setEnabled(editable);
		emailInput.setEnabled(editable);
		lastNameInput.setEnabled(editable);
		phoneInput.setEnabled(editable);
		displayNameInput.setEnabled(editable);
		birthdateView.setEnabled(editable);
		birthdateView.setClickable(editable);
		countryInput.setEnabled(editable);
		regionInput.setEnabled(editable);
		cityInput.setEnabled(editable);
		addressInput.setEnabled(editable);

		femaleRadio.setEnabled(editable);
		maleRadio.setEnabled(editable);

		// Must come after every input has been looked up, because applyTextSizes calls methods on
		// each one.
		applyTextSizes();

		birthdateView.setOnClickListener(new SaveClickListener(this));
		this.genderGroup.setOnCheckedChangeListener(new RadioChangeListener(this));

		// If there is no stored profile, or it does not parse, the fields stay empty, no avatar is
		// loaded, the avatar gets no click listener, and setVerifyButtonsVisible is not called.
		String userInfo = LoginAdapter.getUserInfoValue();
		if (userInfo != null) {
			this.userInfo = UserInfo.parseUserInfo(userInfo);
			if (this.userInfo != null) {
				
				// For an account whose provider is "SmsLogin", the phone field is locked and its
				// verify button is hidden whatever the editable flag is.
				if (this.userInfo.getProvider().equals("SmsLogin")) {
					phoneInput.setEnabled(false);
					phoneVerifyButton.setVisibility(View.GONE);
				}
				
				// a positive numeric avatar value is an uploaded image id, anything else is used as a URL
				String avatar = this.userInfo.getAvatar();
				// A null or non-numeric avatar throws inside parseInt. The exception is swallowed
				// and the value stays 0, so "42" takes the image-request path while "0", "-3" or
				// "abc" fall back to getAvatarURL.
				int avatarResId = 0;
				try {
					avatarResId = Integer.parseInt(avatar);
				} catch (Exception e) {
				}
				if (avatarResId > 0) {
					// The request uses the user's id as a string together with fixed arguments.
					// Both load paths show the profile drawable until an image is available.
					ImageRequest request = AppUtils.createRequestParams(this.userInfo.getId() + "", "1", AppSettings.screenSizeKey, "avatar", "0_0");
					String uri = AppUtils.buildItemImageUrl(null, avatar, request);
					avatarView.load("true", uri, request, null, ResourceIndex.getResourceId("R.drawable.profile"));
				} else {
					avatarView.load(null, this.userInfo.getAvatarURL(), null, null, ResourceIndex.getResourceId("R.drawable.profile"));
				}

				avatarView.setOnClickListener(new ConfirmClickListener(this));

				String firstname = this.userInfo.getFirstname();
				String lastname = this.userInfo.getLastname();
				String displayname = this.userInfo.getDisplayName();
				// Each text field shows its stored value when it is non-empty, and otherwise shows
				// a fixed English hint in place of text.
				if (firstname != "null" && firstname != null && !"".equals(firstname)) {
					firstNameInput.setText(firstname);
				} else {
					firstNameInput.setHint("firstName");
				}
				if (lastname != "null" && lastname != null && !"".equals(lastname)) {
					lastNameInput.setText(lastname);
				} else {
					lastNameInput.setHint("lastName");
				}
				if (displayname != "null" && displayname != null && !"".equals(displayname)) {
					displayNameInput.setText(displayname);
				} else {
					displayNameInput.setHint("displayName");
				}
				
				String email = this.userInfo.getEmail();
				if (email != "null" && email != null && !"".equals(email)) {
					emailInput.setText(email);
				} else {
					emailInput.setHint("email");
				}
				String phone = this.userInfo.getPhone();
				if (phone != "null" && phone != null && !"".equals(phone)) {
					phoneInput.setText(phone);
				} else {
					phoneInput.setHint("phone");
				}

				// A trimmed "m" checks the male button, and any other non-empty value, such as "f"
				// or "x", checks the female button. A missing or empty gender defaults to male.
				String gender = this.userInfo.getGender();
				DebugLog.log("EditUserInfo", "info.getGender() = " + this.userInfo.getGender());
				if (gender != "null" && gender != null && !"".equals(gender)) {
					if (gender.trim().equals(genderMap.get(maleLabel))) {
						maleRadio.setChecked(true);
					} else {
						femaleRadio.setChecked(true);
					}
				} else {
					maleRadio.setChecked(true);
				}

				// The birthdate is shown as stored. collectUserInfo reads this same text back, so
				// it must be in a format DateParser can parse when action "1" is sent.
				String birthdate = this.userInfo.getBirthdate();
				if (birthdate != "null" && birthdate != null && !"".equals(birthdate)) {
					birthdateView.setText(birthdate);
				} else {
					birthdateView.setHint("birthdate");
				}

				String country = this.userInfo.getCountry();
				if (country != "null" && country != null && !"".equals(country)) {
					countryInput.setText(country);
				} else {
					countryInput.setHint("country");
				}

				String region = this.userInfo.getRegion();
				if (region != "null" && region != null && !"".equals(region)) {
					regionInput.setText(region);
				} else {
					regionInput.setHint("region");
				}

				String city = this.userInfo.getCity();
				if (city != "null" && city != null && !"".equals(city)) {
					cityInput.setText(city);
				} else {
					cityInput.setHint("city");
				}

				String address = this.userInfo.getAddress();
				if (address != "null" && address != null && !"".equals(address)) {
					addressInput.setText(address);
				} else {
					addressInput.setHint("address");
				}
				// Runs only when a profile was parsed, and only hides buttons when the module is
				// not editable.
				setVerifyButtonsVisible(editable);
			}
		}
	}

	/**
	 * Passing true changes nothing. The buttons keep the visibility they already had.
	 */
	private void setVerifyButtonsVisible(boolean mEditable) {
		if (!mEditable) {
			emailVerifyButton.setVisibility(View.GONE);
			emailSubmitButton.setVisibility(View.GONE);
			phoneVerifyButton.setVisibility(View.GONE);
			phoneSubmitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A null event leaves the earlier imagePath in place, but the handler still receives a
	 * message.
	 */
	@Override
	public void onNotice(String event) {
		super.onNotice(event);

		Message msg = new Message();
		msg.what = 0;
		if (event != null) {
			imagePath = event;
		}
		uiHandler.sendMessage(msg);
	}

	/**
	 * Puts the string from event into the intent under "before_crop_image" and starts
	 * CropImageActivity with DazibaoModule.REQUEST_CODE_5. The context must be a FragmentActivity,
	 * or the cast throws.
	 */
	private void openLoginPage(String event) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("before_crop_image", event);
		((FragmentActivity) context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_5);
	}

	@Override
	public void onEmptyHint(String event) {
		super.onEmptyHint(event);
		openLoginPage(event);
	}

	/**
	 * Array order matters: onSheetItemClick treats index 0 as the camera and index 1 as the
	 * gallery picker.
	 */
	String[] photoSourceOptions = { "拍照", "从相册中获取" };

	/**
	 * Casts context to FragmentActivity to get its support fragment manager. This module is
	 * registered as the listener, so a tapped item arrives in onSheetItemClick.
	 */
	final void showPhotoPicker() {
		ActionSheet.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager()).setCancelButtonTitle("Cancel").addButtons(photoSourceOptions)
				.setCancelable(true).setListener(this).show();
	}

	@Override
	public void onSheetStateChanged(ActionSheet actionSheet, boolean show) {
	}

	/**
	 * Index 0 starts DalratorCamera with REQUEST_CODE_2, and index 1 starts a system image pick
	 * from external media with REQUEST_CODE_0. Any other index does nothing.
	 */
	@Override
	public void onSheetItemClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			Intent cameraIntent = new Intent();
			cameraIntent.setClass(context, DalratorCamera.class);
			((FragmentActivity) context).startActivityForResult(cameraIntent, DazibaoModule.REQUEST_CODE_2);
			break;
		case 1:
			Intent imagePick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			((FragmentActivity) context).startActivityForResult(imagePick, DazibaoModule.REQUEST_CODE_0);
			break;
		default:
			break;
		}
	}

	/**
	 * A raw AsyncTask. onPreExecute shows a loading dialog, doInBackground posts on a worker
	 * thread, and onPostExecute passes the result to handleResult on the UI thread. Its userInfo
	 * field shadows the module's field of the same name.
	 */
	class UserInfoTask extends AsyncTask {
		UserInfo userInfo;
		String avatarPath;
		Context context;
		String action;
		LoadingDialog progressDialog;

		public UserInfoTask(UserInfo userInfo, String avatarPath, Context context, String action) {
			this.userInfo = userInfo;
			this.avatarPath = avatarPath;
			this.context = context;
			this.action = action;
		}

		/**
		 * Ignores params. Every input comes from the values captured by the constructor.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return requestUserInfo();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((HttpResponseResult) result);
		}

		// action "1" saves the profile, "2"/"3" request an email/phone code, "4"/"5" bind email/phone with the code
		protected HttpResponseResult requestUserInfo(String... arg) {
			// Every request carries operation "socialInfo" and the action string. Fields are then
			// added depending on which action was chosen.
			Map params = new HashMap();
			params.put("operation", "socialInfo");
			params.put("action", action);
			if (action == "1") {
				params.put("displayName", userInfo.getDisplayName());
				params.put("firstname", userInfo.getFirstname());
				params.put("lastname", userInfo.getLastname());
				params.put("gender", userInfo.getGender());
				// A non-empty birthdate is parsed to milliseconds and sent as whole seconds, so
				// 1000000000000 becomes "1000000000". An empty or null birthdate is sent as "".
				String birthdate = userInfo.getBirthdate();
				if (birthdate == null || "".equals(birthdate)) {
					params.put("birthdate", "");
				} else {
					Long birthdateUnix = DateParser.parse(birthdate);
					params.put("birthdate", "" + (birthdateUnix / 1000l));
				}
				params.put("address", userInfo.getAddress());
				params.put("country", userInfo.getCountry());
				params.put("region", userInfo.getRegion());
				params.put("city", userInfo.getCity());
			} else if (action == "4") {
				params.put("email", userInfo.getEmail());
				params.put("code", userInfo.getCode());
			} else if (action == "1") {
				params.put("phone", userInfo.getPhone());
				params.put("code", userInfo.getCode());
			} else if (action == "2") {
				params.put("email", userInfo.getEmail());
			} else if (action == "3") {
				params.put("phone", userInfo.getPhone());
			} else if (action == "5") {
				params.put("phone", userInfo.getPhone());
				params.put("code", userInfo.getCode());
			}

			HttpPost postRequest = new HttpPost(AppSettings.socialEditUrl);
			new BaseRequest().applyHeaders(postRequest, null);
			// With no avatar path, formParts stays null and postMultipart receives only the text
			// parameters. Otherwise one part is added, named after the file's base name.
			List<FormPart> formParts = null;
			if (avatarPath != null) {
				formParts = new ArrayList<FormPart>();
				FormPart part = new FormPart();

				part.name = new File(avatarPath).getName();
				part.path = avatarPath;
				formParts.add(part);
			}
			// Runs on the worker thread. The returned result goes to onPostExecute unchanged.
			return AppUtils.postMultipart(postRequest, formParts, params);
		}

		/**
		 * The dialog is created on the first run only and shown on the UI thread before
		 * doInBackground begins.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context, 0);
			}
			progressDialog.show();
		}

		/**
		 * The dialog is dismissed before the response is examined. Only a code of 0 is examined
		 * further, and a JSON parse failure only prints a stack trace.
		 */
		protected void handleResult(HttpResponseResult result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			DebugLog.log("EditUserInfo", "修改:" + result.getBody());

			// For actions "1", "2" and "3", a missing or non-"ok" result is silent. Actions "4"
			// and "5" show a toast in that case.
			if (result.getCode() == 0) {
				if (this.action == "1") {
					try {
						JSONObject json = new JSONObject(result.getBody());
						if (json.has("result")) {
							if (json.getString("result").equals("ok")) {
								NotificationUtils.playSound(context, ResourceIndex.getResourceId("R.raw.android_success"));
								Toast.makeText(context, getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_setting_success")), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (this.action == "2") {
					try {
						JSONObject json = new JSONObject(result.getBody());
						if (json.has("result")) {
							if (json.getString("result").equals("ok")) {
								showEmailVerification();
								Toast.makeText(context, getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_has_send_email_code")), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (this.action == "3") {
					try {
						JSONObject json = new JSONObject(result.getBody());
						if (json.has("result")) {
							if (json.getString("result").equals("ok")) {
								showPhoneVerification();
								Toast.makeText(context, getResources().getString(ResourceIndex.getResourceId("R.string.edit_userinfo_string_has_send_phone_code")), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (this.action == "4") {
					try {
						JSONObject json = new JSONObject(result.getBody());
						if (json.has("result")) {
							if (json.getString("result").equals("ok")) {
								hideEmailVerification();
								// The inner userInfo is the task's copy, so this copies the bound
								// email into the module's profile object. Action "5" does the same
								// for the phone.
								EditUserInfoModule.this.userInfo.setEmail(userInfo.getEmail());
							} else {
								Toast.makeText(context, "绑定失败，请检查验证码", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "绑定失败，请检查验证码", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (this.action == "5") {
					try {
						JSONObject json = new JSONObject(result.getBody());
						if (json.has("result")) {
							if (json.getString("result").equals("ok")) {
								EditUserInfoModule.this.hidePhoneVerification();
								EditUserInfoModule.this.userInfo.setPhone(userInfo.getPhone());
							} else {
								Toast.makeText(context, "绑定失败，请检查验证码", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "绑定失败，请检查验证码", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
