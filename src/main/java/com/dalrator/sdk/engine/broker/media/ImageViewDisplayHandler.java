/*
 * Image view that also carries a public ImageLoadCallback field, so code holding the view can
 * reach its load callback; both constructors only defer to the base class.
 */
package com.dalrator.sdk.engine.broker.media;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

public class ImageViewDisplayHandler extends SpotliveImageView{

    public ImageLoadCallback callback;

    public ImageViewDisplayHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewDisplayHandler(Context context) {
        super(context);
    }


}
