/*
 * Plain holder of the sync query values that postItemRequest fills in and passes to SyncRequest
 * for the request headers.
 */
package com.dalrator.sdk.engine.broker.items;

public class RequestParams {
    public String parentId;
    public boolean visible = false;
    public boolean needsRefresh;// 是否需要请求新数据
    public String changedDate;
    public int count;//获取数目,默认为0
    public Long extraId;
    public int mode;
    public String recordType;
}
