/*
 * Runs one queued EngineEvent as an AsyncTask and reports its outcome as a DalratorEvent.
 * onPreExecute acquires EngineCore. doInBackground uses runRequest to choose a post by message
 * type: 0 is an item sync, 1 a message, 2 a register, 3 a device change and 8 a share. On the UI
 * thread, handleResult releases EngineCore, reads the body for that type and action, and deletes
 * the stored user message. It then posts pendingEvent on the handler's eventBus with the tag
 * "next_request_event". When a type 0 sync starts a SaveTask, RequestTaskCallback posts completion
 * event 7 later, and handleResult posts nothing itself.
 */
package com.dalrator.sdk.engine.broker.items;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.RatingManager;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.broker.request.EngineJsonRequest;
import com.dalrator.sdk.engine.broker.request.RawBodyRequest;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.Ratings;
import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.module.homewatch.Lifecycle;
import com.dalrator.sdk.ui.module.homewatch.RefreshListener;
import com.dalrator.sdk.ui.module.task.SaveTask;
import com.dalrator.sdk.ui.stage.callback.ActionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance runs once, so pendingEvent starts out null for each request.
 */
class RequestTask extends AsyncTask {
    Context context;
    /**
     * The queued event that decides the URL, the headers, the callbacks to call and which stored
     * message to delete.
     */
    EngineEvent request;
    /**
     * Only its eventBus is used, to post the outcome event under the "next_request_event" tag.
     */
    ServerDataSynchroHandler handler;
    /**
     * The outcome event chosen by handleResult or RequestTaskCallback. Some type 1 branches never
     * set it, such as deletefavorite with a literal "null" result or an action string that matches
     * no known value, and then nothing is posted.
     */
    DalratorEvent pendingEvent;

    /**
     * Runs off the UI thread. The HttpResponseResult from runRequest becomes the argument of
     * onPostExecute.
     */
    @Override
    protected Object doInBackground(Object... strings) {
        String[] ss = (String[]) strings;
        return runRequest(ss);
    }

    /**
     * Runs on the UI thread. The response is null when the message type is not 0, 1, 2, 3 or 8.
     */
    @Override
    protected void onPostExecute(Object o) {
        HttpResponseResult response = (HttpResponseResult) o;
        handleResult(response);
    }

