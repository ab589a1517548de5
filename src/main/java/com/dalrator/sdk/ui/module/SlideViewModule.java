/*
 * Shows a horizontally flung strip of slides, with one indicator dot per slide, sized to the first
 * slide's scaled height. In banner mode the list comes from the constructor. In item mode the
 * bound item's children are read from the local database and drawn, then SlideLoadTask posts a
 * sync request. On success the task re-reads the children and builds or refreshes the gallery.
 * bindData must come before any drawing, since it inflates slideView and the layouts inside it;
 * galleryIdle ties pauseGallery, resumeGallery and updateSlides together, and SlideCallback
 * reports each computed height.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.media.ImageLoadCallback;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.FlingGallery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class SlideViewModule extends RelativeLayout implements ImageLoadCallback {

	/**
	 * Set by the two plain constructors and again by each bindData; the AttributeSet constructor
	 * leaves it unset.
	 */
	Context context;
	private BaseAdapter slideAdapter;
	private FlingGallery gallery;
	private LinearLayout flingLayout;
	private RelativeLayout slideView;
	LinearLayout indexLayout;
	/**
	 * Holds the height measured from the first slide; setupGallery reuses it for the gallery
	 * inside flingLayout.
	 */
	private RelativeLayout.LayoutParams slideParams;

	/**
	 * True while auto-scroll is not running under resumeGallery. resumeGallery and pauseGallery
	 * each act only when this flag lets them, so repeated calls do nothing extra.
	 */
	private boolean galleryIdle = true;
	// 隐藏幻灯区域
	private boolean hideOnEmpty = false;

	public boolean bannerMode = false;
	/**
	 * Once markDismissed sets this, the next bindData hides the bottom line and showBottomLine no
	 * longer shows it.
	 */
	boolean dismissed = false;
	/**
	 * Tells whether slideView is currently a child of this view, so it is added at most once per
	 * inflate and removed before the next inflate.
	 */
	boolean headerAdded = false;
	boolean visible = true;

	/**
	 * Created with the screen width and mode 0. In item mode, later height calculations reuse its
	 * width instead of asking for the screen width again.
	 */
	private ImageOptions bannerConfig;

	/**
	 * Told by updateSlides whether the latest slide count was zero or not.
	 */
	interface SlideListener {
		public void onSlidesEmpty();

		public void onSlidesLoaded();
	}

	private EngineEvent parentItem;

	public SlideViewModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing a list switches on banner mode, in which bindData skips the database and does not
	 * start SlideLoadTask.
	 */
	public SlideViewModule(Context context, List bannerItems) {
		super(context);
		this.context = context;
		setPadding(0, 0, 0, 15);
		this.bannerItems = bannerItems;
		bannerMode = true;
	}

	public SlideViewModule(Context context) {
		super(context);
		this.context = context;
		setPadding(0, 0, 0, 15);
	}

	/**
	 * 滚动区域的尺寸变化时触发回调
	 */
	public interface SlideCallback {
		public void onHeightMeasured(int height);
	}

	private SlideCallback callback;

	public void setCallback(SlideCallback callback) {
		this.callback = callback;
	}

	public void setBottomPadding(int padding) {
		this.setPadding(0, 0, 0, padding);
	}

	public void pauseGallery() {
		// Acts only while auto-scroll is running. With exactly one slide in slideItems, it
		// restarts at once and leaves galleryIdle false; in every other case the gallery is marked
		// idle.
		if (gallery != null && !galleryIdle) {
			gallery.stopAutoScroll();
			if (slideItems != null && slideItems.size() == 1) {
				// 仅一张图片的情况下允许自动播放
				gallery.startAutoScroll();
			} else {
				galleryIdle = true;
			}
		}
	}

	/**
	 * Starts auto-scroll and clears the idle flag. A second call does nothing until pauseGallery
	 * marks it idle again.
	 */
	public void resumeGallery() {
		if (gallery != null && galleryIdle) {
			gallery.startAutoScroll();
			galleryIdle = false;
		}
	}

	public void markDismissed() {
		dismissed = true;
	}

	/**
	 * Inflates a fresh slide layout on every call; a later call takes out the shown layout and
	 * stops its gallery first. hideBottomLine looks the line up inside slideView, so the dismissed
	 * check must come after the inflate.
	 */
	public void bindData(EngineEvent item, Context context) {
		parentItem = item;
		this.context = context;
		if (!bannerMode)
			currentItem = AppUtils.findItem(item.getItemId(), item.getParentId());
		if (headerAdded) {
			removeView(slideView);
			headerAdded = false;
		}
		// The old gallery is stopped and dropped. setupGallery then creates a fresh one, and
		// SlideLoadTask finds gallery null when no slides were drawn here.
		if (gallery != null) {
			gallery.stopAutoScroll();
			gallery = null;
		}
		
		slideView = (RelativeLayout) View.inflate(this.context, ResourceIndex
				.lookupId("R.layout.slide_module"), null);

		if (dismissed) {
			hideBottomLine();
		}
		flingLayout = (LinearLayout) slideView.findViewById(ResourceIndex
				.lookupId("R.id.viewFlingLayout"));
		indexLayout = (LinearLayout) slideView.findViewById(ResourceIndex
				.lookupId("R.id.sildeIndexLayout"));
		
		
		if (bannerMode){
			// An empty or null banner list leaves the new slideView inflated but not added, and
			// only hides its bottom line.
			if (bannerItems == null||bannerItems.size()==0){
				hideBottomLine();
			}else {
				bannerConfig = new ImageOptions();
				// The height comes from scaling the first banner entry to the screen width, and
				// every slide shares it; the callback is told this height on each banner bind.
				int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
				int height = AppUtils.computeScaledSize(screenWidth,
						(ImageInfo) bannerItems.get(0)).getHeight();
				bannerConfig.setWidth(screenWidth);
				bannerConfig.setMode(0);
				if (callback != null) {
					callback.onHeightMeasured(height);
				}
				DebugLog.log("Banner高度", "banner 高度 =>" + height);
				slideParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				slideView.setLayoutParams(slideParams);
				if (!headerAdded) {
					this.addView(slideView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					headerAdded = true;
				}
				setupGallery();
				showBottomLine();
			}
		}else{
			// Slides drawn here come from the local database; the server copy arrives later
			// through SlideLoadTask.
			slideItems = getSlideItems();
			if (slideItems == null||slideItems.size()==0){
				hideBottomLine();
			}else {
				int height;
				// The first bind with slides measures against the screen width and reports the
				// height. Later binds reuse the stored width and do not call the callback again.
				if (bannerConfig == null) {
					bannerConfig = new ImageOptions();
					int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
					height = AppUtils.computeImageSize(screenWidth,
							(Item) slideItems.get(0)).getHeight();
					bannerConfig.setWidth(screenWidth);
					bannerConfig.setMode(0);
					if (callback != null) {
						callback.onHeightMeasured(height);
					}
				} else {
					height = AppUtils.computeImageSize(bannerConfig.getWidth(),
							(Item) slideItems.get(0)).getHeight();
				}
				slideParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				slideView.setLayoutParams(slideParams);
				if (!headerAdded) {
					this.addView(slideView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					headerAdded = true;
				}
				setupGallery();
				showBottomLine();
			}
		}
		// The sync task starts whether or not slides were found, so an empty strip can still be
		// filled once the response is stored.
		if (!bannerMode)
			new SlideLoadTask(item, context).execute(new String[0]);
	}

	/**
	 * Both helpers look inside the current slideView; showBottomLine does nothing after
	 * markDismissed.
	 */
	private void hideBottomLine() {
		slideView.findViewById(ResourceIndex.lookupId("R.id.slide_bottom_line")).setVisibility(View.GONE);
	}

	private void showBottomLine() {
		if (!dismissed) {
			slideView.findViewById(ResourceIndex.lookupId("R.id.slide_bottom_line")).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Builds a new SlideGallery, feeds it through updateSlides before the adapter is set, and
	 * places it in flingLayout with slideParams. slideParams must therefore already hold the
	 * measured height.
	 */
	private void setupGallery() {
		gallery = new SlideGallery(this,this.context,8000);
		updateSlides(slideItems);
		slideAdapter = new SlideAdapter(this);
		gallery.setAdapter(slideAdapter);
		flingLayout.addView(gallery, slideParams);
	}

	public void setListener(SlideListener listener) {
		this.listener = listener;
	}

	SlideListener listener;

	private void updateSlides(List data) {
		// In item mode a null list returns before the dots or the listener change. Banner mode
		// counts bannerItems and does not pass them to the gallery. With three slides, three dots
		// are drawn, onSlidesLoaded fires, looping turns on and galleryIdle is set; with one
		// slide, looping is left as it was, but galleryIdle is still set.
		int size = 0;
		if (!bannerMode) {
			if (data == null)
				return;
			size = data.size();
			gallery.setData(data);
		}else {
			size = bannerItems.size();
		}
		updateIndicators(size);
		if (size == 0) {
			if (listener != null) {
				listener.onSlidesEmpty();
			}
			if (hideOnEmpty) {
				visible = false;
				slideView.setVisibility(View.GONE);
			}
		} else {
			if (size > 0 && listener != null) {
				listener.onSlidesLoaded();
			}
			// With more than one slide the gallery loops and auto-scroll is stopped. galleryIdle
			// is set so the next resumeGallery starts it.
			if (size > 1) {
				gallery.stopAutoScroll();
				gallery.setLooping(true);
			}
			galleryIdle = true;
		}
	}

	private void updateIndicators(int length) {
		// Old dots are cleared and one is added per slide, the first with the current-slide
		// drawable: for 3 slides the dots are current, other, other.
		LayoutParams layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		indexLayout.removeAllViews();
		for (int index = 0; index < length; index++) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new LayoutParams(5, 5));
			iv.setPadding(3, 3, 3, 3);
			indexLayout.addView(iv, layoutParams);
			if (index == 0) {
				iv.setImageResource(ResourceIndex.lookupId("R.drawable.slide_current"));
			} else {
				iv.setImageResource(ResourceIndex.lookupId("R.drawable.slide_other"));
			}
		}
	}

	/**
	 * Runs the sync request off the main thread; onPostExecute hands the result to handleResponse
	 * on the main thread, where views may be changed.
	 */
	class SlideLoadTask extends AsyncTask {

		int cachedCount = 0;

		/**
		 * parentId is kept on the task, so handleResponse uses the same id that fetchSlides chose.
		 */
		Long parentId;
		List cachedItems;
		private EngineEvent parentItem;
		private Context context;

		public SlideLoadTask(EngineEvent parentItem, Context context) {
			this.parentItem = parentItem;
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchSlides((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			HttpResponseResult httpResponseResult = (HttpResponseResult) result;
			handleResponse(httpResponseResult);
		}

		protected HttpResponseResult fetchSlides(String... params) {
			// For the root item, the request is made for its first child by MyOrder, skipping
			// AppSettings.excludedType; with no such child, the root id is kept.
			parentId = parentItem.getItemId();
			if (parentId == AppSettings.rootItemId) {
				List roots = EngineCore.itemDao.queryBuilder()
						.where(ItemDao.Properties.ParentId.eq(parentId),
								ItemDao.Properties.Type.notEq(AppSettings.excludedType))
						.orderAsc(ItemDao.Properties.MyOrder).build().list();
				if (roots.size() > 0) {
					parentId = ((Item) roots.get(0)).getItemId();
				}
			}
			HttpPost request = new HttpPost(AppSettings.syncUrl);
			// The chosen item's stored child-changed date is sent. When queryChildItems finds no
			// stored children of type "15" for parentItem, "0" is sent instead.
			String lastModTime = AppUtils.findItem(parentId, parentItem.getParentId())
					.getChildChangedDate();
			String childLMT = lastModTime + "";

			List childList = queryChildItems(parentItem);
			if (childList.size() == 0) {
				childLMT = "0";
			}
			SyncRequest syncReq = new SyncRequest(parentItem.getType(), parentId + "", childLMT, 0l,
					1, true, "0");
			syncReq.applyHeaders(request, parentId);
			return AppUtils.postForm(request, context);
		}

		protected void handleResponse(HttpResponseResult httpResponseResult) {
			super.onPostExecute(httpResponseResult);
			DebugLog.log("SlideViewModule", "content:"
					+ httpResponseResult.getStatusCode());
			DebugLog.log("SlideViewModule", "content:"
					+ httpResponseResult.getBody());
			// Any status other than 0 ends here and leaves the drawn slides as they are.
			if (httpResponseResult.getStatusCode() != 0)
				return;
			cachedItems = EngineCore.itemDao
					.queryBuilder()
					.where(ItemDao.Properties.ParentId.eq(parentId),
							ItemDao.Properties.Type.eq(parentItem.getType()))
					.orderAsc(ItemDao.Properties.MyOrder).build().list();
			// An empty array or the configured empty response only records the cached count for
			// parentId in mediaLoader.callbacks and returns, so the views keep what bindData drew.
			// Any other body is stored through syncChildItems before the slides are re-read.
			if (httpResponseResult.getBody().equals("[]")
					|| httpResponseResult.equals(AppSettings.nullResponse)) {
				cachedCount = cachedItems.size();
				EngineCore.instance.mediaLoader.callbacks.put(parentId,
						cachedCount);
				return;
			} else {
				AppUtils.syncChildItems(parentItem, httpResponseResult
						.getBody(), parentItem.getType(), false);
			}
			slideItems = getSlideItems();
			int size = (slideItems == null ? 0 : slideItems.size());
			if (size == 0) {
				hideBottomLine();
			} else {
				showBottomLine();
			}
			// With slides but no gallery yet, the strip is built here as in item-mode bindData.
			// With a gallery already showing, the height is reported again and the existing
			// adapter and slides are refreshed in place.
			if (slideItems != null && slideItems.size() > 0
					&& gallery == null) {
				if (flingLayout == null) {
					return;
				}
				if (SlideViewModule.this == null) {
					return;
				}

				// bannerConfig is created here only when no earlier bind measured slides, which is
				// also when the height has not yet been reported.
				if (bannerConfig == null) {
					bannerConfig = new ImageOptions();
					int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
					bannerConfig.setWidth(screenWidth);
					bannerConfig.setMode(0);
					if (callback != null) {
						callback.onHeightMeasured(AppUtils.computeImageSize(screenWidth,
								(Item) slideItems.get(0)).getHeight());
					}
				}
				int height = AppUtils.computeImageSize(bannerConfig.getWidth(),
						(Item) slideItems.get(0)).getHeight();
				slideParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				slideView.setLayoutParams(slideParams);
				if (!headerAdded) {
					SlideViewModule.this.addView(slideView,
							new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
					headerAdded = true;
				}
				setupGallery();
			} else if (gallery != null) {
				if (callback != null && size > 0) {
					callback.onHeightMeasured(AppUtils.computeImageSize(
							SpotliveTabBarRootActivity.getScreenWidth(),
							(Item) slideItems.get(0)).getHeight());
				}
				// The adapter is reattached before updateSlides passes the new list to the gallery
				// and redraws the dots.
				gallery.setAdapter(slideAdapter);
				updateSlides(slideItems);
			}
		}
	}

	/**
	 * Both ImageLoadCallback methods have empty bodies, so calls to them have no effect on this
	 * view.
	 */
	@Override
	public void load(ImageViewDisplayHandler mediaHelper, Long itemId,
			String imageResource, String time, ImageOptions config) {
		
	}

	@Override
	public void cancel() {
		
	}

	List slideItems;
	int selectedIndex;
	List bannerItems;
	Item currentItem;

	private List getSlideItems() {
		// A null result from AppUtils.getChildItems becomes an empty list, so callers get a list
		// every time.
		List result = new ArrayList();
		List list = AppUtils.getChildItems(parentItem.getItemId(),
				"15", 0);
		if (list != null) {
			result = list;
		}
		return result;
	}

	private List queryChildItems(EngineEvent item) {
		// The root item is replaced only when exactly one row lists it as parent, unlike
		// fetchSlides, which takes the first of any; then all children of type "15" are returned,
		// in no set order.
		Long itemId = item.getItemId();
		if (itemId == AppSettings.rootItemId) {
			List roots = EngineCore.itemDao.queryBuilder()
					.where(ItemDao.Properties.ParentId.eq(itemId),
							ItemDao.Properties.ParentId.eq(itemId))
					.orderAsc(ItemDao.Properties.MyOrder).build().list();
			if (roots.size() == 1) {
				itemId = ((Item) roots.get(0)).getItemId();
			}
		}
		List result = new ArrayList();
		result = EngineCore.itemDao
				.queryBuilder()
				.where(ItemDao.Properties.ParentId.eq(itemId),
						ItemDao.Properties.Type.eq("15")).build().list();
		return result;
	}
}
