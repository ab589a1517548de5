/*
 * Keeps saved cars as one JSON array string in the "next_ui" shared preferences under
 * "saveLocalCarInfoKey". Each change loads the whole list, edits it in memory and writes the whole
 * list back through saveLocalCars. Cars are matched by itemTypeId. saveSelectedCar and
 * markSelected set selected on matching cars and clear it on the rest. Whichever load or save runs
 * first opens the shared EngineCore.prefs.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalCarInfo {

	public String childName;
	/**
	 * These boxed ids stay null when the stored object lacks their key.
	 */
	public Long itemTypeId;
	public Long mainTypeId;
	public Long parentId;
	public boolean selected;
	public String mainName;
	public String modifyTime;

	/**
	 * Read from and written to the Key_pailiang JSON key.
	 */
	public String plateNumber;
	public String productionYear;
	public String kinds;
	public String selectKind;

	/**
	 * Matches on both itemTypeId and mainTypeId; subtracting and comparing with zero compares the
	 * long values. The loop does not stop at the first hit, so with duplicates the last match in
	 * stored order wins. Returns null when nothing matches.
	 */
	public static LocalCarInfo findLocalCar(Context context, long itemId,
			long mainId) {
		List cars = loadLocalCars(context);
		LocalCarInfo target = null;

		for (LocalCarInfo car : (List<LocalCarInfo>) cars) {
			if (car.itemTypeId - itemId == 0 && car.mainTypeId - mainId == 0) {
				target = car;
			}
		}
		return target;
	}

	/**
	 * Returns an empty list when nothing is stored. Each array element becomes one LocalCarInfo
	 * built only from the keys it has, so missing keys leave fields null or false. On a
	 * JSONException the error is logged and the cars parsed before it are still returned.
	 */
	public static List loadLocalCars(Context context) {
		if (EngineCore.prefs == null) {
			EngineCore.prefs = context.getSharedPreferences(
					"next_ui", Context.MODE_PRIVATE);
		}
		List carList = new ArrayList();
		String jsonStr = EngineCore.prefs.getString("saveLocalCarInfoKey", "");
		if (jsonStr.equals("")) {
			return carList;
		}
		try {
			JSONArray carsJsonArray = new JSONArray(jsonStr);
			int size = carsJsonArray.length();
			LocalCarInfo carInfo;
			for (int i = 0; i < size; i++) {
				JSONObject carJson = (JSONObject) carsJsonArray.opt(i);
				carInfo = new LocalCarInfo();
				if (carJson.has("Key_childName")) {
					carInfo.childName = carJson
							.getString("Key_childName");
				}
				if (carJson.has("Key_carItemTypeitemId")) {
					carInfo.itemTypeId = carJson
							.getLong("Key_carItemTypeitemId");
				}
				if (carJson.has("Key_carMainTypeitemId")) {
					carInfo.mainTypeId = carJson
							.getLong("Key_carMainTypeitemId");
				}
				if (carJson.has("Key_carMainTypeParentId")) {
					carInfo.parentId = carJson
							.getLong("Key_carMainTypeParentId");
				}
				if (carJson.has("Key_isSelect")) {
					carInfo.selected = carJson
							.getBoolean("Key_isSelect");
				}
				if (carJson.has("Key_mainName")) {
					carInfo.mainName = carJson
							.getString("Key_mainName");
				}
				if (carJson.has("Key_modifyTime")) {
					carInfo.modifyTime = carJson
							.getString("Key_modifyTime");
				}
				if (carJson.has("Key_pailiang")) {
					carInfo.plateNumber = carJson
							.getString("Key_pailiang");
				}
				if (carJson.has("Key_productionYear")) {
					carInfo.productionYear = carJson
							.getString("Key_productionYear");
				}
				if (carJson.has("Key_Kinds")) {
					carInfo.kinds = carJson.getString("Key_Kinds");
				}
				if (carJson.has("Key_selectKind")) {
					carInfo.selectKind = carJson
							.getString("Key_selectKind");
				}
				carList.add(carInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("SaveLocal",
					(new StringBuilder("getLocalCarsList e  => "))
							.append(e.getMessage()).toString());
		}
		// The raw stored string is logged whenever it was non-empty, whether parsing succeeded or
		// not.
		DebugLog.log("SaveLocal", (new StringBuilder("json => ")).append(jsonStr)
				.toString());
		return carList;
	}

	/**
	 * Returns a new list of the cars whose selected flag is false, in input order.
	 */
	public static List filterUnselected(List localCars) {
		List unSelected = new ArrayList();
		for (Iterator it = localCars.iterator(); it.hasNext();) {
			LocalCarInfo car = (LocalCarInfo) it.next();
			if (!car.selected) {
				unSelected.add(car);
			}
		}
		return unSelected;
	}

	/**
	 * Returns the last selected car in list order, or null when none is selected or the list is
	 * empty.
	 */
	public static LocalCarInfo findSelected(List localCars) {
		LocalCarInfo target = null;
		for (Iterator it = localCars.iterator(); it.hasNext();) {
			LocalCarInfo car = (LocalCarInfo) it.next();
			if (car.selected) {
				target = car;
			}
		}
		return target;
	}

	/**
	 * Inserts or updates a car by itemTypeId and makes it the selected one; the argument's
	 * selected field is set to true as a side effect. If a stored car has the same id, its fields
	 * are overwritten from the argument and every other car is deselected. Otherwise the argument
	 * is appended. For example, stored ids [5 selected, 7] plus id 9 give [5, 7, 9 selected].
	 */
	public static void saveSelectedCar(LocalCarInfo selected, Context context) {
		List carList = loadLocalCars(context);
		boolean clear = true;
		LocalCarInfo car;
		for (Iterator it = carList.iterator(); it.hasNext();) {
			car = (LocalCarInfo) it.next();
			if (car.itemTypeId - selected.itemTypeId == 0) {
				clear = false;
				selected.selected = true;
				copyCar(selected, car);
				continue;
			}
			car.selected = false;
		}

		// This loop has an empty body; its update clause clears selected on each stored car before
		// the new car is appended.
		if (clear) {
			for (Iterator it = carList.iterator(); it.hasNext(); ((LocalCarInfo) it
					.next()).selected = false)
				;
			selected.selected = true;
			carList.add(selected);
		}
		saveLocalCars(carList, context);
	}

	/**
	 * Copies every persisted field from src into dst and returns dst, so saveSelectedCar updates
	 * the stored entry in place.
	 */
	private static LocalCarInfo copyCar(LocalCarInfo src, LocalCarInfo dst) {
		dst.itemTypeId = src.itemTypeId;
		dst.mainTypeId = src.mainTypeId;
		dst.parentId = src.parentId;
		dst.childName = src.childName;
		dst.selected = src.selected;
		dst.mainName = src.mainName;
		dst.modifyTime = src.modifyTime;
		dst.plateNumber = src.plateNumber;
		dst.productionYear = src.productionYear;
		dst.kinds = src.kinds;
		dst.selectKind = src.selectKind;
		return dst;
	}

	/**
	 * Rewrites the list without any car that shares the given itemTypeId, so all duplicates with
	 * that id are removed. Nothing is written when the list is empty.
	 */
	public static void removeCar(LocalCarInfo car, Context context) {
		List allCars = loadLocalCars(context);
		List filteredCars = new ArrayList();
		if (allCars.size() == 0) {
			return;
		}
		LocalCarInfo localCarInfo;
		for (Iterator iterator = allCars.iterator(); iterator.hasNext(); ) {
			localCarInfo = (LocalCarInfo) iterator.next();
			if (localCarInfo.itemTypeId - car.itemTypeId != 0) {
				filteredCars.add(localCarInfo);
			}
		}
		saveLocalCars(filteredCars, context);
	}

	/**
	 * Sets selected on cars whose itemTypeId matches and clears it on all others, then saves. With
	 * no stored cars it returns without writing, and unlike saveSelectedCar it never adds a car.
	 */
	public static void markSelected(LocalCarInfo car, Context context) {
		List allCars = loadLocalCars(context);
		if (allCars.size() == 0) {
			return;
		}
		LocalCarInfo localCarInfo;
		for (Iterator iterator = allCars.iterator(); iterator.hasNext(); ) {
			localCarInfo = (LocalCarInfo) iterator.next();

			if (localCarInfo.itemTypeId - car.itemTypeId == 0) {
				localCarInfo.selected = true;
			} else {
				localCarInfo.selected = false;
			}
		}
		saveLocalCars(allCars, context);
	}

	/**
	 * Writes each car as an object with the same keys loadLocalCars reads, replacing the whole
	 * stored string. A car whose put throws is skipped. JSONObject.put drops null values, so null
	 * fields load back as null.
	 */
	public static void saveLocalCars(List data, Context context) {
		int count = data.size();
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < count; i++) {
			LocalCarInfo carInfo = (LocalCarInfo) data.get(i);
			JSONObject carJson = new JSONObject();
			try {
				carJson.put("Key_childName", carInfo.childName);
				carJson.put("Key_carItemTypeitemId", carInfo.itemTypeId);
				carJson.put("Key_carMainTypeitemId", carInfo.mainTypeId);
				carJson.put("Key_carMainTypeParentId", carInfo.parentId);
				carJson.put("Key_isSelect", carInfo.selected);
				carJson.put("Key_mainName", carInfo.mainName);
				carJson.put("Key_modifyTime", carInfo.modifyTime);
				carJson.put("Key_pailiang", carInfo.plateNumber);
				carJson.put("Key_productionYear", carInfo.productionYear);
				carJson.put("Key_Kinds", carInfo.kinds);
				carJson.put("Key_selectKind", carInfo.selectKind);
				jsonArray.put(carJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String jsonStr = jsonArray.toString();
		if (EngineCore.prefs == null)
			EngineCore.prefs = context.getSharedPreferences(
					"next_ui", Context.MODE_PRIVATE);
		// commit writes before returning, so a load right after this sees the new list.
		EngineCore.prefs.edit().putString("saveLocalCarInfoKey", jsonStr).commit();
	}

}
