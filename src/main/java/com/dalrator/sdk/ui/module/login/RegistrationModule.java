/*
 * Builds a registration form screen and sends its two requests. bindEntry inflates the layout and
 * wires the logo, verify and submit controls to small listener classes. Verify runs
 * RegistrationTask type 0 to ask whether the phone number is taken. Submit validates all six
 * fields, then runs type 1 to post the signup JSON with an avatar file. Each outcome appears in a
 * MessageDialog, whose close callbacks clear fields or finish the activity.
 */
package com.dalrator.sdk.ui.module.login;

import static com.dalrator.sdk.engine.ResourceIndex.lookupId;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.broker.request.PhoneRequest;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.MessageDialog;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationModule extends SpotliveModule {
	Bitmap avatarBitmap;
	/**
	 * Path of the chosen avatar, which is sent as the "avatar" part on signup. Only onEmptyHint
	 * sets it, and only with a non-null path.
	 */
	String avatarPath;
	RegistrationItemView phoneItem;
	RegistrationItemView passwordItem;
	RegistrationItemView confirmPasswordItem;
	RegistrationItemView companyNameItem;
	RegistrationItemView companyAddressItem;
	RegistrationItemView emailItem;

	AyButton checkButton;

	SpotliveImageView logoImage;
	int logoSize;
	LinearLayout.LayoutParams logoParams;
	RelativeLayout_Login submitLayout;
	TextView_Login submitText;
	RegistrationTask registrationTask;

	LinearLayout registrationLayout;

	/**
	 * Copies of the form values made by validateForm (and, for phone only, by requestPhoneCode).
	 * The requests read these copies, not the views.
	 */
	String phone;
	String password;
	String confirmPassword;
	String companyName;
	String companyAddress;
	String email;

	private final int initialState = 0;

	public RegistrationModule(Context context) {
		super(context);
	}

	/**
	 * Built during construction, so this Handler binds to the Looper of the thread that creates
	 * the module. onEmptyHint posts to it, so the avatar is decoded and shown on that thread.
	 */
	final Handler handler = new RegistrationHandler(this);

	@Override
	public void bindEntry(EngineEvent entry) {
		initViews();
	}

	private void initViews() {

		registrationLayout = (LinearLayout) View.inflate(context, lookupId("R.layout.registration_screen"), null);
		showSlide();
		hasSlideLayout.addView(registrationLayout, fullParams);
		contentFrame.setBackgroundColor(getResources().getColor(lookupId("R.color.login_china_bg_color")));

		// The logo side is 5/16 of the screen width in integer math. For example, a 1080 px screen
		// gives 5400 / 16 = 337, and the handler uses the same size for the thumbnail crop.
		logoSize = SpotliveTabBarRootActivity.getScreenWidth() * 5 / 16;
		logoParams = new LinearLayout.LayoutParams(logoSize, logoSize);
		logoImage = (SpotliveImageView) registrationLayout.findViewById(lookupId("R.id.registration_logo"));
		logoImage.setLayoutParams(logoParams);
		logoImage.setOnClickListener(new CameraClickListener(this));

		submitLayout = (RelativeLayout_Login) registrationLayout.findViewById(lookupId("R.id.registration_submit_layout"));
		submitText = (TextView_Login) registrationLayout.findViewById(lookupId("R.id.registration_submit"));
		// The submit layout and its text both call submitRegistration, so a tap on either starts
		// the same submission.
		submitLayout.setOnClickListener(new SubmitLayoutClickListener(this));
		submitText.setOnClickListener(new SubmitTextClickListener(this));

		checkButton = (AyButton) registrationLayout.findViewById(lookupId("R.id.registration_check"));
		phoneItem = (RegistrationItemView) registrationLayout.findViewById(lookupId("R.id.registration_tel"));
		passwordItem = (RegistrationItemView) registrationLayout.findViewById(lookupId("R.id.registration_psd"));
		confirmPasswordItem = (RegistrationItemView) registrationLayout.findViewById(lookupId("R.id.registration_psd_again"));
		companyNameItem = (RegistrationItemView) registrationLayout.findViewById(lookupId("R.id.registration_company_name"));
		companyAddressItem = (RegistrationItemView) registrationLayout.findViewById(lookupId("R.id.registration_company_address"));
		emailItem = (RegistrationItemView) registrationLayout.findViewById(lookupId("R.id.registration_email"));

		checkButton.setTitle("验  证");
		checkButton.setBackgroundResources(lookupId("R.drawable.back_bg_unseclect"), lookupId("R.drawable.back_bg_seclect"),
				-1, -1);
		checkButton.setOnClickListener(new CheckClickListener(this));

		logoImage.setImageResource(lookupId("R.drawable.about"));

		phoneItem.setTopStyle(0);
		phoneItem.setTitle("手机号");
		passwordItem.setTitle("密        码");
		confirmPasswordItem.setTitle("验证密码");
		companyNameItem.setTitle("企业名称");
		companyAddressItem.setTitle("企业地址");
		emailItem.setTitle("用户邮箱");

		phoneItem.setHint("请填写正确的手机号码");
		passwordItem.setHint("六位有效数字");
		confirmPasswordItem.setHint("六位有效数字");
		companyNameItem.setHint("请输入");
		companyAddressItem.setHint("请输入");
		emailItem.setHint("用于获取验证链接");

		passwordItem.setItemStyle(1);
		confirmPasswordItem.setItemStyle(1);
		companyNameItem.setItemStyle(1);
		companyAddressItem.setItemStyle(1);
		emailItem.setItemStyle(1);

		phoneItem.setInputType(2);
		passwordItem.setInputType(129);
		confirmPasswordItem.setInputType(129);
		companyNameItem.setInputType(1);
		companyAddressItem.setInputType(1);
		emailItem.setInputType(32);
	}

	/**
	 * requestType picks the call: 0 checks the phone at checkUsernameUrl, and 1 posts the signup
	 * form to signupUrl. Callers create a new instance for each request, because an AsyncTask can
	 * be executed only once.
	 */
	class RegistrationTask extends AsyncTask {

		// 供对话框回调访问外部模块
		final RegistrationModule module = RegistrationModule.this;

		LoadingDialog loadingDialog;
		MessageDialog dialog;
		int requestType = 0;

		public RegistrationTask(int type) {
			requestType = type;
			dialog = new MessageDialog(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives a String[] as its varargs array, so the runtime type here is
			// String[] and the cast holds.
			return executeRequest((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread. A null result, such as one from an unknown requestType, ends
			// in the log-only branch of handleResult.
			handleResult((HttpResponseResult) result);
		}

		protected HttpResponseResult executeRequest(String... params) {
			HttpResponseResult result = null;
			switch (requestType) {
			case 0:
				HttpPost postReq = new HttpPost(ApiConfig.checkUsernameUrl);
				new PhoneRequest(phone).applyHeaders(postReq, null);
				result = AppUtils.postForm(postReq, context);
				break;
			case 1:
				postReq = new HttpPost(ApiConfig.signupUrl);
				new BaseRequest().applyHeaders(postReq, null);

				// A single file part named "avatar" pointing at avatarPath, sent with a "signup"
				// text field built by buildSignupParams.
				List<FormPart> parts = new ArrayList<FormPart>();
				FormPart part = new FormPart();
				part.name = "avatar";
				part.path = avatarPath;
				parts.add(part);
				result = AppUtils.postMultipart(postReq, parts, buildSignupParams());
				break;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context, 0);
			}
			loadingDialog.show();
		}

		/**
		 * Dismisses the loading dialog. Only a non-null result with status 0 is parsed; anything
		 * else is only logged.
		 */
		protected void handleResult(HttpResponseResult result) {
			super.onPostExecute(result);

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (result != null && result.getStatus() == 0) {

				switch (requestType) {
				case 0:
					DebugLog.log("RegistrationResult", "state_check_userName-->" + result.getBody());

					// 判断用户名是否可注册
					try {
						JSONObject resultobj = new JSONObject(result.getBody());
						// Without a "reserved" key nothing is shown. A value of 1 warns that the
						// account exists, and closing that dialog clears the phone field. 0 or any
						// other integer reports the number as free. A malformed body only prints a
						// stack trace.
						if (resultobj.has("reserved")) {
							int resultCode = resultobj.getInt("reserved");
							switch (resultCode) {
							case 1:
								dialog.setCloseCallback(new ExistingAccountCallback(this));
								dialog.showMessage(null, "此账号已经存在");
								break;
							case 0:
							default:
								dialog.showMessage(null, "此账号可以用来注册");
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					DebugLog.log("RegistrationResult", "state_signup-->" + result.getBody());

					// 注册时服务器返回值的逻辑判断
					try {
						JSONObject resultobj = new JSONObject(result.getBody());
						// Only error 0 with result.loginKind 2 shows anything: the server's title
						// and message, followed by SignupSuccessCallback when the dialog closes.
						// Other codes end silently, and a missing title or message throws into the
						// catch with no dialog.
						if (resultobj.has("error")) {
							int errorCode = resultobj.getInt("error");
							switch (errorCode) {
							case 0:
								if (resultobj.has("result")) {
									JSONObject resultobj2 = resultobj.getJSONObject("result");
									if (resultobj2.has("loginKind")) {
										int loginKind = resultobj2.getInt("loginKind");
										switch (loginKind) {
										case 2:
											java.lang.String title = resultobj2.getString("title");
											java.lang.String message = resultobj2.getString("message");
											// 显示提示窗口，关闭后清空表单并结束当前页面
											dialog.setCloseCallback(new SignupSuccessCallback(this));
											dialog.showMessage(title, message);
											break;
										case 0:
										case 1:
										default:
											break;
										}
									}
								}
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				}

			} else {
				DebugLog.log("RegistrationResult", "error result-->" + (result != null ? result.getBody() : null));
			}
		}
	}

	/**
	 * Reads only the phone field, and an empty value shows a toast instead of sending a request.
	 * Any previous task reference is replaced by a fresh type-0 task.
	 */
	final void requestPhoneCode() {
		phone = phoneItem.getValue();
		if (openLoginPage(phone)) {
			if (registrationTask != null) {
				registrationTask = null;
			}
			registrationTask = new RegistrationTask(0);
			registrationTask.execute(new String[0]);
		} else {
			Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * validateForm must run first, because it copies the six values that buildSignupParams sends.
	 * For example, passwords "123456" and "123457" pass validation but fail passwordsMatch, which
	 * shows a toast and clears both password boxes.
	 */
	final void submitRegistration() {
		// 点击提交所执行的逻辑
		if (ClickGuard.canClick()) {
			if (!validateForm()) {
				Toast.makeText(context, "请将注册信息填写完整", Toast.LENGTH_SHORT).show();
			} else if (!passwordsMatch()) {
				Toast.makeText(context, "2次输入的密码不一致", Toast.LENGTH_SHORT).show();
				passwordItem.setValue("");
				confirmPasswordItem.setValue("");
			} else {
				if (registrationTask != null) {
					registrationTask = null;
				}
				registrationTask = new RegistrationTask(1);
				registrationTask.execute(new String[0]);
			}
		}
	}

	private boolean passwordsMatch() {
		return passwordItem.getValue().equals(confirmPasswordItem.getValue());
	}

	/**
	 * Refreshes all six stored values before testing any of them. The && chain then stops at the
	 * first empty value.
	 */
	private boolean validateForm() {
		phone = phoneItem.getValue();
		password = passwordItem.getValue();
		confirmPassword = confirmPasswordItem.getValue();
		companyName = companyNameItem.getValue();
		companyAddress = companyAddressItem.getValue();
		email = emailItem.getValue();
		return openLoginPage(phone) && openLoginPage(password) && openLoginPage(confirmPassword) && openLoginPage(companyName)
				&& openLoginPage(companyAddress) && openLoginPage(email);
	}

	/**
	 * Returns one map entry, "signup", holding {appkey, profile}. gender, displayname, age,
	 * firstname and lastname are fixed literals. email, phone, password and the organization come
	 * from validateForm's copies, and confirmPassword is not sent.
	 */
	private Map buildSignupParams() {
		Map map = new HashMap();

		JSONObject obj = new JSONObject();
		try {
			obj.put("appkey", EngineCore.uniKey);
			// profile is attached before it is filled, and the later puts still appear because obj
			// holds this same instance. A JSONException leaves only what was added up to that
			// point.
			JSONObject profileObj = new JSONObject();
			obj.put("profile", profileObj);

			profileObj.put("gender", 1);
			profileObj.put("displayname", "tuser");
			profileObj.put("age", 23);
			profileObj.put("email", email);
			profileObj.put("firstname", "Test");
			profileObj.put("lastname", "User");
			profileObj.put("phone", phone);
			profileObj.put("password", password);

			JSONObject orgObj = new JSONObject();
			orgObj.put("name", companyName);
			orgObj.put("address", companyAddress);

			profileObj.put("organization", orgObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("signup", obj.toString());
		return map;
	}

	/**
	 * True for any value other than the empty string, so input made only of spaces counts as
	 * filled.
	 */
	private boolean openLoginPage(String phone) {
		return !"".equals(phone);
	}

	/**
	 * A null path keeps the previous avatarPath. The message is posted either way, so the handler
	 * redraws from whatever path is stored.
	 */
	@Override
	public void onEmptyHint(String path) {
		super.onEmptyHint(path);
		Message msg = new Message();
		msg.what = 0;
		if (path != null) {
			avatarPath = path;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Queues every view made by initViews on the inherited viewList, then passes registrationTask
	 * to AppUtils.cancelTask. That field is still null if no request was ever started.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(registrationLayout);
		viewList.add(passwordItem);
		viewList.add(confirmPasswordItem);
		viewList.add(companyNameItem);
		viewList.add(companyAddressItem);
		viewList.add(emailItem);
		viewList.add(phoneItem);
		viewList.add(checkButton);
		viewList.add(logoImage);
		viewList.add(submitLayout);
		viewList.add(submitText);
		AppUtils.cancelTask(registrationTask);
	}

}
