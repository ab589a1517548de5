/*
 * An image view handler for a background module. startTimer repeatedly schedules a
 * BackgroundRotateTask on a TimerScheduler, and stopTimer cancels that pair. loadTransaction
 * records the event and its item, then runs ItemSyncTask. That task posts a sync request to
 * AppSettings.syncUrl on a worker thread, and on status 0 it merges the JSON into the local store
 * and reloads the type 11 children into childItems. load shows an item's wallpaper through a given
 * handler, and cancel runs a fade-in animation.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.items.RequestParams;
import com.dalrator.sdk.engine.broker.media.ImageLoadCallback;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;

public class BackGroundViewModule extends ImageViewDisplayHandler implements ImageLoadCallback
{
    private EngineEvent transaction;
    private TimerTask timerTask;
    private TimerScheduler timer;
    private boolean useInitialDelay = false;
    private int period = 0;
    private int delay = 0;
    ItemSyncTask syncTask;
    int retryCount = 0;
    
    public BackGroundViewModule(Context context) {
        super(context);
        // Only this constructor creates childItems. The attribute constructor leaves it null until
        // a sync succeeds.
        childItems = new ArrayList<Item>();
    }

    public BackGroundViewModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startTimer(){
    	// Each call creates a new scheduler and task. stopTimer only reaches the latest pair.
    	timer = new TimerScheduler();
        timerTask = new BackgroundRotateTask(this);
        
         // When useInitialDelay is false the first rotation runs at once. Otherwise it waits one
         // interval.
         if(!useInitialDelay)
        	 delay = 0;
         else
        	 delay = AppSettings.timerIntervalMs;
        // Example: with an interval of 5000 ms and no initial delay, runs happen at 0, 5000 and
        // 10000 ms.
        period = AppSettings.timerIntervalMs;
        timer.schedule(timerTask, delay, period);
    }
    
    public void stopTimer(){
    	TimerScheduler.cancel(timer, timerTask);
    }
    
    ImageRequest imageUrl;
    Item item;
    @Override
    public void load(ImageViewDisplayHandler c, Long itemId, String wallpaper, String type, ImageOptions imageOpts) {
         ImageRequest wallpaperRequest = AppUtils.createRequestParams(itemId+"", "0", AppSettings.screenSizeKey, "wallpaper", "0_0");
         Item wallpaperItem = AppUtils.findItem(itemId, null);
        String url = AppUtils.buildItemImageUrl(null, wallpaper, wallpaperRequest);
        
        // The image is shown on the handler passed in, not on this view.
        c.displayImage(wallpaperItem.getImage(), url, wallpaperRequest, null, null);
    }

    @Override
    public void cancel() {
        // Alpha goes from 0 to 1 over half of fadeDurationMs, and setFillAfter keeps the final
        // opacity. Example: 1000 gives 500 ms.
        AlphaAnimation aa = new AlphaAnimation(0.0f,  1.0f);
        aa.setFillAfter(true);
        aa.setDuration(AppSettings.fadeDurationMs / 2L);
        aa.setAnimationListener(new FadeOutAnimationListener(this));
        
        setAnimation(aa);
        aa.start();
    }
    
    List<Item> childItems;
    /**
     * Stores the event and its item, then starts the sync. syncTask keeps only the latest task.
     */
    public void loadTransaction(final EngineEvent transaction,Context context) {
        this.transaction = transaction;
        this.item = AppUtils.findItem(transaction.getItemId(), transaction.getItemKey());
        syncTask = new ItemSyncTask(transaction,context);
        syncTask.execute(new String[] {});
    }
    
    class ItemSyncTask extends AsyncTask<String, Void, HttpResponseResult> {
        private Context context;
        private EngineEvent transaction;
        int state = 0;
        Long parentId;
        
        public ItemSyncTask(EngineEvent trans,Context c) {
            transaction = trans;
            context = c;
        }
        
        @Override
        protected HttpResponseResult doInBackground(String... params) {
            return this.fetchItems(params);
        }
        
        @Override
        protected void onPostExecute(HttpResponseResult result) {
        	handleResponse(result);
        }
        
        /**
         * Runs on the worker thread. With no local children the change date is 0. Otherwise it is
         * the parent item's childChangedDate, which becomes the text null if that date is unset.
         */
        protected HttpResponseResult fetchItems(String... params) {
            RequestParams p = new RequestParams();
            
            parentId = transaction.getItemId();
            
            HttpPost request = new HttpPost(AppSettings.syncUrl);
            String modifyTime;
            List<Item> items = AppUtils.getChildItemsOf(transaction.getItemId());

            if (items.size() == 0)
                modifyTime = "0";
            else {
                Item item = AppUtils.findItem(parentId, transaction.getItemKey());
                if (item.getChildChangedDate() == null) {
                }
                modifyTime = item.getChildChangedDate() + "";
            }
            
            p.recordType = transaction.getRecordType();
            p.mode = 0;
            p.needsRefresh = true;
            p.changedDate = modifyTime;
            p.parentId = transaction.getItemId()+"";
            p.extraId = null;
            p.count = 1;
            p.visible = transaction.isVisible();
            
            // Sync headers are added to the POST before AppUtils.postForm sends it with the task's
            // context.
            new SyncRequest(p).applyHeaders(request, parentId);
            
            return AppUtils.postForm(request,context);
        }
        
        protected void handleResponse(HttpResponseResult result) {
        	super.onPostExecute(result);
        	// Only status 0 changes local data. Other statuses leave childItems as it was.
        	if (result.getStatus() == 0) {
        		AppUtils.syncItemsFromJson(transaction, result.getContent(), "", true);
        		childItems = AppUtils.getChildItems(transaction.getItemId(), "11", 0);
        	}
        }
        
    }
    final Handler handler = new BackgroundRotateHandler(this);
    
}
