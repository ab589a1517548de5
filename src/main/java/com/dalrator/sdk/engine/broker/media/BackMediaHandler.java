/*
 * Keeps, per parent item, the ids of its media-type children and hands image loads to a
 * MediaAsyncLoader. refreshMedia starts a background sync in its ItemImageBroker. When that sync
 * finishes, the broker posts a DalratorEvent under "img_update_event", the same name this listener
 * registers for in its constructor, and onEvent then rebuilds the parent's id list through mount.
 * Type 1 events instead look up the item's stored subtitle and time and pass them, with a URL and
 * options, to the loader.
 */
package com.dalrator.sdk.engine.broker.media;

import android.content.Context;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.broker.MediaAsyncLoader;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.system.event.DalratorEventListener;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackMediaHandler extends DalratorEventListener {
    public static int TYPE_UNKNOWN = -1;
    public static int TYPE_ITEM = 0;
    public static int TYPE_IMAGE = 1;

    /**
     * Ids of the most recently mounted parent's media children. Each mount assigns a new list
     * instead of clearing this one, so a list already stored in itemIdsByParent is not changed
     * later.
     */
    private List itemIds;
    private Map pendingUrls = new HashMap();
    /**
     * Parent item id mapped to its media child id list; mounting the same parent again overwrites
     * its entry.
     */
    private Map itemIdsByParent = new HashMap();
    private Map callbacks = new HashMap();
    ItemImageBroker broker = new ItemImageBroker();
    Context context;
    MediaAsyncLoader loader;


    public BackMediaHandler(MediaAsyncLoader loader, Context context) {
        this.context = context;
        this.loader = loader;
        registerEvent(context, "img_update_event");
    }

    public void mount(EngineEvent itemEvent){
        List itemIdlist = new ArrayList();
        // An empty result still stores an empty list for the parent, so a lookup finds zero media
        // rather than a missing entry.
        List<Item> tempItems = AppUtils.getChildItems(itemEvent.getItemId(), AppSettings.mediaItemType, 0);
        itemIds = new ArrayList();
        for (int j = 0; j < tempItems.size(); j++) {
            Item cat = tempItems.get(j);
            itemIds.add(cat.getItemId());
        }

        DebugLog.log("Mount", itemEvent.getItemId() + "的itemIdlist的size:" + itemIds.size());
        itemIdsByParent.put(itemEvent.getItemId(), itemIds);
    }

    /**
     * Only starts the sync; the id lists change later, when the broker's event reaches onEvent.
     */
    public void refreshMedia(Context context, EngineEvent itemEvent){
        broker.startSync(context, itemEvent);
    }

    // 0、6: 列表已更新; 1: 加载图片
    @Override
    public void onEvent(DalratorEvent event) {
        EngineEvent itemEvent = event.getEngineEvent();
        switch(event.getType()) {
        case 0:
        case 6:
            mount(itemEvent);
            break;
        case 1: {
            String url = (String) pendingUrls.get(event.getItemId());
            loadImage(loader, url, event.getItemId(), (ImageOptions) callbacks.get(event.getItemId()));
            // The URL is removed only after the load is requested, so a second type 1 event for
            // the same item finds no URL.
            pendingUrls.remove(event.getItemId());
        }
        }
    }


    /**
     * Looks the item up by id and media type. With no match, the subtitle and time stay null and
     * the loader is still called; with several matches, the first row is used.
     */
    private void loadImage(MediaAsyncLoader mediaAsyncLoader, String fullImageName, Long itemId, ImageOptions options) {
        List itemList = new ArrayList();
        itemList = EngineCore.itemDao.queryBuilder().where(ItemDao.Properties.ItemId.eq(itemId), ItemDao.Properties.Type.eq(AppSettings.mediaItemType)).list();
        String imageName = null;
        String time = null;
        if (itemList.size() == 0) {
            imageName = null;
        } else {
            imageName = ((Item) itemList.get(0)).getSubtitle();
            time = ((Item) itemList.get(0)).getTime();
        }
        mediaAsyncLoader.loadImage(fullImageName, itemId, imageName, time, options);
    }
}
