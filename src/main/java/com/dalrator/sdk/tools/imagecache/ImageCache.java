package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;

/**
 * The engine's image cache: bitmaps in memory (an LruCache of an eighth of the heap) and the
 * downloaded files on disk under the app's cache folder, one file per image URL.
 */
public class ImageCache {
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap get(String key) {
        return memory.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memory.put(key, bitmap);
        }
    }

    public static void clear() {
        memory.evictAll();
    }

    /** The disk-cache file of an image URL: its MD5 in hex under cache/images. */
    public static File diskFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    /** Decodes a file, sampled down to about width x height (0 = no limit). */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while ((width > 0 && opts.outWidth / (sample * 2) >= width) || (width <= 0 && height > 0 && opts.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** A local picture (camera or gallery path), sampled down to the screen width. */
    public static Bitmap loadBitmap(String path) {
        return path == null ? null : decode(path, Resources.getSystem().getDisplayMetrics().widthPixels, 0);
    }
}
