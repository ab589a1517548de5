/*
 * A form for the address, contact name and phone of a shipper (state 1) or receiver (state 2). It
 * starts prefilled from the caller's "addressLast", "nameLast" and "phoneLast" extras and last
 * coordinates. A Baidu LocationClient starts in onCreate; each fix overwrites the coordinates and
 * the address shown, and the client stops in onDestroy. Tapping the address opens
 * PoiSearchActivity, and its JSON result replaces the address text and any coordinates it carries.
 * The coordinates come only from the intent, a location fix or a POI result, never from typed
 * text. On submit the three fields are checked in order and returned as JSON under
 * "addressinfo_from" plus the state.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyTextView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细收货发货信息确认界面
 *
 * 一进来就开始使用定位，获取了地址后还可以点击地址，快速搜索出来地址列表
 */

public class SuyunAddressInfoActivity extends DalratorActivity {

	/**
	 * 用户输入的地址姓名电话，传入进来
	 */
	AyTextView addressView;
	/**
	 * The contact-name input; for state 0 it gets an empty hint.
	 */
	EditText_Login nameInput;
	EditText_Login phoneInput;
	/**
	 * The address, name and phone fields are refreshed from the views by the check methods, so
	 * they hold trimmed text only after a submit attempt.
	 */
	String address;
	String contactName;
	String phone;

	/**
	 * 经纬度定位了后获取到
	 */
	Double lantitude = 0.0;
	/**
	 * Defaults to 0.0 until the intent, a location fix or a POI result supplies a value.
	 */
	Double longitude = 0.0;

	AyButton okButton;

	Intent intent;

	int textSize = AppSettings.listPageSize - 2;

	RelativeLayout titleBar;
	ImageView backButton;
	RelativeLayout.LayoutParams backParams;
	TextView titleView;

	// 发货state就是1，收货就是2
	int state = 0;

