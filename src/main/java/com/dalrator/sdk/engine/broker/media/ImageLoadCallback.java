/*
 * Contract for starting or cancelling an image load into an ImageViewDisplayHandler for one item,
 * with its file name, timestamp and options.
 */
package com.dalrator.sdk.engine.broker.media;

import com.dalrator.sdk.user.ImageOptions;

/*
 * 回调接口
 * */

public interface ImageLoadCallback {

    public void load(ImageViewDisplayHandler imageView, Long itemId, String fileName, String timestamp, ImageOptions options);

    public void cancel();

}
