/*
 * Second step of phone login. The screen collects the SMS code and a username, and the title bar's
 * right button goes to TelLoginSubmitListener, which starts LoginTask. LoginTask posts phone,
 * username and code to the sign-in endpoint in the background. On result 0 it marks the user
 * logged in, closes the login activity, hides the login view of the top activity's module, resends
 * any pending access request and finishes step one's activity. Results 1 and 2 report code
 * problems, while other results and failed responses show a login failure and blank a stored
 * cookie.
 */
package com.dalrator.sdk.ui.module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.AyRelativeLayout;
import com.dalrator.sdk.ui.view.AyTextView;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class TelLoginStepTwoModule extends SpotliveModule {

	AyEditText codeInput;
	AyEditText usernameInput;

	AyRelativeLayout contentLayout;
	/**
	 * As in step one, 1.5 times this pads the top: a 2400-pixel screen gives 200 and padding 300.
	 */
	int topPadding = SpotliveTabBarRootActivity.displayMetrics.heightPixels / 12;
	int textSize = (int) AppUtils.scaleByScreen(16f, 13f, 18f);

	View rightButton;
	TextView rightButtonText;
	/**
	 * Set by TelLoginSubmitListener when LoginTask starts and cleared in onPostExecute; while
	 * true, login taps are ignored.
	 */
	boolean loggingIn = false;
	LoginTask loginTask;
	AyTextView titleText7;

	public TelLoginStepTwoModule(Context context) {
		super(context);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// The module's views are added to viewList after the base release runs, and a pending
		// login task is passed to cancelTask.
		viewList.add(contentLayout);
		viewList.add(codeInput);
		viewList.add(usernameInput);
		viewList.add(titleText7);
		viewList.add(rightButton);
		viewList.add(rightButtonText);

		AppUtils.cancelTask(loginTask);
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		initViews();

		setTitle3("短信登录");

		rightButton = (View) titleBar.findViewById(ResourceIndex
				.lookupId("R.id.title_right"));
		rightButton.setVisibility(View.VISIBLE);
		rightButtonText = (TextView) titleBar.findViewById(ResourceIndex
				.lookupId("R.id.title_right_name"));
		rightButtonText.setText("登录");
		// The right-hand title button becomes the login control; its listener reads codeInput and
		// usernameInput, which initViews has just set.
		rightButton.setOnClickListener(new TelLoginSubmitListener(this));

	}

	private void initViews() {
		contentLayout = (AyRelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.tel_number_login_two"), null);
		listContainer.setPadding(0, topPadding * 3 / 2, 0, 0);
		contentLayout.setPadding(0, 0, 0, 0);
		listContainer.addView(contentLayout);

		codeInput = (AyEditText) contentLayout.findViewById(ResourceIndex
				.lookupId("R.id.tel_number_login_two_code"));

		usernameInput = (AyEditText) contentLayout.findViewById(ResourceIndex
				.lookupId("R.id.tel_number_login_two_username"));

		titleText7 = (AyTextView) contentLayout.findViewById(ResourceIndex
				.lookupId("R.id.tel_number_login_two_title"));
		titleText7.setTextSize(textSize);

	}

	class LoginTask extends AsyncTask<String, Integer, HttpResponseResult> {
		String url;
		LoadingDialog progressDialog;
		String phone;
		String code;
		String username;
		Context context;

		public LoginTask(String phone, String username, String code,
				Context context) {
			this.phone = phone;
			this.username = username;
			this.context = context;
			this.code = code;
		}

		@Override
		protected HttpResponseResult doInBackground(String... params) {
			url = AppSettings.serverBaseUrl + "/mob-user/signin";
			HttpPost HttpPost = new HttpPost(url);
			Log.d("TelNumberLoginModuleTwo", "url -- >" + url);
			// Phone, username and code go into the request headers through LoginRequest; the phone
			// is the one step one saved in prefs.
			new LoginRequest(phone, username, code).applyHeaders(HttpPost, null);

			HttpResponseResult resultData = AppUtils.postForm(HttpPost, context);

			return resultData;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context, 0);
				progressDialog.show();
			}
		}
		@Override
		protected void onPostExecute(HttpResponseResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// loggingIn is cleared before the result is examined, so every outcome, including an
			// unparsable body, allows another attempt.
			loggingIn = false;
			// Status 0 means a response arrived and its result field decides; any other status
			// takes the failure branch at the bottom.
			if (result.getStatusCode() == 0) {
				int resultInt;
				Log.d("TelNumberLoginModuleTwo", "result code -- >" + result.getStatusCode());
				Log.d("TelNumberLoginModuleTwo", "result -- >" + result.getBody());
				try {
					JSONObject json = new JSONObject(result.getBody());
					resultInt = json.getInt("result");
					switch (resultInt) {
					case 0:
						// Success updates shared static state first: UserInfoModule.loaded becomes
						// false and AppSettings.loggedIn true.
						UserInfoModule.loaded = false;
						AppSettings.loggedIn = true;
						// The login activity is finished and its static reference nulled, so a
						// later success finds nothing to finish.
						if (LoginUiActivity.currentActivity != null) {
							LoginUiActivity.currentActivity.finish();
							LoginUiActivity.currentActivity = null;
						}
						// The cast requires the top of ActivityStack to hold a UIViewAcitivity;
						// that activity's module hides its login view.
						UIViewAcitivity peek = (UIViewAcitivity) ActivityStack
								.peekTop().get();
						peek.getModule().hideLogin();
						// A request held in LoginAdapter is sent again only when both its item and
						// module are set; step one's activity is then finished through the static
						// appContext, and readdTop runs last.
						if (LoginAdapter.currentAccessItem != null
								&& LoginAdapter.currentModule != null)
							EngineCore.instance.sendRequest(
									LoginAdapter.currentAccessItem,
									LoginAdapter.currentModule);

						((Activity) TelLoginStepOneModule.appContext).finish();

						ActivityStack.readdTop();
						break;

					case 1: // 非法的验证码
						Toast.makeText(context, "验证码不匹配", Toast.LENGTH_LONG).show();
						break;

					case 2: // 验证码过期
						Toast.makeText(context, "验证码已过期", Toast.LENGTH_LONG).show();
						break;

					default: // 登陆错误
						Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
						// A result code other than 0, 1 or 2, such as 5, shows the failure toast
						// and resets the stored cookie to an empty string unless it is already
						// empty.
						String oldCookie = EngineCore.prefs.getString(
								"aycookie", "");
						if (oldCookie != null && !oldCookie.equals("")) {
							EngineCore.prefs.edit()
									.putString("aycookie", "")
									.commit();
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else { // 登录错误
				// A non-zero status is handled like an unknown result code: failure toast and
				// stored cookie blanked.
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				String oldCookie = EngineCore.prefs.getString(
						"aycookie", "");
				if (oldCookie != null && !oldCookie.equals("")) {
					EngineCore.prefs.edit()
							.putString("aycookie", "").commit();
				}
			}
		}
	}

}
