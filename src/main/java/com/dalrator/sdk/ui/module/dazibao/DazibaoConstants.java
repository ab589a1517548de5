package com.dalrator.sdk.ui.module.dazibao;

/**
 * Request codes of PostingActivity's picture steps: camera, gallery pick and crop.
 */
public class DazibaoConstants {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    public static final int REQUEST_SELECT_PHOTO = 3;
    public static final int REQUEST_CROP_PHOTO = 4;
}
