package com.dalrator.sdk.tools.dazibao;

import android.content.Context;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide operations: save item; get all items; delete all items;
 */
public class DazibaoStorage {

	/**
	 * Create a JSON object from item
	 * 
	 * @param item
	 * @return
	 */
	private static JSONObject toJson(DazibaoItem item) {
		JSONObject jsonObject = new JSONObject();
		try {
			String imagePath = item.getImagePath();
			// A null or empty path is omitted, so parseItems leaves imagePath null for that item.
			if (imagePath != null && !imagePath.equals(""))
				jsonObject.put("imagePathKey", imagePath);

			jsonObject.put("uploadUrlKey", item.getUploadUrl());
			jsonObject.put("jsonArrayStringKey", item.getJsonArrayString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Parse JSON string to list of item
	 * 
	 * @param content
	 * @return
	 */
	private static List parseItems(String content) {
		List items = new ArrayList();
		try {
			// An empty string (nothing stored, or after clearStored) throws JSONException here and
			// yields an empty list.
			JSONArray jsonArray = new JSONArray(content);
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				JSONObject itemObj = (JSONObject) jsonArray.opt(i);
				DazibaoItem item = new DazibaoItem();
				if (itemObj.has("imagePathKey"))
					item.setImagePath(itemObj.getString("imagePathKey"));
				
				// A missing key throws and ends the loop. Items parsed before it are kept, and
				// later ones are dropped.
				item.setJsonArrayString(itemObj.getString("jsonArrayStringKey"));
				item.setUploadUrl(itemObj.getString("uploadUrlKey"));

				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("DazibaoContextTools", "getDazibaoContextItemListFromJsonArray -->"
					+ e.getMessage());
		}
		return items;
	}

	/**
	 * Save and store an dazibao item
	 * 
	 * @param item
	 * @param context
	 */
	public static void saveItem(DazibaoItem item, Context context) {
		// Read-modify-write of the whole array under one preferences key. Items accumulate until
		// sendPending clears them.
		try {
			String stored = loadStored(context);
			JSONArray jsonArray = null;

			// If the stored text is not a valid array, JSONException is caught and the new item is
			// not saved.
			if (stored == null || stored.equals(""))
				jsonArray = new JSONArray();
			else
				jsonArray = new JSONArray(stored);

			JSONObject json = toJson(item);
			jsonArray.put(json);

			// commit writes synchronously, so this blocks until the value is stored.
			EngineCore.prefs.edit()
					.putString("dazibaoContextDoMain", jsonArray.toString())
					.commit();
			DebugLog.log("DazibaoContextTools", "保存item成功");
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("DazibaoContextTools", "e --> " + e.getMessage());
		}
	}

	/**
	 * Clear all stored dazibao items
	 */
	private static void clearStored() {
		EngineCore.prefs.edit().putString("dazibaoContextDoMain", "").commit();
	}

	/**
	 * Get all items from storage
	 * 
	 * @param context
	 * @return
	 */
	private static String loadStored(Context context) {
		// Opens the "next_ui" preferences on demand when EngineCore.prefs is unset, so callers
		// need only a Context.
		if (EngineCore.prefs == null)
			EngineCore.prefs = context.getSharedPreferences("next_ui",
					Context.MODE_PRIVATE);

		String result = EngineCore.prefs.getString("dazibaoContextDoMain", "");

		DebugLog.log("DazibaoContextTools", "getDazibaoFromDb   result = " + result);
		return result;
	}

	/**
	 * Parse JSon items from storage
	 * 
	 * @param context
	 * @return
	 */
	private static List loadItems(Context context) {
		List items = new ArrayList();
		String stored = loadStored(context);
		items = parseItems(stored);
		return items;
	}

	/**
	 * Loads every stored item, clears storage, then starts one SendDazibaoTask per item. A failed
	 * item is kept only because SendDazibaoTask saves it back.
	 */
	public static void sendPending(Context context) {
		List list = loadItems(context);
		int len = list.size();
		DebugLog.log("DazibaoContextTools", "sendRequestWithLastDazibao   size = " + len);

		// If there's no dazibaoContext to send
		if (len == 0)
			return;

		// Clear all stored dazibao
		clearStored();

		// Send all stored dazibao context
		for (int i = 0; i < len; i++) {
			DazibaoItem item = (DazibaoItem) list.get(i);
			new SendDazibaoTask(item, context).execute(new String[0]);
		}
	}
}
