/*
 * Shows a button that runs a background business search and then displays the first result's
 * summary and small photo. bindEntry adds the image, button and text views to the inherited
 * listContainer and wires clicks to SearchClickListener, which starts a FindBusinessesTask.
 * doInBackground makes the HTTP call off the main thread, and onPostExecute parses the result and
 * updates the views on it. The request parameters are fixed in code; only the base URL comes from
 * stored preferences.
 */
package com.dalrator.sdk.tools.dianping;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DianpingModule extends SpotliveModule {

	Button sendButton;
	TextView resultView;
	SpotliveImageView imageView;

	public DianpingModule(Context context) {
		super(context);
		sendButton = new Button(context);
		sendButton.setText("发送请求");
		resultView = new TextView(context);
		imageView = new SpotliveImageView(context);
	}

	@Override
	public void bindEntry(EngineEvent event) {
		listContainer.addView(imageView);
		listContainer.addView(sendButton);
		listContainer.addView(resultView, fullParams);
		// Each click starts a new task, and each finished task overwrites the text and image, so
		// the last one to finish is what stays on screen.
		sendButton.setOnClickListener(new SearchClickListener(this));
	}
	
	
	class FindBusinessesTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because execute receives a String[] as its varargs array;
			// fetchBusinesses ignores the values.
			return fetchBusinesses((String[])params);
		}

		@Override
		protected void onPostExecute(Object businessResult) {
			showResult((String)businessResult);
		}
		
		protected String fetchBusinesses(String... params) {
		    String partnerKey = "YOUR_APP_SECRET";
		    String appKey = "YOUR_APP_KEY";
		    // Reads key dianping_url from the private (mode 0) "gethost" preferences, falling back
		    // to the built-in endpoint.
		    String baseUrl = context.getSharedPreferences("gethost", 0).getString("dianping_url", "http://api.dianping.com/v1/business/find_businesses");
		    
		    String format = "json";
		    
		    Map paramMap = new HashMap();
		    paramMap.put("city", "北京");
		    paramMap.put("category", "火锅");
		    paramMap.put("region", "海淀区");
		    paramMap.put("limit", "1");
		    paramMap.put("has_coupon", "1");
		    paramMap.put("has_deal", "1");
		    paramMap.put("page", "1");
		    paramMap.put("sort", "2");
		    paramMap.put("format", format);
		    
		    String businessResult = DianpingApi.httpGet(baseUrl, appKey, partnerKey, paramMap);
		    return businessResult;
		}
		
		protected void showResult(String businessResult) {
		    // Calls AsyncTask's own onPostExecute, which does nothing by default.
		    super.onPostExecute(businessResult);
		    Log.d("AyDianpingModule", businessResult);
		    try {
			    // A body that is not a JSON object, such as the empty string httpGet returns after
			    // a failed request, throws JSONException here and leaves the views unchanged.
			    JSONObject resultJson = new JSONObject(businessResult);
			    String status = resultJson.getString("status");
			    if (status.equals("OK")) {
				    List businessList = DianpingApi.parseBusinesses(resultJson.getString("businesses"));
				    // Shows the first business only; a parse that fails on the first business
				    // leaves the list empty, and then nothing is shown.
				    if (!businessList.isEmpty()) {
					    resultView.setText(((Business)businessList.get(0)).toString());
					    ImageRequest request = new ImageRequest();
					    ImageOptions options = new ImageOptions();
					    imageView.loadImage(((Business)businessList.get(0)).sPhotoUrl, request, options, false);
				    }
			    } else {
			    	// A non-OK status must carry error.errorMessage; if either is missing,
			    	// JSONException is thrown and nothing is shown.
			    	JSONObject errorInfo = resultJson.getJSONObject("error");
			    	resultView.setText(errorInfo.getString("errorMessage"));
			    }
		    } catch (JSONException e) {
		    	e.printStackTrace();
		    }
		}
	    
	}
	
}
