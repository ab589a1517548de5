/*
 * Base for the scroll tiles. createView inflates the tile layout and fills in the image resource
 * and caption. bind sets a short click lock that ScrollItemUnlocker clears 800 ms later, and each
 * subclass calls it before attaching its listeners to the image and title.
 */
package com.dalrator.sdk.scroll;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

public class ScrollItem implements ScrollItemView {

    Context context;
    String text;
    int imageResource;

    public SpotliveImageView image;
    public TextView title;
    private LinearLayout rootLayout;
    /**
     * Set by bind and cleared 800 ms later by ScrollItemUnlocker, which writes the field directly.
     */
    boolean clickLocked = false;

    public ScrollItem(Context context, String text, int imageResource) {
        super();
        this.context = context;
        this.text = text;
        this.imageResource = imageResource;
    }

    /**
     * Must run before bind, since subclasses attach listeners to the image and title fields
     * assigned here.
     */
    @Override
    public LinearLayout createView() {
        rootLayout = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.theme8_scroll_layout_item"), null);
        image = (SpotliveImageView) rootLayout
                .findViewById(ResourceIndex.lookupId("R.id.theme8_scroll_layout_item_img"));
        image.setImageResource(imageResource);
        title = (TextView) rootLayout.findViewById(ResourceIndex
                .lookupId("R.id.theme8_scroll_layout_item_name"));
        title.setText(text);
        return rootLayout;
    }

    @Override
    public void bind(Long left, Long right) {
        // A second bind within 800 ms posts no further unlocker.
        if (!clickLocked && !clickLocked) {
            clickLocked = true;
            // new Handler() uses the calling thread's Looper, so bind must run on a thread that
            // has one, such as the UI thread.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new ScrollItemUnlocker(this), 800);
        }

    }
}
