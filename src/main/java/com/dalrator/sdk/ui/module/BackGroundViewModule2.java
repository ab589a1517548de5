/*
 * A RelativeLayout that shows a sliding gallery of type 11 child items. setTransaction builds the
 * layout once: it inflates slide_module, queries local items, and creates a FlingGallery if any
 * exist. It then runs SlideSyncTask, which posts a sync request and either records the child count
 * or merges new items. After merging it creates the gallery, or rebinds the existing one.
 * pauseSlides and resumeSlides use the stopped flag so that sliding is not started or stopped
 * twice.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.media.ImageLoadCallback;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.FlingGallery;
import com.dalrator.sdk.user.ImageOptions;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class BackGroundViewModule2 extends RelativeLayout implements ImageLoadCallback {

	private EngineEvent transaction;

	private RelativeLayout slideContainer;
	private RelativeLayout.LayoutParams containerParams;

	private LinearLayout galleryLayout;
	private FlingGallery gallery;
	private BaseAdapter adapter;

	List<Item> slideItems;
	ImageOptions imageConfig;

	/**
	 * Starts as true. bindItems resets it to true, and only resumeSlides sets it to false.
	 */
	private boolean stopped = true;

	Context context;

	/**
	 * This constructor leaves context null. setTransaction supplies it before the layout is built.
	 */
	public BackGroundViewModule2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackGroundViewModule2(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * With exactly one item, sliding is restarted right away and stopped stays false. With any
	 * other count, sliding stops and stopped becomes true.
	 */
	public void pauseSlides() {
		if (gallery != null && !stopped) {
			gallery.stopSliding();
			if (slideItems != null && slideItems.size() == 1) {
				gallery.startSliding();
			}else{
				stopped = true;
			}
		}
	}

	public void resumeSlides() {
		if (gallery != null && stopped) {
			gallery.startSliding();
			stopped = false;
		}
	}

	private void setupLayout() {

		slideContainer = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.slide_module"), null);
		galleryLayout = (LinearLayout) slideContainer
				.findViewById(ResourceIndex
						.lookupId("R.id.viewFlingLayout"));
		containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(slideContainer, containerParams);
		// Locally stored items are shown at once, and the sync below then fetches changes.
		slideItems = querySlideItems();
		if (slideItems != null && slideItems.size() > 0) {
			createGallery();
		}
		SlideSyncTask slideI = new SlideSyncTask(transaction, context);
		slideI.execute(new String[] {});

	}

	@Override
	public void cancel() {
	
	}
	
	
	

	private void createGallery() {
		// The gallery must exist before bindItems runs, because bindItems calls it whenever the
		// list is non-null. 5*3000 evaluates to 15000.
		gallery = new ModuleFlingGallery(this, context, 5*3000);
		bindItems(slideItems);
		adapter = new WallpaperGridAdapter(this);
		gallery.setAdapter(adapter);
		galleryLayout.addView(gallery, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		

	}
	
	
	@Override
	public void load(ImageViewDisplayHandler vh, Long itemId, String wallpaper,
			String type, ImageOptions config) {
	}

	/**
	 * A null list returns early. An empty list hides the container. More than one item stops
	 * sliding and turns on looping. Any non-null list is then handed to the gallery and marks
	 * sliding as stopped. Example: 3 items loop, while 1 item does not.
	 */
	private void bindItems(List<Item> items) {
		if (items == null) {
			DebugLog.log("BG", "items为空,setSlideLayout返回Null");
			return;
		}else {
			int size = items.size();
			
			if(size == 0){
				if(slideContainer != null)
				slideContainer.setVisibility(View.GONE);
			}else if (size > 0) {
				if(size > 1){
					gallery.stopSliding();
					gallery.setLooping(true);
				}
			}
			gallery.setItems(items);
			stopped = true;
		}

	}

	/**
	 * Returns null if there is no event or item id. When the id equals AppSettings.userId, the
	 * first child by MyOrder becomes the parent. The result is that parent's type 11 children in
	 * MyOrder order.
	 */
	private List<Item> querySlideItems() {

		List<Item> children;
		Long parentId;

		if (transaction == null) {
			DebugLog.log("BG", "transaction为空,getSlideItems返回Null");
			return null;
		} else {
			parentId = transaction.getItemId();
			DebugLog.log("BG", "transaction——parentId==" + parentId);
			if (parentId == null) {
				return null;
			}
			if (parentId == AppSettings.userId) {
				List<Item> specialFolder = EngineCore.itemDao
						.queryBuilder()
						.where(ItemDao.Properties.ParentId.eq(parentId),
								ItemDao.Properties.ParentId.eq(parentId))
						.orderAsc(ItemDao.Properties.MyOrder).build().list();
				if (specialFolder.size() > 0) {
					parentId = specialFolder.get(0).getItemId();
				}
			}
			Query<Item> query = EngineCore.itemDao
					.queryBuilder()
					.where(ItemDao.Properties.ParentId.eq(parentId),
							ItemDao.Properties.Type.eq("11"))
					.orderAsc(ItemDao.Properties.MyOrder).build();
			if (query == null) {
				return null;
			} else {
				children = query.list();
				DebugLog.log("BG", "transaction不为空,getSlideItems返回result_size:"+children.size());
				return children;
			}
		}

	}

	/**
	 * Unlike querySlideItems, this only moves into the child folder when the root has exactly one
	 * child, and its result is unordered.
	 */
	private List<Item> queryChildItems(EngineEvent transaction) {
		Long parentId = transaction.getItemId();
		if (parentId == AppSettings.userId) {
			List<Item> specialFolder = EngineCore.itemDao
					.queryBuilder()
					.where(ItemDao.Properties.ParentId.eq(parentId),
							ItemDao.Properties.ParentId.eq(parentId))
					.orderAsc(ItemDao.Properties.MyOrder).build().list();
			if (specialFolder.size() == 1)
				parentId = specialFolder.get(0).getItemId();
		}

		List<Item> list = new ArrayList<Item>();
		return list = EngineCore.itemDao
				.queryBuilder()
				.where(ItemDao.Properties.ParentId.eq(parentId),
						ItemDao.Properties.Type.eq("11")).build().list();
	}


	/**
	 * The layout and first sync run only on the first call. Later calls just replace the event and
	 * context.
	 */
	public void setTransaction(EngineEvent transaction,Context context) {
		this.transaction = transaction;
		this.context = context;
		if (slideContainer == null)
			setupLayout();
	}

	
	class SlideSyncTask extends AsyncTask<String, Void, HttpResponseResult> {
        private Context context;
        private EngineEvent transaction;

        List<Item> childItems;
        int itemCount = 0;
        Long parentId ;
        
        public SlideSyncTask(EngineEvent trans,Context c) {
            transaction = trans;
            context = c;
        }
        
        @Override
        protected HttpResponseResult doInBackground(String... params) {
            return this.fetchSlideItems(params);
        }
        
        @Override
        protected void onPostExecute(HttpResponseResult result) {
        	handleResponse(result);
        }
        
        /**
         * Resolves the parent like querySlideItems does. The change date falls back to 0 when the
         * parent item is missing or queryChildItems finds no local children.
         */
        protected HttpResponseResult fetchSlideItems(String... params) {
        	parentId = transaction.getItemId();
        	if (parentId == AppSettings.userId) {
				List<Item> specialFolder = EngineCore.itemDao
						.queryBuilder()
						.where(ItemDao.Properties.ParentId.eq(parentId),
								ItemDao.Properties.ParentId.eq(parentId))
						.orderAsc(ItemDao.Properties.MyOrder).build().list();
				if (specialFolder.size() > 0)
					parentId = specialFolder.get(0).getItemId();
			}

            HttpPost request = new HttpPost(AppSettings.syncUrl);
            String modifyTime = "0";
            Item item = AppUtils.findItem(parentId, transaction.getItemKey());
            if(item != null){
            	modifyTime = item.getChildChangedDate() + "";
            }
            List<Item> items = queryChildItems(transaction);
            if (items.size() == 0)
                modifyTime = "0";
            DebugLog.log("SlideViewModule", "modifytime:"+modifyTime);
            new SyncRequest("11", parentId+"", modifyTime, 0L, 1, true, "0").applyHeaders(request, parentId);
        	
            return AppUtils.postForm(request,context);
        }
        
        protected void handleResponse(HttpResponseResult result) {
        	super.onPostExecute(result);
        	DebugLog.log("BG", "content:"+result.getContent());
        	// On status 0, the children of the resolved parent are reloaded. An empty or
        	// null-literal reply stores their count in mediaLoader.callbacks under parentId. Any
        	// other reply is merged into the store first.
        	if (result.getStatus() == 0) {
        		childItems =  EngineCore.itemDao
            			.queryBuilder()
            			.where(ItemDao.Properties.ParentId.eq(parentId),
            					ItemDao.Properties.Type.eq("11"))
            			.orderAsc(ItemDao.Properties.MyOrder).build()
            			.list();
        		if(result.getContent().equals("[]")||result.getContent().equals(AppSettings.nullLiteral)){
        			itemCount = childItems.size();
        			EngineCore.instance.mediaLoader.callbacks
    				.put(parentId, itemCount);
        		}
        		else{
        			AppUtils.syncItemsFromJson(transaction, result.getContent(), "11", false);
        			slideItems = querySlideItems();
        			if(slideItems != null && slideItems.size() > 0
        					&& gallery == null && galleryLayout != null && BackGroundViewModule2.this != null)
        				createGallery();
        			else if(gallery != null){
        				DebugLog.log("BG", "slideItems:"+slideItems.size());
        				// The existing adapter is reattached before rebinding, so the gallery
        				// picks up the new list.
        				gallery.setAdapter(adapter);
        				bindItems(slideItems);
        			}
        		}
        		
        	}
        }
        
    }
}
