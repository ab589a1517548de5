package com.dalrator.sdk.user;

/**
 * Target size of a loaded image; a bitmap is decoded down to about this size. 0 means no limit.
 */
public class ImageOptions {
    private int width;
    private int height;
    private int mode;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.width = size;
        this.height = size;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
