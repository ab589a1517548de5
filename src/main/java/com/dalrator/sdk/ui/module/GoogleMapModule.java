/*
 * Shows a map screen for the current entry's child items. A direction arrow points from the push
 * handler's location to the first item. bindEntry inflates the layout and picks the display by
 * AppSettings.defaultMode before initView loads the items, registers the arrow for orientation
 * updates and starts AddressLookupTask, or in mode 2 sets up an image container. The task builds
 * MapItem markers and loads one bitmap per item off the UI thread, then scales thumbnails and
 * hands the markers to mapHelper. Lifecycle callbacks are forwarded to mapHelper when it exists,
 * and releaseResources unregisters the sensor, cancels the task and recycles the views.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.handler.DirectionView;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.source.MapProvider;
import com.dalrator.sdk.ui.module.map.api.MapView2;
import com.dalrator.sdk.ui.module.map.impl.AyMapProvider;
import com.dalrator.sdk.ui.module.map.impl.MapItem;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapModule extends SpotliveModule {

	/**
	 * Raw list of Item children of the current entry, reloaded on each initView call.
	 */
	private List items = new ArrayList();
	List<MapItem> markers = new ArrayList<MapItem>();

	MapProvider googleMapView;

	private LinearLayout rootView;
	RelativeLayout mapContainer;
	RelativeLayout imageContainer;
	SpotliveImageView mapImage;

	AddressLookupTask addressTask;

	// 集成了google map包装
	MapView2 mapHelper;

	/**
	 * Reassigned for every item inside AddressLookupTask.buildMarkers, so it holds only the last
	 * item's request.
	 */
	ImageRequest cacheParams;

	private DirectionView directionView;
	private SensorManager sensorManager;
	private GeoPoint locationHolder;

	public GoogleMapModule(Context context) {
		super(context);
	}

	/**
	 * Queues the module's views into the inherited viewList and drops both lists, so nothing here
	 * may touch items or markers after release.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(directionView);
		viewList.add(rootView);
		viewList.add(mapContainer);
		viewList.add(imageContainer);
		viewList.add(mapImage);
		if (items != null) {
			items.clear();
			items = null;
		}
		if (markers != null) {
			markers.clear();
			markers = null;
		}
	}

	@Override
	public void bindEntry(EngineEvent b) {
		super.bindEntry(b);
		rootView = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.aymap_module"), null);
		listContainer.addView(rootView, fullParams);
		// Mode 2 hides the map container and falls through to the empty mode 1 case. Only mode 0
		// creates a provider, so mapHelper stays null in the other modes.
		switch (AppSettings.defaultMode) {
		case 0:
			googleMapView = new AyMapProvider(
					ResourceIndex.lookupId("R.id.google_v2_ayMap"),
					(FragmentActivity) context, this);
			break;
		case 2:
			mapContainer = (RelativeLayout) rootView
					.findViewById(ResourceIndex.lookupId("R.id.google_map"));
			mapContainer.setVisibility(View.GONE);
		case 1:
			break;
		}
		initView();
	}

	/**
	 * Called from bindEntry and again from onDataReady, and each call registers directionView with
	 * the sensor manager again. With no child items only the sensor registration happens and
	 * neither markers nor the image are set up.
	 */
	private void initView() {
		directionView = (DirectionView) rootView.findViewById(ResourceIndex.lookupId("R.id.myView_DirectionView_google"));
		
		items = AppUtils.getChildItems(currentEntry.getItemId(), "9", 0);
		directionView.setArrowColor(Color.RED);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(directionView, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_NORMAL);
		locationHolder = EngineCore.instance.getPushHandler();
		
		if (items.size() > 0) {
			// Coordinates are scaled by a million before they reach the arrow, e.g. "31.25"
			// becomes 31250000.0.
			directionView.setTargetLatitude(parseCoordinate(((Item) items.get(0)).getLatitude())*1E6);
			directionView.setTargetLongitude(parseCoordinate(((Item) items.get(0)).getLongitude())*1E6);
			directionView.setCurrentLatitude(parseCoordinate(locationHolder.getLatitude())*1E6);
			directionView.setCurrentLongitude(parseCoordinate(locationHolder.getLongitude())*1E6);
			initMapHelper();
			switch (AppSettings.defaultMode) {
			case 1:
			case 0:
				// Any earlier lookup is cancelled first, so only one task fills the markers.
				if (addressTask != null)
					AppUtils.cancelTask(addressTask);
				addressTask = new AddressLookupTask(items);
				addressTask.execute(new String[0]);
				break;
			case 2:
				imageContainer = (RelativeLayout) findViewById(ResourceIndex.lookupId("R.id.google_v2_image"));
				mapImage = new SpotliveImageView(context);
				imageContainer.addView(mapImage);
				imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
				break;
			}
		}
	}
		
	/**
	 * An empty string yields 0.0. A leading minus is stripped and the parsed rest negated, so
	 * "-12.5" gives -12.5. Text that is not a number throws NumberFormatException.
	 */
	private Double parseCoordinate(String s){
		Double returnCoordinate = 0.0;
		int sLength = s.length();
		if(sLength != 0){
			if(s.substring(0,1).equals("-")){
				String t = s.substring(1,sLength);
				returnCoordinate = -Double.parseDouble(t);
			}else{
				returnCoordinate = Double.parseDouble(s);
			}
		}
		return returnCoordinate;
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		// rootView exists only between bindEntry and releaseResources, so data that arrives
		// outside that window does not rebuild the view.
		if (rootView != null) {
			initView();
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// The entry is enqueued with EngineCore before anything is torn down. Setting rootView to
		// null afterwards also stops onDataReady from calling initView again.
		EngineCore.instance.enqueue(currentEntry);
		if (sensorManager != null)
			if(directionView != null)
				sensorManager.unregisterListener(directionView);
		if (addressTask != null)
			AppUtils.cancelTask(addressTask);
		if (items != null) {
			items.clear();
		}
		if (mapHelper != null) {
			mapHelper.onDestroy();
		}
		if (rootView != null) {
			AppUtils.recycleViewTree(rootView);
			rootView = null;
		}
		System.gc();
	}

	/**
	 * Builds one marker and one bitmap per item on a worker thread, then attaches thumbnails on
	 * the UI thread. Its markers field is separate from the module's markers field.
	 */
	class AddressLookupTask extends AsyncTask {

		List items = new ArrayList();
		List<MapItem> markers = new ArrayList<MapItem>();

		Map bitmaps;

		ImageLoader imageLoader;

		public AddressLookupTask(List items) {
			super();
			// The items are copied, so clearing the module's list during release does not change
			// the list the task walks.
			this.items = new ArrayList(items);
			bitmaps = new HashMap();
		}

		/**
		 * Returns the "address" value of the options JSON, or "" when parsing fails or the key is
		 * absent.
		 */
		private String extractAddress(String options) {
			String resultString = "";
			try {
				JSONObject jobj = new JSONObject(options);
				resultString = jobj.getString("address");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (resultString.equals(""))
				return "";
			return resultString;
		}

		/**
		 * Runs in doInBackground, so loadBitmap runs off the UI thread. Bitmaps are keyed by item
		 * id and markers are appended in item order, which lets applyThumbnails pair them by
		 * index.
		 */
		protected Map buildMarkers(String... params) {

			for (int i = 0; i < items.size(); i++) {
				MapItem item = new MapItem();
				Item realItem = (Item) items.get(i);
				// Every marker gets the same id "0"; itemId carries the distinct value.
				item.setId("0");
				item.setLatitude(parseCoordinate(realItem.getLatitude()));
				item.setLongitude(parseCoordinate(realItem.getLongitude()));
				item.setTitle(realItem.getTitle());
				item.setSubtitle(realItem.getSubtitle());
				item.setAddress(extractAddress(realItem.getOptions()));
				item.setDescription(realItem.getDescription());
				item.setItemId(realItem.getItemId());
				item.setPhone(AppUtils.getPhone(realItem));
				item.setTime(realItem.getTime());
				item.setParentId(realItem.getParentId());
				DebugLog.log("DESC", "google v2 --->" + item.getAddress());
				cacheParams = new ImageRequest();
				cacheParams.setItemId(realItem.getItemId()+"");
				cacheParams.setMode("1");
				cacheParams.setScreenSize(AppSettings.screenSizeKey);
				cacheParams.setSource("item");
				imageLoader = new ImageLoader(AppUtils.buildImageUrlWithTime(
						currentItemInfo, realItem.getTime(), cacheParams),
						cacheParams, null, null);
				bitmaps.put(realItem.getItemId(),
						imageLoader.loadBitmap(context));
				markers.add(item);
			}
			return bitmaps;
		}

		protected Object doInBackground(Object... params) {
			return buildMarkers((String[]) params);
		}

		@SuppressWarnings("unchecked")
		protected void applyThumbnails(Map result) {
			super.onPostExecute(result);
			int size = result.size();
			for (int i = 0; i < size; i++) {
				Bitmap b = (Bitmap) result.get(((Item) items.get(i))
						.getItemId());
				int w = (int) AppUtils.scaleByScreen(80, 0, 0);
				int h = 0;
				if(b != null){
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					opt.inJustDecodeBounds = false;
					h = b.getHeight() * w / b.getWidth();
				}else{
					markers.get(i).setThumbnail((Bitmap)null);
				}
				if (h != 0) {
					b = ThumbnailUtils.extractThumbnail(b, w, h);
					b = AppSettings.cropCenter(b, w, h);
					markers.get(i).setThumbnail(b);
				}
			}
			// only the map provider mode creates a map view
			if (mapHelper != null) {
				mapHelper.setMarkers(markers);
			}
		}

		@SuppressWarnings("unchecked")
		protected void onPostExecute(Object result) {
			applyThumbnails((Map) result);
		}

	}

	/**
	 * Only mode 0 sets googleMapView. The helper then gets onCreate, onStart and onLoad in that
	 * order before any markers are set.
	 */
	private void initMapHelper() {
		if (googleMapView != null) {
			mapHelper = googleMapView.getMapView();
			mapHelper.onCreate();
			mapHelper.onStart();
			mapHelper.onLoad();
		}
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (mapHelper != null) {
			mapHelper.onResume();
		}
	}

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		if (mapHelper != null) {
			mapHelper.onPause();
		}
	}

}
