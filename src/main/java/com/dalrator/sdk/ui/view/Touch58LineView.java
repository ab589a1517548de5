package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of rowCount x columnCount item images. Tapping one selects it and opens a panel with its
 * child items under its row; each row ends in an edge image that is hidden while the panel hangs
 * below that row.
 */
public class Touch58LineView extends LinearLayout {
    public static int rowCount = 2;
    public static int columnCount = 4;
    List items = new ArrayList();
    List images = new ArrayList();
    Touch58Image leftEdgeImage;
    Touch58Image rightEdgeImage;
    final ChildAdapter adapter = new ChildAdapter();
    private final LinearLayout panel;
    private Touch58Image panelOwner;

    public Touch58LineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                panel.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    panel.addView(adapter.getView(i, null, panel));
                }
            }
        });
    }

    public void setItems(List items) {
        this.items = items;
    }

    /** Rebuilds the rows, one image per item, each row followed by its edge image. */
    public void refresh() {
        removeAllViews();
        images.clear();
        int size = getResources().getDisplayMetrics().widthPixels / columnCount;
        for (int row = 0; row < rowCount; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < columnCount; column++) {
                int index = row * columnCount + column;
                Touch58Image image = new Touch58Image(getContext(), index);
                line.addView(image, new LayoutParams(size, size));
                if (index < items.size()) {
                    Item item = (Item) items.get(index);
                    ImageRequest request = AppUtils.createRequestParams(item.getItemId() + "", "1", AppSettings.screenSizeKey, "item", "0_0");
                    image.load(item.getImage(), AppUtils.buildItemImageUrl(null, item.getTime(), request), request, null, ResourceIndex.lookupId("R.drawable.no_image_icone"));
                    image.setOnClickListener(new Touch58ImageClickListener(this, image));
                    images.add(image);
                }
            }
            addView(line);
            Touch58Image edge = new Touch58Image(getContext(), -1);
            edge.setBackgroundColor(Color.LTGRAY);
            addView(edge, new LayoutParams(-1, 2));
            if (row == 0) {
                leftEdgeImage = edge;
            } else {
                rightEdgeImage = edge;
            }
        }
    }

    void bindEdgeImage(Touch58Image edge) {
        edge.setVisibility(VISIBLE);
    }

    static void unbindEdgeImage(Touch58LineView view, Touch58Image edge) {
        edge.setVisibility(INVISIBLE);
    }

    /** One cell of the grid (or an edge image, index -1). */
    public class Touch58Image extends SpotliveImageView {
        private final int index;
        boolean selected;

        Touch58Image(Context context, int index) {
            super(context);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /** Marks the cell and hangs the child panel under its row. */
        void select() {
            selected = true;
            setBackgroundColor(Color.LTGRAY);
            Touch58LineView.this.removeView(panel);
            Touch58LineView.this.addView(panel, (index / columnCount) * 2 + 1);
            panelOwner = this;
        }

        void unselect() {
            if (panelOwner == this) {
                Touch58LineView.this.removeView(panel);
                panelOwner = null;
            }
            selected = false;
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** The row holder of the child panel. */
    public static class Touch58ItemHolder {
        Context context;
    }

    /** The children of the selected item, one text row each; a tap opens the child. */
    class ChildAdapter extends BaseAdapter {
        private List children = new ArrayList();

        void markItemSelected(Long itemId) {
            children = AppUtils.queryItemsSorted(itemId, 0, 1);
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = (Item) children.get(position);
            Touch58ItemHolder holder = new Touch58ItemHolder();
            holder.context = getContext();
            TextView text = new TextView(getContext());
            text.setText(item.getTitle());
            text.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setTag(holder);
            text.setOnClickListener(new Touch58ItemClickListener(holder, item));
            return text;
        }
    }
}
