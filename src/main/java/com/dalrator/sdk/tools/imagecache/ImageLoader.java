package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one image URL: memory cache, then the disk cache, then the network (HttpURLConnection).
 * loadBitmap blocks and must run off the main thread; start() runs it in the background and hands
 * the bitmap to the target view on the main thread.
 */
public class ImageLoader {
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final ImageRequest request;
    private final SpotliveImageView target;
    private final ImageOptions options;
    private boolean cacheable;

    public ImageLoader(String url, ImageRequest request, SpotliveImageView target, ImageOptions options) {
        this.url = url;
        this.request = request;
        this.target = target;
        this.options = options;
        this.cacheable = request == null || request.isCacheable();
    }

    /** Puts the image file into the disk cache if it is not there yet. */
    public void init(Context context) {
        File file = ImageCache.diskFile(context, url);
        if (!file.exists()) {
            download(file);
        }
    }

    private String memoryKey() {
        return options == null ? url : url + "@" + options.getWidth() + "x" + options.getHeight();
    }

    public Bitmap loadBitmap(Context context) {
        if (url == null || url.length() == 0) {
            return null;
        }
        String key = memoryKey();
        Bitmap bitmap = cacheable ? ImageCache.get(key) : null;
        if (bitmap != null) {
            return bitmap;
        }
        int width = options == null ? 0 : options.getWidth();
        int height = options == null ? 0 : options.getHeight();
        File file = ImageCache.diskFile(context, url);
        if (!file.exists() || !cacheable) {
            if (!download(file)) {
                return null;
            }
        }
        bitmap = ImageCache.decode(file.getPath(), width, height);
        if (cacheable) {
            ImageCache.put(key, bitmap);
        } else {
            file.delete();
        }
        return bitmap;
    }

    public Bitmap load(Context context) {
        return loadBitmap(context);
    }

    /**
     * Loads in the background and gives the result to the target view on the main thread (at
     * once when the bitmap is in memory). cacheable false keeps it out of both caches.
     */
    void start(final Context context, boolean cacheable) {
        this.cacheable &= cacheable;
        Bitmap cached = this.cacheable ? ImageCache.get(memoryKey()) : null;
        if (cached != null) {
            target.onImageLoaded(url, cached);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onImageLoaded(url, bitmap);
                    }
                });
            }
        });
    }

    private boolean download(File file) {
        HttpURLConnection conn = null;
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            Log.w("ImageLoader", url + ": " + e);
            return false;
        } finally {
            part.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
