package com.dalrator.sdk.engine.event;

import com.dalrator.sdk.tools.share.api.ShareCallback;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.module.homewatch.Lifecycle;
import com.dalrator.sdk.ui.module.homewatch.RefreshListener;
import com.dalrator.sdk.ui.stage.callback.ActionCallback;

/**
 * A request handed through EngineCore, the model handler and RequestTask.
 * <p>
 * For a page or a sync, itemId is the item whose children are shown or fetched and parentId is
 * that item's parent. For a queued user action, messageId is the UserMessage row key (the first
 * argument), messageType picks the endpoint, and itemId is the item the action is about. Each kind of
 * action (favorite, report, dazibao post, rating) has its own action string and listener, set
 * only by its own constructor, so RequestTask can tell them apart.
 */
public class EngineEvent {

    private Long itemId;
    private Long parentId;
    private int messageType;
    private String type;
    private String recordType;
    private boolean forceReload;
    private Object callback;
    private Long messageId;

    private String favoriteAction;
    private DismissListener favoriteListener;
    private int favoriteData;
    private String favoriteTitle;
    private String reportAction;
    private ActionCallback reportCallback;
    private String dazibaoAction;
    private RefreshListener dazibaoListener;
    private String ratingAction;
    private Lifecycle ratingListener;

    public EngineEvent(Long itemId, Long parentId) {
        this.itemId = itemId;
        this.parentId = parentId;
    }

    // also a queued message whose row key is itemId (messageType 1, 2, 3 or 8)
    public EngineEvent(long itemId, Long parentId, int messageType) {
        this(itemId, parentId);
        this.messageType = messageType;
    }

    public EngineEvent(Long itemId, Long parentId, int messageType, String type) {
        this(itemId, parentId);
        this.messageType = messageType;
        this.type = type;
    }

    private EngineEvent(Long messageId, int messageType, long itemId) {
        this(itemId, null);
        this.messageType = messageType;
        this.messageId = messageId;
    }

    // dazibao post / modify / delete
    public EngineEvent(Long messageId, int messageType, long itemId, String action, RefreshListener listener) {
        this(messageId, messageType, itemId);
        this.dazibaoAction = action;
        this.dazibaoListener = listener;
    }

    // report
    public EngineEvent(Long messageId, int messageType, long itemId, String action, ActionCallback callback) {
        this(messageId, messageType, itemId);
        this.reportAction = action;
        this.reportCallback = callback;
    }

    // rating send / delete
    public EngineEvent(Long messageId, int messageType, long itemId, String action, Lifecycle listener) {
        this(messageId, messageType, itemId);
        this.ratingAction = action;
        this.ratingListener = listener;
    }

    // favorite add / delete; data is the page type to open it with, title the favorites list
    public EngineEvent(Long messageId, int messageType, long itemId, String action, int data,
                       DismissListener listener, String title) {
        this(messageId, messageType, itemId);
        this.favoriteAction = action;
        this.favoriteData = data;
        this.favoriteListener = listener;
        this.favoriteTitle = title;
    }

    public Long getItemId() {
        return itemId;
    }

    public Long getParentId() {
        return parentId;
    }

    public int getMessageType() {
        return messageType;
    }

    /** The UserMessage row key of a queued message. */
    public Long getMessageId() {
        return messageId != null ? messageId : itemId;
    }

    public String getType() {
        return type;
    }

    public String getRecordType() {
        return recordType;
    }

    /** Sets the sync record type ("1" normal macro, "3" macro list, "4"). */
    public void setMode(String recordType) {
        this.recordType = recordType;
    }

    public void setType(String recordType) {
        setMode(recordType);
    }

    /** A forced reload sends the Ayforce header with the next sync. */
    public boolean isVisible() {
        return forceReload;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public Object getCallback() {
        return callback;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    /** Two events are the same request when they name the same item. */
    public boolean isSame(EngineEvent other) {
        return other != null && itemId != null && itemId.equals(other.itemId);
    }

    public String getFavoriteAction() {
        return favoriteAction;
    }

    public DismissListener getFavoriteListener() {
        return favoriteListener;
    }

    public int getFavoriteData() {
        return favoriteData;
    }

    public String getFavoriteTitle() {
        return favoriteTitle;
    }

    public String getReportAction() {
        return reportAction;
    }

    public ActionCallback getReportCallback() {
        return reportCallback;
    }

    public String getDazibaoAction() {
        return dazibaoAction;
    }

    public RefreshListener getDazibaoListener() {
        return dazibaoListener;
    }

    public String getRatingAction() {
        return ratingAction;
    }

    public Lifecycle getRatingListener() {
        return ratingListener;
    }

    // CategoryModule and MacroListModule set themselves as the callback, called once the sync is saved
    public ShareCallback getFinishCallback() {
        return callback instanceof ShareCallback ? (ShareCallback) callback : null;
    }

    // other names the callers use for the item id
    public Long getId() {
        return getItemId();
    }

    public Long getKey() {
        return getItemId();
    }

    public Object getTag() {
        return getItemId();
    }

    public Long getEntryId() {
        return getItemId();
    }

    public Long getTransactionId() {
        return getItemId();
    }

    public Long getFavoriteId() {
        return getItemId();
    }

    public Long getFavoriteKey() {
        return getItemId();
    }

    public Long getFirstId() {
        return getItemId();
    }

    public Long getEventId() {
        return getItemId();
    }

    public Long p() {
        return getItemId();
    }

    // other names the callers use for the parent id
    public Long getItemSource() {
        return getParentId();
    }

    public Long getItemKey() {
        return getParentId();
    }

    public Long getEntryParam() {
        return getParentId();
    }

    public Long getParentEntryId() {
        return getParentId();
    }

    public Long getParentItemId() {
        return getParentId();
    }

    public Long getSecondId() {
        return getParentId();
    }

    public Long getSubType() {
        return getParentId();
    }

    public Long getSpotId() {
        return getParentId();
    }

    public Long getShopId() {
        return getParentId();
    }

    public Long r() {
        return getParentId();
    }
}
