/*
 * Keeps a cached HTML layout file on external storage in step with the server, using two chained
 * runs of this task. A step-1 run posts to htmlStyleUrl with op, sid and type query parameters,
 * reads "timestamp" from the JSON reply and compares it with the value kept in EngineCore.prefs.
 * When the timestamp differs or none was kept, it starts a new task with type 1 and step 2, which
 * writes its reply body as the layout file. getLayoutPath gives readers the same path that
 * saveLayoutFile writes.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.PlainRequest;
import com.dalrator.sdk.tools.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHtmlStyleTask extends AsyncTask {

	/**
	 * The external storage path is read once, when the class is loaded.
	 */
	private static final String HTML_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/dalrator_html/";
	String layout = "layout";
	int siteId = 0;
	int type = 1;
	Context context;
	// 1: compare the timestamp, 2: download and save the layout
	int step = 1;

	public UpdateHtmlStyleTask(String layout, int siteId, int type,
			Context context) {
		this.layout = layout;
		this.siteId = siteId;
		this.type = type;
		this.context = context;
	}

	/**
	 * A constructed task always starts at step 1; only a step-1 run switches its follow-up task to
	 * step 2 before executing it.
	 */
	private void setStep(int step) {
		this.step = step;
	}

	protected HttpResponseResult request(String... params) {
		// The parameters are appended as given, without URL encoding.
		String url = AppSettings.htmlStyleUrl + "?op=" + layout + "&sid=" + siteId
				+ "&type=" + type;
		HttpPost post = new HttpPost(url);
		PlainRequest request = new PlainRequest();
		request.applyHeaders(post, null);
		return AppUtils.postForm(post, context);
	}

	protected void onResult(HttpResponseResult result) {
		super.onPostExecute(result);
		DebugLog.log("UpdateHtmlStyle", "result -code -> " + result.getCode());
		DebugLog.log("UpdateHtmlStyle", "result --> " + result.getBody());
		if (result.getCode() == 0) {
			String body = result.getBody();
			switch (step) {
			case 1: {
				String timestamp = parseTimestamp(body);
				String lastTimestamp = loadTimestamp();
				// The new timestamp is saved before the step-2 task starts, whether or not that
				// download later succeeds.
				saveTimestamp(timestamp);
				if (isTimestampChanged(lastTimestamp, timestamp)) {
					// The follow-up task always uses type 1, whatever type this task was given.
					UpdateHtmlStyleTask task = new UpdateHtmlStyleTask(layout,
							siteId, 1, context);
					task.setStep(2);
					// An empty String array is passed so that the String[] cast in doInBackground
					// succeeds.
					task.execute(new String[0]);
				}
			}
				break;
			case 2: {
				saveLayoutFile(body);
			}
				break;
			}
		}
	}

	public static String getLayoutPath() {
		return HTML_DIR + "com.dalrator.apps.lehongyangche_layout.txt";
	}

	private void saveLayoutFile(String body) {
		File file = new File(HTML_DIR);
		// mkdir creates only the last directory level; if that fails and the directory does not
		// exist, nothing is written.
		if (null != file && (file.exists() || file.mkdir() || file.isDirectory())) {
			String fileName = HTML_DIR + "com.dalrator.apps.lehongyangche_layout.txt";
			File layoutFile = new File(fileName);
			if (layoutFile != null) {
				// Any existing file is deleted first, then the file is written fresh as UTF-8.
				// Write failures are only printed, which can leave the file missing or partial.
				if (layoutFile.exists())
					layoutFile.delete();
				try {
					OutputStreamWriter output = new OutputStreamWriter(
							new FileOutputStream(layoutFile), "UTF-8");
					try {
						output.write(body);
						output.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

		}
	}

	private final String TIMESTAMP_KEY = "timestamp";

	/**
	 * Returns "" when the reply is not JSON or has no "timestamp" key.
	 */
	private String parseTimestamp(String response) {
		String timestamp = "";
		try {
			JSONObject responseJson = new JSONObject(response);
			if (responseJson.has(TIMESTAMP_KEY)) {
				timestamp = responseJson.getString(TIMESTAMP_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	private void saveTimestamp(String timestamp) {
		EngineCore.prefs.edit().putString(TIMESTAMP_KEY, timestamp).commit();
	}

	private String loadTimestamp() {
		return EngineCore.prefs.getString(TIMESTAMP_KEY, "");
	}

	/**
	 * An empty stored value always counts as changed, so the first run downloads. For example,
	 * stored "" and reply "123" give true, while stored "123" and reply "123" give false. A reply
	 * without a timestamp gives "" against "123", which is true; "" is then saved, so the next run
	 * downloads again.
	 */
	private boolean isTimestampChanged(String lastTimestamp, String timestamp) {
		return lastTimestamp == null || "".equals(lastTimestamp)
				|| !lastTimestamp.equals(timestamp);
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
