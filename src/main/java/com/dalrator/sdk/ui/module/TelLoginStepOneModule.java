/*
 * First step of phone-number login. bindEntry builds a screen with a phone field and turns the
 * title bar's right button into the send button, wired to TelNumberSubmitListener. That listener
 * sets sending and runs SendCodeTask, which posts the phone to the SMS verification endpoint off
 * the main thread. Back on the main thread the task clears sending and handles the result. The
 * constructor's context goes into the static appContext, which the second step casts to an
 * Activity and finishes after a successful login.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.AyRelativeLayout;
import com.dalrator.sdk.ui.view.AyTextView;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class TelLoginStepOneModule extends SpotliveModule {

	/**
	 * Shared with TelLoginStepTwoModule, which finishes it as an Activity, so this module must be
	 * built with an Activity context; each new instance overwrites it.
	 */
	public static Context appContext;
	AyTextView chinaText;
	AyTextView countryCodeText;
	AyEditText phoneInput;
	AyTextView titleText6;
	AyRelativeLayout contentLayout;
	/**
	 * One twelfth of the screen height; initViews pads the list container by 1.5 times this, so a
	 * 1920-pixel screen gives 160 and a top padding of 240.
	 */
	int topPadding = SpotliveTabBarRootActivity.displayMetrics.heightPixels / 12;
	/**
	 * The cast truncates the scaled size, so 15.8 becomes 15.
	 */
	int textSize = (int) AppUtils.scaleByScreen(16f, 13f, 18f);
	
    View rightButton;
    TextView rightButtonText;
	
    /**
     * Set by TelNumberSubmitListener before a request starts and cleared in onPostExecute; while
     * true, taps on send are ignored.
     */
    boolean sending = false;
    SendCodeTask sendTask;
    
	public TelLoginStepOneModule(Context context) {
		super(context);
		appContext = context;
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
		// The module's views, including the title bar button and its label, are added to viewList
		// after the base release, and a pending send task is passed to cancelTask.
		viewList.add(contentLayout);
		viewList.add(titleText6);
		viewList.add(countryCodeText);
		viewList.add(chinaText);
		viewList.add(phoneInput);
		
		viewList.add(rightButton);
		viewList.add(rightButtonText);
		
		AppUtils.cancelTask(sendTask);
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		initViews();
        setTitle3("您的电话");
		
		// The title bar's right-hand button is shown and relabelled as the submit control; its
		// listener reads phoneInput, which initViews sets just before.
		rightButton = (View) titleBar.findViewById(ResourceIndex
                .lookupId("R.id.title_right"));
        rightButton.setVisibility(View.VISIBLE);
        rightButtonText = (TextView) titleBar.findViewById(ResourceIndex
                .lookupId("R.id.title_right_name"));
        rightButtonText.setText("发送");
        rightButton.setOnClickListener(new TelNumberSubmitListener(this));
		
	}
	
	private void initViews() {
		contentLayout = (AyRelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.tel_number_login_one"), null);
		listContainer.setPadding(0,topPadding * 3/2,0,0);
		contentLayout.setPadding(0,0,0,0);
		// The inflated layout has its own padding zeroed, so only the container's top padding
		// offsets it.
		listContainer.addView(contentLayout);
		
		titleText6 = (AyTextView) contentLayout.findViewById(ResourceIndex
                .lookupId("R.id.tel_number_login_one_title"));
		titleText6.setTextSize(textSize);
		phoneInput = (AyEditText) contentLayout.findViewById(ResourceIndex.lookupId("R.id.tel_number_login_one_telphone"));
		countryCodeText = (AyTextView) contentLayout.findViewById(ResourceIndex
				.lookupId("R.id.tel_number_login_one_quhao"));
		countryCodeText.setTextSize(textSize);
		// The country code shown is fixed at +86 and is not read back; the request carries only
		// the typed phone.
		countryCodeText.setText("+86");
		chinaText = (AyTextView)contentLayout.findViewById(ResourceIndex
                .lookupId("R.id.tel_number_login_one_china"));
		chinaText.setTextSize(textSize);
	}
	
	
	/**
	 * An AsyncTask instance runs once, so the listener creates a new SendCodeTask for each
	 * accepted tap, passing the trimmed phone and the module's context.
	 */
	class SendCodeTask extends AsyncTask<String,Integer,HttpResponseResult> {
		String url;
		LoadingDialog progressDialog;
		String phone;
		Context context;
		public SendCodeTask(String phone, Context context) {
			this.phone = phone;
			this.context = context;
		}
		@Override
		protected HttpResponseResult doInBackground(String... params) {
			// The URL is built at run time from the current server base URL, so a change to
			// serverBaseUrl before execution takes effect.
			url = AppSettings.serverBaseUrl + "/mob-user/sms-verification";
			HttpPost HttpPost = new HttpPost(url);
			
			Log.d("TelNumberLoginModuleOne", "url -- >" + AppSettings.serverBaseUrl + "/mob-user/sms-verification" );
			// LoginRequest built from the phone alone sets the post's headers; postForm's result
			// goes unchanged to onPostExecute.
			new LoginRequest(phone).applyHeaders(HttpPost, null);
			HttpResponseResult resultData = AppUtils.postForm(HttpPost, context);
			return resultData;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is created and shown on the main thread before the background
			// work starts.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context, 0);
				progressDialog.show();
			}
		}
		
		@Override
		protected void onPostExecute(HttpResponseResult result) {
			super.onPostExecute(result);
			// The dialog is dismissed first, so it closes on every outcome, including failure
			// toasts.
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Clearing sending for every outcome lets the user tap send again after a failure.
			sending = false;
			// Status code 0 means a response arrived. The body's result field then decides: 0
			// stores the phone and opens step two (100000016), 1 and 2 show their own toasts, and
			// anything else is a failure.
			if (result.getStatusCode() == 0) {
				int resultInt;
				Log.d("TelNumberLoginModuleOne", "result code -- >" + result.getStatusCode());
				Log.d("TelNumberLoginModuleOne", "result -- >" + result.getBody());
				try {
					// A body that is not JSON, or has no integer result, is caught below and shows
					// the same retry toast as an unknown code.
					JSONObject json = new JSONObject(result.getBody());
					resultInt = json.getInt("result");
					switch (resultInt) {
					case 0:
						// The phone is saved under tel_phone because the step-two listener reads
						// it back from prefs to build the login request; commit writes it before
						// step two is loaded.
						EngineCore.prefs.edit().putString("tel_phone", phone).commit();
						loadData(null, null, "100000016", "", null);
						break;

					case 1:
						Toast.makeText(context, "已经发送", Toast.LENGTH_SHORT).show();
						break;
						
					case 2:
						Toast.makeText(context, "无效的手机号码", Toast.LENGTH_SHORT).show();
						break;
						
					default:
						Toast.makeText(context, "获取验证码失败,请重试", Toast.LENGTH_LONG).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "获取验证码失败,请重试", Toast.LENGTH_LONG).show();
				}
				
			} else {
				Toast.makeText(context, "获取验证码失败,请重试", Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
}
