/*
 * Runs a background sync of one item's children against AppSettings.syncItemsUrl and announces the
 * outcome as an event. startSync checks the network and starts an ItemSyncTask. On a worker
 * thread, fetchRemote picks the parent id, derives a change timestamp from local data and posts a
 * SyncRequest. On the main thread, handleResult reloads the local children and either merges the
 * server content through AppUtils.syncChildItems or records the unchanged child count. It then
 * posts type 0 (list changed) or type 6 (no change) under "img_update_event". The root item is
 * redirected to its first non-media child in both fetchRemote and queryChildren, so the two
 * redirects must stay in step.
 */
package com.dalrator.sdk.engine.broker.media;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.system.event.EventBus;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.net.NetworkUtils;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class ItemImageBroker extends EventBus {
    /**
     * Children of the last synced parent that have the event's type, ordered by MyOrder;
     * overwritten by each successful response.
     */
    private List cachedItems = new ArrayList();

    /**
     * Wraps the event's item id, the type and the given item id in a DalratorEvent posted under
     * "img_update_event".
     */
    protected void sendUpdateEvent(Context context, EngineEvent itemEvent, int type, long itemId) {
        postEvent(new DalratorEvent(itemEvent.getItemId(), type, itemId), context, "img_update_event");
    }

    public void startSync(Context context, EngineEvent itemEvent) {
        int netState = NetworkUtils.getNetworkType(context);
        // A network type of -1 counts as no connection; then no task runs and no event is posted.
        if (netState != -1) {
            // The empty String array becomes the params array that doInBackground casts back to
            // String[].
            new ItemSyncTask(itemEvent, context).execute(new String[0]);
        }
    }

    class ItemSyncTask extends AsyncTask {

        /**
         * Set in fetchRemote on the worker thread and read again in handleResult, so the
         * post-response query uses the same, possibly redirected, parent.
         */
        Long parentId;
        int childCount = 0;
        private EngineEvent itemEvent;
        private Context context;

        public ItemSyncTask(EngineEvent itemEvent, Context context) {
            this.itemEvent = itemEvent;
            this.context = context;
        }

        protected HttpResponseResult fetchRemote(String... params) {
            HttpPost httpPost = null;

            String action = AppSettings.syncItemsUrl;
            String timeStamp = "0";
            Long lastId = 0L;
            int pageSize = 1;
            parentId = itemEvent.getItemId();
            // 根节点时改用其第一个非媒体子项
            if (parentId == AppSettings.rootItemId) {
                List<Item> mainList = EngineCore.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(parentId), ItemDao.Properties.Type.notEq(AppSettings.mediaItemType)).orderAsc(ItemDao.Properties.MyOrder).build().list();
                if (mainList.size() > 0) {
                    parentId = mainList.get(0).getItemId();
                }
            }
            httpPost = new HttpPost(action);

            // Child lookup applies the same root redirect, so it checks the same parent that
            // parentId now holds.
            List childList = queryChildren(itemEvent);
            // Timestamp stays "0" when there are no local type "11" children or the parent has no
            // child-change date; otherwise the stored date is sent as text.
            if(childList.size() == 0){
                timeStamp = "0";
            }else {
                Item firstItem = AppUtils.findItem(parentId, itemEvent.getSubType());
                if(firstItem.getChildChangedDate() == null){
                    timeStamp = "0";
                } else {
                    timeStamp = firstItem.getChildChangedDate() + "";
                }
            }

            SyncRequest syncRequest = new SyncRequest(itemEvent.getType(), "" + parentId, timeStamp, lastId, pageSize, true, "0");
            DebugLog.log("SpotliveModuleParentId", "imageType:" + itemEvent.getType());
            DebugLog.log("SpotliveModuleParentId", "modifyTime:" + timeStamp);
            DebugLog.log("SpotliveModuleParentId", "parentId:" + parentId);
            // Headers are built from the possibly redirected parent id, not the event's own id.
            syncRequest.applyHeaders(httpPost, parentId);
            return AppUtils.postForm(httpPost, context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; its return value is handed unchanged to onPostExecute.
            return fetchRemote((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((HttpResponseResult) o);
        }

        protected void handleResult(HttpResponseResult result) {
            super.onPostExecute(result);
            DebugLog.log("SpotliveModuleParentId", "content:" + result.getCode());
            // A non-zero code ends handling without any event, so listeners keep their old lists.
            if (result.getCode() != 0) {
            } else {
                // Loaded before the content check, so both branches see the current local
                // children.
                Query query = EngineCore.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(parentId), ItemDao.Properties.Type.eq(itemEvent.getType())).orderAsc(ItemDao.Properties.MyOrder).build();
                cachedItems = query.list();
                // Content of "0" or AppSettings.noChangeResult means nothing changed: the local
                // child count is stored under the parent id and a type 6 event is sent. Any other
                // content is merged into the database first, and then a type 0 event is sent.
                if (result.getContent().equals("0") || result.getContent().equals(AppSettings.noChangeResult)) {
                    childCount = cachedItems.size();
                    EngineCore.instance.mediaLoader.callbacks.put(parentId, childCount);
                    sendUpdateEvent(context, itemEvent, 6, 0L);
                } else {
                    DebugLog.log("SpotliveModuleParentId", "picture result:" + result.getContent());
                    AppUtils.syncChildItems(itemEvent, result.getContent(), itemEvent.getType(), false);

                    sendUpdateEvent(context, itemEvent, 0, 0L);
                }
            }
        }

    }

    /**
     * Returns type "11" children. For the root, parentId switches to its first non-media child,
     * as in fetchRemote.
     */
    private List queryChildren(EngineEvent itemEvent) {
        // Changing this redirect without changing fetchRemote would make the child check and the
        // request use different parents.
        Long parentId = itemEvent.getItemId();
        if (parentId == AppSettings.rootItemId) {
            List<Item> mainList = EngineCore.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(parentId), ItemDao.Properties.Type.notEq(AppSettings.mediaItemType)).orderAsc(ItemDao.Properties.MyOrder).build().list();
            if (mainList.size() > 0) {
                parentId = mainList.get(0).getItemId();
            }
        }

        List result = new ArrayList();
        // Returns an empty list rather than null when nothing matches, which fetchRemote reads as
        // timestamp "0".
        result = EngineCore.itemDao.queryBuilder().where(ItemDao.Properties.ParentId.eq(parentId), ItemDao.Properties.Type.eq("11")).build().list();
        return result;
    }
}
