package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

/**
 * An ImageView that shows an image of the backend: from the memory or disk cache, else fetched by
 * an ImageLoader in the background. Until then (and when the load fails) it shows the default
 * resource. As an avatar it can be clipped to a circle with a white ring.
 */
public class SpotliveImageView extends ImageView {
    private String currentUrl;
    private Integer failRes;
    private boolean rounded;
    private boolean bordered;
    private boolean remote = true;
    private boolean cacheable = true;
    private int index;
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotliveImageView(Context context) {
        super(context);
    }

    public SpotliveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void clearCache() {
        ImageCache.clear();
    }

    /**
     * Shows the image at url. hasImage "false" (an item without picture) or an empty url shows
     * only the default resource; showDefault puts the default up while the image loads.
     */
    public void loadImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        failRes = defaultRes;
        currentUrl = null;
        if ("false".equals(hasImage) || url == null || url.length() == 0 || !remote) {
            if (defaultRes != null) {
                setImageResource(defaultRes);
            }
            return;
        }
        if (showDefault && defaultRes != null) {
            setImageResource(defaultRes);
        }
        currentUrl = url;
        new ImageLoader(url, request, this, options).start(getContext(), cacheable);
    }

    public void loadImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes, true);
    }

    /** imageMode is AppSettings.imageMode: with images switched off nothing is loaded. */
    public void loadImage(String hasImage, String url, ImageRequest request, ImageOptions options, boolean showDefault, boolean imageMode) {
        loadImage(imageMode ? hasImage : "false", url, request, options, null, showDefault);
    }

    public void loadImage(String url, ImageRequest request, ImageOptions options, boolean showDefault) {
        loadImage(null, url, request, options, null, showDefault);
    }

    public void load(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    public void load(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void displayImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void displayImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    public void display(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void display(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    public void setImageContent(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void setImageContent(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    public void showImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void setImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void loadImageUrl(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    public void loadImageWithOptions(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    public void loadUrlImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes) {
        loadImage(hasImage, url, request, options, defaultRes);
    }

    public void loadUrlImage(String hasImage, String url, ImageRequest request, ImageOptions options, Integer defaultRes, boolean showDefault) {
        loadImage(hasImage, url, request, options, defaultRes, showDefault);
    }

    /** Called on the main thread by the ImageLoader; a result for an older url is dropped. */
    void onImageLoaded(String url, Bitmap bitmap) {
        if (!url.equals(currentUrl)) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (failRes != null) {
            setImageResource(failRes);
        }
    }

    public void setCustomBitmap(boolean custom, Bitmap bitmap) {
        setUseCustomImage(custom);
        currentUrl = null;
        setImageBitmap(bitmap);
    }

    /** Whether the image may be fetched from the network; without it only the default shows. */
    public void setRemoteImage(boolean remote) {
        this.remote = remote;
    }

    public void setFromNetwork(boolean remote) {
        setRemoteImage(remote);
    }

    public void setAutoLoad(boolean remote) {
        setRemoteImage(remote);
    }

    public void setImageVisible(boolean remote) {
        setRemoteImage(remote);
    }

    public void visable(boolean remote) {
        setRemoteImage(remote);
    }

    public void setUseCustomImage(boolean remote) {
        setRemoteImage(remote);
    }

    public void setHasCustomImage(boolean remote) {
        setRemoteImage(remote);
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    public void setClipCircle(boolean rounded) {
        setRounded(rounded);
    }

    public void setAvatarMode(boolean rounded) {
        setRounded(rounded);
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
        invalidate();
    }

    public void setAutoScale(boolean autoScale) {
        setAdjustViewBounds(autoScale);
    }

    /** Mode 1 fills the view's bounds exactly. */
    public void setDisplayMode(int mode) {
        setScaleType(mode == 1 ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rounded) {
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (bordered) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(radius / 15f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - radius / 30f, borderPaint);
        }
    }
}