	LocationClient locationClient = null;
	LocationListener2 locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIndex.lookupId("R.layout.suyun_addressinfo"));
		locationListener = new LocationListener2();

		// Starts locating as the screen opens, before initViews; any later fix replaces the
		// address the caller passed in.
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// Asks the client to include address text, which LocationListener2 uses to fill the
		// address view.
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setProdName("自我定位"); // 设置产品线名称
		locationClient.setLocOption(option);
		locationClient.start();

		intent = this.getIntent();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters before stopping, so no fix arrives for this destroyed screen.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onPause() {
		super.onPause();
	};

	private void setupBackButton(ImageView backImage) {
		backImage.setEnabled(true);
		backImage.setClickable(true);
		backImage.setImageResource(ResourceIndex
						.lookupId("R.drawable.back_icon"));
		backImage.setOnClickListener(new BackClickListener());
	}

	class BackClickListener implements OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	private void initTitle() {
		titleBar = (RelativeLayout) findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_title"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, AppSettings.titleBarHeight);
		titleBar.setLayoutParams(lp);

		backButton = (ImageView) findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_back"));
		int bHeight = AppSettings.titleBarHeight * 7 / 10;
		backParams = new RelativeLayout.LayoutParams(bHeight, bHeight);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backParams);
		setupBackButton(backButton);

		titleView = (TextView) findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_window_title"));

		// The title falls back to "发货信息" for a missing or unknown state, so state 0 gets the
		// shipping title.
		state = intent.getIntExtra("state", 0);
		String titleString = "发货信息";
		switch (state) {
		case 1:
			titleString = "发货信息";
			break;
		case 2:
			titleString = "收货信息";
			break;
		default:
			break;
		}
		titleView.setText(titleString);
		titleView.setTextSize(AppSettings.listPageSize);
	}

	/**
	 * 读取上次使用的地址、经纬度、联系人和电话并填入输入框；
	 * 确认按钮检查输入内容，有空则提示，否则返回结果
	 */
	private void initViews() {
		// initTitle must run first, because it reads state from the intent and the name hint below
		// depends on it.
		initTitle();
		// A missing extra gives 0 for each coordinate.
		lantitude = intent.getDoubleExtra("addressLast_lat", 0);
		longitude = intent.getDoubleExtra("addressLast_lon", 0);
		address = intent.getStringExtra("addressLast");
		addressView = (AyTextView) findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_address"));
		addressView.setText(address);
		nameInput = (EditText_Login) findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_name"));
		phoneInput = (EditText_Login) findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_phone"));
		contactName = intent.getStringExtra("nameLast");
		nameInput.setText(contactName);
		phone = intent.getStringExtra("phoneLast");
		phoneInput.setText(phone);

		// The current address text is passed as the search keyword, along with the caller's city.
		addressView.setOnClickListener(new PoiSearchClickListener());

		okButton = (AyButton) this
				.findViewById(ResourceIndex
						.lookupId("R.id.suyun_addressinfo_ok"));
		String nameHint = "";
		switch (state) {
		case 1:
			nameHint = "请输入发货人姓名";
			break;
		case 2:
			nameHint = "请输入收货人姓名";
			break;
		default:
			break;
		}
		nameInput.setHint(nameHint);

		addressView.setTextSize(textSize);
		nameInput.setTextSize(textSize);
		phoneInput.setTextSize(textSize);
		// Limits the phone input to at most 11 characters.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(11);
		phoneInput.setFilters(filters);

		okButton.setButtonTextSize(textSize);
		okButton.setButtonText("确认");
		// Confirm is handled by the package-level SubmitClickListener, built with this activity.
		okButton.setOnClickListener(new com.dalrator.sdk.ui.module.suyun.SubmitClickListener(this));
	}

	class PoiSearchClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(SuyunAddressInfoActivity.this,
					com.dalrator.sdk.ui.stage.PoiSearchActivity.class);
			in.putExtra("city", intent.getStringExtra("city"));
			in.putExtra("keyWord", addressView.getText().toString().trim());
			startActivityForResult(in, DazibaoModule.REQUEST_CODE_6);
		}

	}

	class SubmitClickListener implements OnClickListener {

		public void onClick(View v) {
			// The checks use &&, so they stop at the first empty field and only that field's toast
			// is shown.
			if (checkAddress() && checkName() && checkPhone()) {
				JSONObject json = new JSONObject();
				try {
					// validateKey is always true here, because this code runs only after all three
					// checks pass.
					json.put("validateKey", true);
					json.put("addressKey", address);
					json.put("nameKey", contactName);
					json.put("phoneKey", phone);
					json.put("latKey", lantitude);
					json.put("lonKey", longitude);
					// With state 2 the key is "addressinfo_from2"; with state 0 it becomes
					// "addressinfo_from0".
					putResultAndFinish("addressinfo_from" + state,
							json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	final boolean checkAddress() {
		boolean success = false;
		// The trimmed address is kept in the field, so the JSON carries it without surrounding
		// spaces.
		address = addressView.getText().toString().trim();
		if (address.equals("")) {
			Toast.makeText(SuyunAddressInfoActivity.this, "请填写地址",
					Toast.LENGTH_SHORT).show();
		} else {
			success = true;
		}
		return success;
	}

	final boolean checkName() {
		boolean success = false;
		contactName = nameInput.getText().toString().trim();
		if (contactName.equals("")) {
			Toast.makeText(SuyunAddressInfoActivity.this, "请填写联系人",
					Toast.LENGTH_SHORT).show();
		} else {
			success = true;
		}
		return success;
	}

	final boolean checkPhone() {
		boolean success = false;
		phone = phoneInput.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(SuyunAddressInfoActivity.this, "请填写联系电话",
					Toast.LENGTH_SHORT).show();
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * @param key
	 *            返回的键值
	 * @param value
	 *            也就是点击确定后需要返回到主界面的json数据
	 */
	void putResultAndFinish(String key, String value) {
		// This is the intent the screen was started with, so the result carries the caller's
		// extras plus the new key.
		Intent intent2 = getIntent();
		intent2.putExtra(key, value);
		this.setResult(RESULT_OK, intent2);
		this.finish();
	}

	/**
	 * 当接受到了poisearch的结果之后，填入到了地址框里面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results from the POI search are handled; a cancelled search leaves the address and
		// coordinates as they were.
		if (requestCode == DazibaoModule.REQUEST_CODE_6) {
			if (resultCode == RESULT_OK) {
				String contxt = intent.getStringExtra("address_from");
				try {
					JSONObject json = new JSONObject(contxt);
					// This local hides the address field; the field is only refreshed from the
					// view by checkAddress. A result without "addressKey" clears the address view.
					String address = "";
					if (json.has("addressKey")) {
						address = json.getString("addressKey");
					}
					// A coordinate is replaced only when the result carries it, so a result
					// without "lonKey" keeps the previous longitude.
					if (json.has("lonKey")) {
						longitude = json.getDouble("lonKey");
					}
					if (json.has("latKey")) {
						lantitude = json.getDouble("latKey");
					}
					addressView.setText(address);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}



	class LocationListener2 implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is logged and ignored, leaving the current values.
			if (location == null) {
				DebugLog.log("百度定位", "location 为空");
				return;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// The log string includes speed and satellites only for GPS fixes, and the address
			// only for network fixes.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}

			DebugLog.log("百度定位", sb.toString());
			// Applied to every non-null fix of any type, overwriting both a POI choice and
			// anything the user typed in the address view.
			lantitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();
			addressView.setText(address);
		}

	}

}
