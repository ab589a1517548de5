/*
 * Claims a coupon on the server in the background and reports the outcome with a toast.
 * doInBackground hands off to request, which posts a CollectCouponRequest for the stored coupon id
 * to the coupon URL. onPostExecute passes the response to onResult on the UI thread, which reads
 * the JSON "result" field. The running flag is set in onPreExecute and request and cleared at the
 * start of onResult, so isRunning reports true until the response is being handled.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.CollectCouponRequest;
import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponTask extends AsyncTask {

	private Context context;
	private String couponId;
	/**
	 * Set when the task is started and cleared in onResult. Callers can
	 * check isRunning to avoid sending a second claim while one is in flight.
	 */
	private volatile boolean running;
	private final int alreadyClaimed;
	private final int soldOut;
	private String okResult;

	public CouponTask(String couponId, Context context) {
		running = false;
		okResult = "ok";
		alreadyClaimed = 2;
		soldOut = 3;
		this.couponId = couponId;
		this.context = context;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Runs on the background thread; params are ignored, and the coupon id given to the
	 * constructor is the only input.
	 */
	protected HttpResponseResult request(String... params) {
		running = true;
		HttpPost post = new HttpPost(AppSettings.couponUrl);
		CollectCouponRequest request = new CollectCouponRequest(couponId);
		request.applyHeaders(post, null);
		return AppUtils.postForm(post, context);
	}

	protected void onResult(HttpResponseResult result) {
		super.onPostExecute(result);
		// 处理响应结果, 显示toast
		running = false;
		DebugLog.log("GetYouhuiquanTask", result.getBody());
		// Only a response code of 0 is parsed; any other code ends after the log line, with no
		// toast.
		if (result.getCode() == 0) {
			String jsonString = result.getBody();
			try {
				JSONObject responseJson = new JSONObject(jsonString);
				// "result" is first compared as a string with "ok"; otherwise it is read as an
				// int, so 2 and 3 each show their own toast and any other number shows nothing. A
				// value that is neither "ok" nor a number makes getInt throw, and the catch only
				// prints the trace. The duration 0 is Toast.LENGTH_SHORT.
				if (responseJson.getString("result").equals(okResult))
					Toast.makeText(context,
							"\u83b7\u53d6\u4f18\u60e0\u5238\u6210\u529f", 0).show();
				else
					switch (responseJson.getInt("result")) {
					case 2:
						Toast.makeText(context,
								"\u60a8\u4e0d\u80fd\u518d\u9886\u53d6\u4f18\u60e0\u5238\u4e86", 0).show();
						break;
					case 3:
						Toast.makeText(context,
								"\u4f18\u60e0\u5238\u5df2\u7ecf\u88ab\u9886\u5b8c", 0).show();
						break;
					default:
						break;
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		running = true;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((HttpResponseResult) result);
	}

}
