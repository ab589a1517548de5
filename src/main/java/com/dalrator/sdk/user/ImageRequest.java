package com.dalrator.sdk.user;

/**
 * Parameters of one image request on the backend's image URL: id, type, native (screen size key)
 * and size (the image role, e.g. "item", "transition"). AppUtils builds the URL from them and
 * FlyerRequest sends them as JSON.
 */
public class ImageRequest {
    private String id;
    private String type;
    private String nativ;
    private String size;
    private String exact;
    private String repoName;
    private String mark;
    private String isThumbnail;
    private String tartoo;
    private boolean cacheable = true;
    private boolean resizable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String id) {
        setId(id);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMode(String type) {
        setType(type);
    }

    public void setVersion(String type) {
        setType(type);
    }

    public String getNative() {
        return nativ;
    }

    public String getNativeType() {
        return getNative();
    }

    public void setNative(String nativ) {
        this.nativ = nativ;
    }

    public void setSizeSpec(String nativ) {
        setNative(nativ);
    }

    public void setScreenSize(String nativ) {
        setNative(nativ);
    }

    public void setRequestType(String nativ) {
        setNative(nativ);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setImageType(String size) {
        setSize(size);
    }

    public void setSource(String size) {
        setSize(size);
    }

    public void setTarget(String size) {
        setSize(size);
    }

    public String getExact() {
        return exact;
    }

    public String getRepoName() {
        return repoName;
    }

    public String getMark() {
        return mark;
    }

    public String getIsThumbnail() {
        return isThumbnail;
    }

    public String getTartoo() {
        return tartoo;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setCacheEnabled(boolean cacheable) {
        setCacheable(cacheable);
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public void setCustomSize(boolean resizable) {
        setResizable(resizable);
    }
}
