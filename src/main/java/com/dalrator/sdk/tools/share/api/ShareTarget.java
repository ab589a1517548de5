package com.dalrator.sdk.tools.share.api;

import android.content.Context;
import android.graphics.Bitmap;

public interface ShareTarget {

    /**
     * Starts sharing the item identified by itemId and spotId, using the given context.
     */
    void share(Context context, Long itemId, final Long spotId);

    /**
     * Returns the image icon which should be distlayed
     * 
     * @return The image icon
     */
    Bitmap getIcon();

    /**
     * Returns share target name which should be displayed
     * 
     * @return The localized share target name
     */
    String getName();

}
