/*
 * Builds a compact "get SMS code" control: once inflated from XML it loads its own layout, sizes
 * itself to a quarter of the screen width and hands clicks to SmsCodeClickListener. SendCodeTask,
 * when executed, shows the progress bar while it posts the phone number to the server's SMS
 * verification endpoint. A zero result code disables the button and starts the countdown through
 * SmsCodeCountdownHandler. Every other outcome shows a toast and calls the callback's
 * onCountdownFinished. The callback must be set before any send finishes or the button is reset,
 * because it is used without a null check.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ValidationUtils;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeForSMSButton extends LinearLayout {

	Context context;
	TextView_Login getCodeButton;
	LinearLayout container;
	/**
	 * Supplied by setCallback or setOnGetCodeListener, and called by resetButton and by each
	 * SendCodeTask outcome except a zero result.
	 */
	SmsCodeCallback callback;

	public GetCodeForSMSButton(Context context) {
		super(context);
		this.context = context;
	}

	public GetCodeForSMSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	String buttonText;
	String phoneNumber;
	int buttonWidth;
	/**
	 * Seconds for one cooldown; resetButton sets it back to 120 each time the button is
	 * re-enabled.
	 */
	int countdownSeconds = 120;
	String secondsSuffix = " 秒";
	boolean counting = false;
	/**
	 * Countdown ticks are driven through this handler; beginCooldown queues its first message,
	 * what 1, 200 ms later.
	 */
	final Handler handler = new SmsCodeCountdownHandler(this);
	ProgressBar progressBar;

	/**
	 * Runs after a successful send: it disables the button so it takes no further clicks, then
	 * queues message 1 on the handler after 200 ms.
	 */
	private void beginCooldown() {
		counting = false;
		if (getCodeButton.isEnabled())
			getCodeButton.setEnabled(false);
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 200);
	}

	/**
	 * Sets counting and then immediately re-enables the button through resetButton, which notifies
	 * the callback first.
	 */
	public void startCountdown() {
		counting = true;
		resetButton();
	}

	/**
	 * Kept in buttonText so resetButton can restore it after a countdown; getCodeButton is only
	 * found in initViews, so this needs inflation to have finished.
	 */
	public void setButtonText(String value) {
		buttonText = value;
		getCodeButton.setText(value);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Called only from onFinishInflate, so a button built with the one-argument constructor and
	 * never inflated keeps getCodeButton and progressBar null.
	 */
	private void initViews() {

		container = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.login_for_china_code_btn"),
				null);

		addView(container);

		progressBar = (ProgressBar) container
				.findViewById(ResourceIndex
						.lookupId("R.id.login_for_china_getcodebar"));
		// For example, a 1080 px wide screen gives a 270 px wide container.
		buttonWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;

		getCodeButton = (TextView_Login) container
				.findViewById(ResourceIndex
						.lookupId("R.id.login_for_china_getcodebtn"));

		container.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The button wraps its text and is centred inside the fixed-width container by the gravity
		// set below.
		getCodeButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		container.setGravity(Gravity.CENTER);
		getCodeButton.setTextSize(AppUtils.scaleByScreen(12, 0, 0));
		getCodeButton.setTextColor(Color.WHITE);
		getCodeButton.setSingleLine();

		// Stays hidden until SendCodeTask's onPreExecute shows it for the length of a request.
		progressBar.setVisibility(View.GONE);

		getCodeButton.setOnClickListener(new SmsCodeClickListener(this));

	}

	/**
	 * Cleared in onPostExecute for every outcome, success or failure.
	 */
	boolean sending = false;

	/**
	 * Notifies the callback, re-enables the button, restores the text saved by setButtonText and
	 * sets the count back to 120.
	 */
	final void resetButton() {
		callback.onCountdownFinished();
		getCodeButton.setEnabled(true);
		getCodeButton.setText(buttonText);
		countdownSeconds = 120;
	}

	/**
	 * Both checks must pass: ValidationUtils.isValid first, then a length of exactly 11, so a 10-
	 * or 12-character string returns false.
	 */
	final boolean isValidPhone(String phoneText) {
		if (!ValidationUtils.isValid(phoneText)) {
			return false;
		}
		if (phoneText.length() != 11) {
			return false;
		}
		return true;
	}

	/**
	 * Runs one SMS code request off the UI thread; its fields shadow the outer phoneNumber and
	 * context with the values passed in.
	 */
	class SendCodeTask extends AsyncTask<String, Void, HttpResponseResult> {

		String phoneNumber;
		Context context;

		public SendCodeTask(String phoneNumber, Context context) {
			this.phoneNumber = phoneNumber;
			this.context = context;
		}

		String requestUrl;

		@Override
		protected HttpResponseResult doInBackground(String... params) {
			// The endpoint is the configured server URL plus /mob-user/sms-verification; a
			// LoginRequest built from the phone number applies its headers to the POST, which
			// AppUtils.postForm then sends.
			requestUrl = AppSettings.serverUrl
					+ "/mob-user/sms-verification";
			HttpPost httpPost = new HttpPost(requestUrl);
			LoginRequest request = new LoginRequest(phoneNumber);
			request.applyHeaders(httpPost, null);
			return AppUtils.postForm(httpPost, context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(HttpResponseResult result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			sending = false;
			// Only a status code of 0 leads to parsing the body; any other code falls to the
			// generic failure toast in the else branch.
			if (result.getStatusCode() == 0) {
				try {
					JSONObject response = new JSONObject(result.getBody());
					int resp = response.getInt("result");
					String msg = "";
					// Result 0 is the only case that starts the cooldown; 1, 2 and any other value
					// each show their own message and call onCountdownFinished instead.
					switch (resp) {
					case 0:
						msg = AppUtils.getStringById(context,
								ResourceIndex
										.lookupId("R.string._short_code_send_notes_"));
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

						beginCooldown();
						break;
					case 1:
						msg = AppUtils.getStringById(context,
								ResourceIndex
										.lookupId("R.string._short_has_send_"));
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						callback.onCountdownFinished();
						break;
					case 2:
						msg = AppUtils.getStringById(context,
								ResourceIndex
										.lookupId("R.string._invalid__phone_"));
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						callback.onCountdownFinished();
						break;
					default:
						msg = AppUtils.getStringById(context,
								ResourceIndex
										.lookupId("R.string._short_send_failure_"));
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						callback.onCountdownFinished();
						break;
					}

				} catch (JSONException e) {
					// A body that is not JSON, or has no integer result, ends here and is handled
					// like an unknown result.
					e.printStackTrace();
					callback.onCountdownFinished();
					String msg = AppUtils.getStringById(context,
							ResourceIndex
									.lookupId("R.string._short_send_failure_"));
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			} else {
				callback.onCountdownFinished();
				String msg = AppUtils.getStringById(context,
						ResourceIndex
								.lookupId("R.string._short_send_failure_"));
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * onCountdownFinished is called from resetButton and from each SendCodeTask outcome except
	 * result 0; onInvalidPhone has an empty default, so implementers may leave it out.
	 */
	public interface SmsCodeCallback {
		String getPhoneNumber();

		void onCountdownFinished();

		default void onInvalidPhone() {
		}
	}

	public void setCallback(SmsCodeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Alias of setCallback.
	 */
	public void setOnGetCodeListener(SmsCodeCallback callback) {
		setCallback(callback);
	}

}
