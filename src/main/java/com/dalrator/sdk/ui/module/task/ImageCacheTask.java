package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.tools.imagecache.ImageLoader;

public class ImageCacheTask extends AsyncTask {
    Context context;
    ImageLoader loader;
    @Override
    protected Object doInBackground(Object... params) {
        return loadImage((String[]) params);
    }

    public ImageCacheTask(Context context, ImageLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    protected String loadImage(String... params) {
        loader.init(context);
        return null;
    }
}
