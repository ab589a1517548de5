/*
 * Builds the JSON body for a paged sync request, from either a RequestParams object or explicit
 * arguments. It adds the device's latitude and longitude, then applies BaseRequest's headers and
 * an optional Ayforce header. Both constructors fix the page size at 50. Both also clear whichever
 * of offset or modification time the operation does not use.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.engine.broker.items.RequestParams;
import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SyncRequest extends BaseRequest {
	private String parentId;
	private String modifyDateTime;
	private Long offsetId;
	private int pageSize = 0;
	private String useAsMacro;

	private String category;

	boolean addAyforceHeader = false;

	int operation;
	boolean dumpAll;

	int deepness = 0;

	/**
	 * Only this constructor sets the Ayforce flag and deepness; category stays null, so it is
	 * never sent.
	 */
	public SyncRequest(RequestParams params) {
		this.parentId = params.parentId;
		this.modifyDateTime = params.changedDate;
		this.offsetId = params.extraId;
		this.pageSize = 50;
		this.operation = params.mode;
		this.dumpAll = params.needsRefresh;
		// operation 1 syncs by modification time, otherwise by offset
		if (this.operation == 1) {
			// Example: operation 1 with offsetId 120 sends offsetId 0 and the given modification
			// time, while operation 2 sends offsetId 120 and modifdatetime "0".
			this.offsetId = 0l;
		} else {
			this.modifyDateTime = "0";
		}
		this.useAsMacro = params.recordType;
		this.addAyforceHeader = params.visible;
		this.deepness = params.count;
	}

	/**
	 * Leaves addAyforceHeader false and deepness 0, so neither the header nor deepness appears in
	 * the request.
	 */
	public SyncRequest(String category, String parentId,
			String modifyDateTime, Long offsetId, int operation,
			boolean dumpAll, String useAsMacro) {
		this.category = category;
		this.parentId = parentId;
		this.modifyDateTime = modifyDateTime;
		this.offsetId = offsetId;
		this.pageSize = 50;
		this.operation = operation;
		this.dumpAll = dumpAll;
		if (this.operation == 1) {
			this.offsetId = 0l;
		} else {
			this.modifyDateTime = "0";
		}
		this.useAsMacro = useAsMacro;
	}

	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		// geo is fetched before the try, but its coordinates are parsed inside it, so a null geo
		// or a non-numeric coordinate is caught.
		GeoPoint geo = EngineCore.instance.getPushHandler();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("offsetId", offsetId);
			jsonObject.put("size", this.pageSize);
			// dumpAll, category and deepness are added only when true, non-null and non-zero;
			// other null values such as a null offsetId are dropped by org.json.
			if (dumpAll) {
				jsonObject.put("dumpAll", dumpAll);
			}
			jsonObject.put("operation", operation);
			if (null != this.category)
				jsonObject.put("category", this.category);
			jsonObject.put("parentId", parentId);
			jsonObject.put("modifdatetime", modifyDateTime);
			jsonObject.put("useAsMacro", useAsMacro);

			if (deepness != 0)
				jsonObject.put("deepness", deepness);

			jsonObject.put(ApiConfig.latitudeKey,
					Double.parseDouble(geo.getLatitude()));

			jsonObject.put(ApiConfig.longitudeKey,
					Double.parseDouble(geo.getLongitude()));
			DebugLog.log("UpdateJson", "测试sync:" + jsonObject.toString());

			// setEntity is the last step in the try, so any earlier failure, such as an unparsable
			// coordinate, leaves the request with no body at all.
			request.setEntity(new StringEntity(jsonObject.toString(), HTTP.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.applyHeaders(request, requestTime);
		// The Ayforce header is added after BaseRequest's headers, and only when the flag is set.
		if (addAyforceHeader)
			request.addHeader("Ayforce", "1");
	}

}