    /**
     * The context is used both for the HTTP posts and for posting events and clearing login state.
     */
    public RequestTask(Context context, EngineEvent request, ServerDataSynchroHandler handler) {
        this.request = request;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Throws NullPointerException if the request has no item id. Only the list size is used.
     */
    private List queryItemList(EngineEvent request) {
        List items = com.dalrator.sdk.engine.AppUtils.getChildItemsOf(request.getItemId().longValue());
        return items;
    }

    /**
     * Picks the endpoint from the message type. For example, type 8 goes to postShareEmail with
     * shareUrl. Any other type leaves the response null, so handleResult only releases the engine.
     */
    protected HttpResponseResult runRequest(String... strings) {
        HttpResponseResult response = null;
        if (request.getMessageType() == 1) {
            /**
             * 发送消息
             */
            response = postJsonWithData(ApiConfig.postUrl);
        } else if (request.getMessageType() == 2) {
            /**
             * 注册
             */
            response = postJson(ApiConfig.regDeviceUrl);
        } else if (request.getMessageType() == 3) {
            /**
             * 邮箱
             */
            response = postJson(ApiConfig.modDeviceUrl);
        } else if (request.getMessageType() == 8) {  //分享
            response = postShareEmail(ApiConfig.shareUrl);
        } else if (request.getMessageType() == 0) {
            response = postItemRequest();
        }
        if (isCancelled()) {
        }
        return response;
    }

    /**
     * Used for register (type 2) and device change (type 3). EngineJsonRequest builds the headers
     * from the event and its message id, and AppUtils.postForm sends them with the context.
     */
    private HttpResponseResult postJson(String url) {
        DebugLog.log("Post_Json", "https_url:" + url);
        HttpPost httpPost = new HttpPost(url);
        new EngineJsonRequest(request).applyHeaders(httpPost, request.getMessageId());
        return AppUtils.postForm(httpPost, context);
    }

    /**
     * Sends the stored message content for type 1.
     */
    private HttpResponseResult postJsonWithData(String url) {
        DebugLog.log("Post_Json", "https_url:" + url);
        String jsonStr = AppUtils.getMessageContent(request);
        // With no content there is nothing to send. The stored message is deleted and a result
        // with code 1 is returned, so handleResult takes its non-success path and picks the
        // failure event for the action.
        if (jsonStr == null) {
            EngineCore.userMessageDao.deleteByKey(request.getMessageId());
            return new HttpResponseResult(1, null);
        }
        DebugLog.log("Post_Json", "jsonStr:" + jsonStr);
        HttpPost httpPost = new HttpPost(url);
        // The headers carry no message id here, unlike postJson and postShareEmail.
        new BaseRequest().applyHeaders(httpPost, null);
        Map<String, String> params = new HashMap<String, String>();
        // The whole JSON text goes out as the single multipart field "data".
        params.put("data", jsonStr);
        return AppUtils.postMultipart(httpPost, null, params);
    }

    /**
     * Sends a share (type 8) with the stored content as a raw JSON body. RawBodyRequest applies it
     * together with the message id.
     */
    private HttpResponseResult postShareEmail(String url) {
        DebugLog.log("分享", "postShareEmaiJsonToserver");
        DebugLog.log("Post_Json", "https_url:" + url);
        HttpPost httpPost = new HttpPost(url);
        String jsonStr = AppUtils.getMessageContent(request);
        // Empty content gets the same handling as in postJsonWithData: the message is deleted and
        // code 1 is returned, so the share ends with failure event 32.
        if (jsonStr == null) {
            EngineCore.userMessageDao.deleteByKey(request.getMessageId());
            return new HttpResponseResult(1, null);
        }
        DebugLog.log("Post_Json", "jsonStr:" + jsonStr);
        new RawBodyRequest(jsonStr).applyHeaders(httpPost, request.getMessageId());
        return AppUtils.postForm(httpPost, context);
    }

    /**
     * Returns true only when EngineCore.uniKey equals one fixed key and the type is one of the
     * listed codes. Any other key, a null type or an empty type gives false.
     */
    private boolean isSupportedType(String type) {
        // equals is called on EngineCore.uniKey, so it must be non-null before this check.
        if (EngineCore.uniKey.equals("5487fc7c4e07a")) {
            if (type == null || "".equals(type))
                return false;
            if (type.equals("2") || type.equals("4") || type.equals("5") || type.equals("8") || type.equals("9")
                    || type.equals("12") || type.equals("16") || type.equals("23") || type.equals("27")
                    || type.equals("29") || type.equals("31") || type.equals("28"))
                return true;
        }
        return false;
    }
    /**
     * 请求
     */
    protected HttpResponseResult postItemRequest() {
        HttpPost httpPost = new HttpPost(ApiConfig.syncUrl);
        RequestParams params = new RequestParams();
        // 获取服务器的更新（根据本地数据库中的数据）。
        Long parentId = request.getItemId();
        // The item may be null. The defaults then stand: changedDate "0", count 0 and needsRefresh
        // true.
        Item item = AppUtils.findItem(parentId, request.getItemSource());
        String changedDate = "0";
        int count = 0;
        boolean needsRefresh = true;
        if (item != null) {
            //获取childChangedDate:改变的数据
            changedDate = item.getChildChangedDate();
            // The browse flag goes from 0 to 1 only once per item, and only for supported types.
            // The item is saved at once so the change persists.
            if (item.getBrowse().longValue() == 0 && isSupportedType(item.getType())) {
                item.setBrowse(1L);
                EngineCore.itemDao.update(item);
            }
        }
        // 本地没有子数据时从头请求
        if (queryItemList(request).size() == 0) {
            changedDate = "0";
        }
        // The per-module adjustments below apply only to a known item whose id is not
        // ApiConfig.userId.
        if (item != null && parentId != ApiConfig.userId) {
            // The app-wide "type" preference (0 when unset) wins only when it equals "100000067".
            // Otherwise the item's own type is used. For example, a preference of 0 gives "0",
            // which does not match, so item.getType() decides.
            int appType = EngineCore.prefs.getInt("type", 0);
            String moduleType = appType + "";
            if (!moduleType.equals("100000067")) {
                moduleType = item.getType();
            }
            String option1 = item.getOption1();
            // option falls back to 2 when option1 is null or is not a long.
            long option = 2;
            if (option1 != null) {
                try {
                    option = Long.parseLong(option1);
                } catch (Exception e) {
                }
            }
            // && binds tighter than ||, so the option test applies only to type "1". Types 18, 6,
            // 24 and 20 always turn needsRefresh off, and type "1" does so only for option 16, 2,
            // 13, 11 or 6. For example, type "1" with a null option1 gets option 2, so
            // needsRefresh becomes false.
            if (moduleType.equals("18") || moduleType.equals("6") || moduleType.equals("24") || moduleType.equals("20") ||
                    moduleType.equals("1") && (option - 16 == 0 || option - 2 == 0 || option - 13 == 0 || option - 11 == 0 || option - 6 == 0)) {
                needsRefresh = false;
            }
            // Type "1" with option 15 asks for 3. The app-level type "100000067" asks for 2. Every
            // other case keeps the default of 0.
            if (moduleType.equals("1") && option == 15) {
                count = 3;
            } else if (moduleType.equals("100000067")) {
                count = 2;
            }
            // Types 18 and 24 always sync from "0", whatever the stored child date is.
            changedDate = moduleType.equals("18") || moduleType.equals("24") ? "0" : changedDate;
        }
        // Only record types 1, 3 and 4 are passed through. Null and every other value become "0",
        // so "2", for example, is sent as "0".
        String recordType = "0";
        String type = request.getRecordType();
        if (type != null) {
            if (type.equals("1"))
                recordType = "1";
            if (type.equals("3"))
                recordType = "3";
            if (type.equals("4"))
                recordType = "4";
        }
        params.visible = request.isVisible();
        params.count = count;
        params.needsRefresh = needsRefresh;
        params.changedDate = changedDate;
        params.parentId = parentId + "";
        // extraId is always null and mode is always 1 for item syncs.
        params.extraId = null;
        params.mode = 1;
        params.recordType = recordType;
        // SyncRequest turns the params into headers tied to parentId. The post itself has no body
        // of its own.
        new SyncRequest(params).applyHeaders(httpPost, parentId);
        return AppUtils.postForm(httpPost, context);
    }

    /**
     * Each execute holds one EngineCore acquire until handleResult releases it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        EngineCore.acquire();
    }

    /**
     * Interprets the response on the UI thread. The release comes first, so it happens even when
     * the response is null.
     */
    protected void handleResult(HttpResponseResult response) {
        super.onPostExecute(response);
        EngineCore.release();
        if (response != null) {
            // Runs before the per-type handling for every successful response. A JSON object with
            // errcode "1" clears the login state. Array bodies, or bodies without errcode, throw
            // and are only logged.
            if (response.getCode() == 0) {
                try {
                    JSONObject msgJson = new JSONObject(response.getContent());
                    String errcode = msgJson.getString("errcode");
                    //退出
                    if (errcode.equals("1")) {
                        LoginAdapter.clearLoginState(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For type 1 the action fields are checked in order: favorite, report, dazibao,
            // rating, then a plain message. The first non-null field decides the branch, and the
            // same order applies to failures.
            if (request.getMessageType() == 1) {
                if (response.getCode() == 0) {
                    String result = response.getContent();
                    try {
                        // Unwraps a JSON array to its last element as a string. For example,
                        // "[3,7]" gives "7" and "[\"12\"]" gives "12". An empty array, or a body
                        // that is not an array, leaves result as the raw content.
                        JSONArray resultArray = new JSONArray(result);
                        int length = resultArray.length();
                        for (int i = 0; i < length; i++) {
                            Object optst = resultArray.opt(i);
                            result = optst.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (request.getFavoriteAction() != null) {
                        if (request.getFavoriteAction().equals("addfavorite")) {
                            DebugLog.log("FavoriteMessage", "添加收藏-->" + result + "  id-->" + request.getItemId() + " sId-->"
                                    + request.getParentId());
                            // An unparseable result leaves resultInt at 0, which counts as
                            // failure.
                            int resultInt = 0;
                            try {
                                resultInt = Integer.parseInt(result);
                            } catch (Exception e) {
                                DebugLog.log("FavoriteMessage", "result:" + resultInt);
                            }
                            // 添加收藏
                            if (result.equals("") || result.equals("null") || resultInt < 1) {
                                pendingEvent = new DalratorEvent(0L, 22, 0L);
                            } else {
                                FavoriteManager.saveFavorite(request.getItemId(), result, request.getFavoriteTitle(), request.getFavoriteData());
                                pendingEvent = new DalratorEvent(0L, 21, 0L);
                                DismissListener listener = request.getFavoriteListener();// 收藏之后回调
                                if (listener != null) {
                                    listener.onDismiss();
                                }
                            }
                        } else if (request.getFavoriteAction().equals("deletefavorite")) {
                            DebugLog.log("FavoriteMessage", "取消收藏-->" + result + "  id-->" + request.getItemId() + " sId-->"
                                    + request.getParentId());
                            // For a delete, 1 or more removes the favorite and chooses 23. A
                            // literal "null" deletes the local favorite row and chooses no event.
                            // Anything else resets the favorite's deleting flag and chooses 24.
                            // The dismiss listener is called in all three cases.
                            int resultInt = 0;
                            try {
                                resultInt = Integer.parseInt(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resultInt >= 1) {
                                FavoriteManager.removeFavorite(request.getItemId());
                                pendingEvent = new DalratorEvent(0L, 23, 0L);
                            } else if (result.equals("null")) {
                                Favorite favorite = FavoriteManager.findFavorite(request.getItemId());
                                if (favorite != null) {
                                    EngineCore.favoriteDao.delete(favorite);
                                }
                            } else {
                                Favorite favorite = FavoriteManager.findFavorite(request.getItemId());
                                if (favorite != null) {
                                    favorite.setIsDeleting(Favorite.isDeleting_No);
                                    EngineCore.favoriteDao.update(favorite);
                                }
                                pendingEvent = new DalratorEvent(0L, 24, 0L);
                            }
                            DismissListener listener = request.getFavoriteListener();// 取消收藏之后回调
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                    } else if (request.getReportAction() != null) {
                        if (request.getReportAction().equals("report")) {
                            ActionCallback callback = request.getReportCallback();
                            DebugLog.log("Report_Result", response.getContent());
                            // A result of 0, or one that is not an integer, means failure: event
                            // 38 and onActionEnd. Any other integer chooses 37 and calls
                            // onActionStart.
                            int result_int = 0;
                            try {
                                result_int = Integer.parseInt(result);
                            } catch (Exception e) {
                            }
                            if (result_int == 0) {
                                pendingEvent = new DalratorEvent(0L, 38, 0L);
                                if (callback != null)
                                    callback.onActionEnd();
                            } else {
                                pendingEvent = new DalratorEvent(0L, 37, 0L);
                                if (callback != null)
                                    callback.onActionStart();
                            }
                        }
                    } else if (request.getDazibaoAction() != null) {
                        if (request.getDazibaoAction().equals("posting_dazibao")) {
                            // For posting, "0" means failure (26). Any other result refreshes the
                            // listener and chooses 25.
                            if (result.equals("0")) {
                                pendingEvent = new DalratorEvent(0L, 26, 0L);
                            } else {
                                RefreshListener listener = request.getDazibaoListener();
                                if (listener != null) {
                                    listener.onRefresh();
                                }
                                pendingEvent = new DalratorEvent(0L, 25, 0L);
                            }
                        } else if (request.getDazibaoAction().equals("delete_dazibao")) {
                            if (result.equals("0")) {
                                pendingEvent = new DalratorEvent(0L, 34, 0L);
                            } else {
                                try {
                                    // The raw content is parsed again, not the unwrapped result.
                                    // Its first element must be an array of item ids, and each id
                                    // is looked up and deleted from the item table.
                                    JSONArray resultArray = new JSONArray(response.getContent());
                                    resultArray = resultArray.getJSONArray(0);
                                    int length = resultArray.length();
                                    for (int i = 0; i < length; i++) {
                                        Long itemId = resultArray.optLong(i, 0);
                                        DebugLog.log("DELETE_DAZIBAO", "itemId = " + itemId);
                                        Item item = AppUtils.findItem(itemId, request.getItemSource());
                                        EngineCore.itemDao.delete(item);
                                    }
                                    RefreshListener listener = request.getDazibaoListener();
                                    if (listener != null) {
                                        listener.onRefresh();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Event 33 is chosen after the try block, so a JSONException still
                                // ends in 33. The refresh listener is skipped in that case.
                                pendingEvent = new DalratorEvent(0L, 33, 0L);
                            }
                        } else if (request.getDazibaoAction().equals("modify_dazibao")) {
                            // Modify follows the posting pattern: "0" means failure (28), and
                            // anything else refreshes the listener and chooses 27.
                            if (result.equals("0")) {
                                pendingEvent = new DalratorEvent(0L, 28, 0L);
                            } else {
                                RefreshListener listener = request.getDazibaoListener();
                                if (listener != null) {
                                    listener.onRefresh();
                                }
                                pendingEvent = new DalratorEvent(0L, 27, 0L);
                            }
                        }
                    } else if (request.getRatingAction() != null) {
                        if (request.getRatingAction().equals("delete_rating")) {
                            Lifecycle lifecycle = request.getRatingListener();
                            try {
                                // As for delete_dazibao, the first nested array holds the ids.
                                // Each rating found for the request's item and that id is deleted,
                                // then onDestroy runs and 35 is chosen.
                                JSONArray resultArray = new JSONArray(response.getContent());
                                resultArray = resultArray.getJSONArray(0);
                                int length = resultArray.length();
                                for (int i = 0; i < length; i++) {
                                    Long itemId = resultArray.optLong(i, 0);
                                    DebugLog.log("DELETE_Rating", "itemId = " + itemId);
                                    DebugLog.log("DELETE_Rating", "itemId = " + request.getItemId() + "  ratingId=" + itemId);
                                    Ratings ratings = RatingManager.findRating(request.getItemId(), itemId);
                                    if (ratings != null) {
                                        EngineCore.ratingsDao.delete(ratings);
                                    }
                                }
                                if (lifecycle != null) {
                                    lifecycle.onDestroy();
                                }
                                pendingEvent = new DalratorEvent(0L, 35, 0L);
                            } catch (JSONException e) {
                                e.printStackTrace();

                                // A body that is not the expected nested array chooses 36 without
                                // calling the lifecycle.
                                pendingEvent = new DalratorEvent(0L, 36, 0L);
                            }
                        } else if (request.getRatingAction().equals("send_rating")) {
                            DebugLog.log("Message", "Rating:" + response.getContent());
                            Lifecycle lifecycle = request.getRatingListener();
                            // "0" means failure: onStart and event 30. Any other result string is
                            // stored through RatingManager.saveRating for the item, then onCreate
                            // runs and 29 is chosen.
                            if (result.equals("0")) {
                                if (lifecycle != null) {
                                    lifecycle.onStart();
                                }
                                pendingEvent = new DalratorEvent(0L, 30, 0L);
                            } else {
                                DebugLog.log("Message", "itemId:" + request.getItemId());
                                RatingManager.saveRating(result, request.getItemId());
                                if (lifecycle != null) {
                                    lifecycle.onCreate();
                                }
                                pendingEvent = new DalratorEvent(0L, 29, 0L);
                            }
                        }
                    } else {
                        // A plain message succeeds only on an exact "1" (12). Any other result,
                        // including "[]" or "0", chooses 18.
                        if (result.equals("1")) {
                            pendingEvent = new DalratorEvent(0L, 12, 0L);
                        } else {
                            pendingEvent = new DalratorEvent(0L, 18, 0L);
                        }
                    }
                } else if (request.getFavoriteAction() != null) {
                    if (request.getFavoriteAction().equals("addfavorite")) {
                        pendingEvent = new DalratorEvent(0L, 22, 0L);
                    } else if (request.getFavoriteAction().equals("deletefavorite")) {
                        pendingEvent = new DalratorEvent(0L, 24, 0L);
                    }

                } else if (request.getReportAction() != null) {
                    if (request.getReportAction().equals("report")) {
                        pendingEvent = new DalratorEvent(0L, 38, 0L);
                        ActionCallback callback = request.getReportCallback();
                        if (callback != null)
                            callback.onActionEnd();
                    }
                } else if (request.getDazibaoAction() != null) {
                    if (request.getDazibaoAction().equals("posting_dazibao"))
                        pendingEvent = new DalratorEvent(0L, 26, 0L);
                    else if (request.getDazibaoAction().equals("modify_dazibao")) {
                        pendingEvent = new DalratorEvent(0L, 28, 0L);
                    } else if (request.getDazibaoAction().equals("delete_dazibao")) {
                        pendingEvent = new DalratorEvent(0L, 34, 0L);
                    }
                } else if (request.getRatingAction() != null) {
                    if (request.getRatingAction().equals("delete_rating")) {
                        pendingEvent = new DalratorEvent(0L, 36, 0L);
                    } else if (request.getRatingAction().equals("send_rating")) {
                        Lifecycle lifecycle = request.getRatingListener();
                        pendingEvent = new DalratorEvent(0L, 30, 0L);
                        if (lifecycle != null) {
                            lifecycle.onStart();
                        }
                    }
                } else {
                    pendingEvent = new DalratorEvent(0L, 18, 0L);
                }
                // The stored message is removed whatever the outcome.
                EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                if (pendingEvent != null)
                    handler.eventBus.post(pendingEvent, context, "next_request_event");
            } else if (request.getMessageType() == 2) {
                // Register deletes the stored message on every path. Only a successful code with a
                // body of exactly "1" or "0" counts as registered.
                DebugLog.log("DalratorClientDevice", "注册返回结果:" + response.getContent());
                if (response.getCode() == 0) {
                    EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                    if (response.getContent().equals("1") || response.getContent().equals("0")) {
                        try {
                            // The device id is stored under the isRegistered keys. A failing save
                            // is ignored, so event 13 is still chosen.
                            AppUtils.getSettingsStore().save("isRegistered_name", EngineCore.deviceId,
                                    "isRegistered_domain");
                        } catch (Exception e) {
                        }
                        pendingEvent = new DalratorEvent(0L, 13, 0L);
                    } else {
                        // Every other body, and every failed request, chooses event 14.
                        pendingEvent = new DalratorEvent(0L, 14, 0L);
                    }
                } else {
                    EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                    pendingEvent = new DalratorEvent(0L, 14, 0L);
                }
                if (pendingEvent != null)
                    handler.eventBus.post(pendingEvent, context, "next_request_event");
            } else if (request.getMessageType() == 3) {
                DebugLog.log("DalratorClientDevice", "更改email返回结果:" + response.getContent());
                if (response.getCode() == 0) {
                    // A device change succeeds only on a body of exactly "1". It stores the same
                    // registered marker as a register and chooses 15. Anything else chooses 14.
                    if (response.getContent().equals("1")) {
                        AppUtils.getSettingsStore().save("isRegistered_name", EngineCore.deviceId,
                                "isRegistered_domain");
                        EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                        pendingEvent = new DalratorEvent(0L, 15, 0L);
                    } else {
                        EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                        pendingEvent = new DalratorEvent(0L, 14, 0L);
                    }
                } else {
                    EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                    pendingEvent = new DalratorEvent(0L, 14, 0L);
                }
                if (pendingEvent != null)
                    handler.eventBus.post(pendingEvent, context, "next_request_event");
            } else if (request.getMessageType() == 8) {
                if (response.getCode() == 0) {
                    DebugLog.log("分享", "parentID=" + request.getMessageId() + " 分享返回结果:" + response.getContent());
                    String result = response.getContent();
                    // Unwraps the array the same way as for type 1, leaving result as the last
                    // element's string.
                    try {
                        JSONArray resultArray = new JSONArray(result);
                        int length = resultArray.length();
                        for (int i = 0; i < length; i++) {
                            Object optst = resultArray.opt(i);
                            result = optst.toString();
                            DebugLog.log("Message", "解析数组之后的str:" + result);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        DebugLog.log("Message", "解析数组之后的异常:" + e1.getMessage());
                    }
                    try {
                        // Success only if the last unwrapped element parses as an integer. Both
                        // share events carry the message id.
                        Integer.parseInt(result);
                        pendingEvent = new DalratorEvent(request.getMessageId(), 31, 0L);
                    } catch (Exception e) {
                        e.printStackTrace();
                        pendingEvent = new DalratorEvent(request.getMessageId(), 32, 0L);
                    }
                } else {
                    // A failed request also chooses 32, keyed by the message id.
                    pendingEvent = new DalratorEvent(request.getMessageId(), 32, 0L);
                }
                // Removed by message id, as for type 1 messages.
                EngineCore.userMessageDao.deleteByKey(request.getMessageId());
                if (pendingEvent != null)
                    handler.eventBus.post(pendingEvent, context, "next_request_event");
            } else if (request.getMessageType() == 0) {
                // canSave records whether a SaveTask was started. Only then is the completion
                // event left to RequestTaskCallback.
                boolean canSave = false;
                if (response.getCode() == 0) {
                    DebugLog.log("Style", "parentID为" + request.getItemId() + "的请求更新返回结果:" + response.getContent());
                    String str = response.getContent();
                    try {
                        boolean refreshUi = false;
                        boolean needsRefresh = false;
                        boolean shouldSave = false;
                        // Record types 1 and 3 always save and set both refresh flags without
                        // looking at the body. Other types save only when the body is a non-empty
                        // JSON array, so "[]" saves nothing. A body that is not an array throws
                        // and leaves canSave false.
                        if (request.getRecordType() != null && (request.getRecordType().equals("1") || request.getRecordType().equals("3"))) {
                            shouldSave = true;
                            refreshUi = true;
                            needsRefresh = true;
                        } else {
                            JSONArray jsonArray = new JSONArray(str);
                            if (jsonArray.length() > 0) {
                                shouldSave = true;
                            }
                        }

                        if (shouldSave) {
                            // SaveTask gets the request, the raw body and the flags.
                            // RequestTaskCallback(this) posts event 7 for the item once saving is
                            // done.
                            new SaveTask(request, str, "", refreshUi, needsRefresh, new RequestTaskCallback(this))
                                    .execute(new String[0]);
                        }
                        // Set only after the SaveTask has started, so an exception before this
                        // point keeps canSave false.
                        canSave = shouldSave;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                // 没有启动保存任务时直接通知请求完成
                if (canSave == false) {
                    // This is the same event 7, keyed by item id, that RequestTaskCallback posts
                    // after saving. Listeners see the sync complete whether or not anything was
                    // saved.
                    pendingEvent = new DalratorEvent(request.getItemId(), 7, 0L);
                    handler.eventBus.post(pendingEvent, context, "next_request_event");
                }
            }
        }
    }
}
