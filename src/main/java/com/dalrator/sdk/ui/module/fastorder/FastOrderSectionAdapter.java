package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * All goods in category order; the first row of each category carries the category title, which
 * the list pins while the category is on top. Scrolling into another category reports it to the
 * cart listener, which highlights it in the menu.
 */
public class FastOrderSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {
    private final Context context;
    private List categories = new ArrayList();
    private List items = new ArrayList();
    private FastOrderModule.CartListener cartListener;
    private long shownCategory = -1;

    public FastOrderSectionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List categories, List items) {
        this.categories = categories;
        this.items = items;
    }

    public void setCartListener(FastOrderModule.CartListener listener) {
        cartListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshCartCounts() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(context);
                text.setPadding(20, 8, 20, 8);
                row.addView(text);
            }
            ((TextView) row.getChildAt(0)).setBackgroundColor(Color.LTGRAY);
            ((TextView) row.getChildAt(1)).setTextSize(AppSettings.listPageSize - 2);
            view = row;
        }
        Item item = (Item) items.get(position);
        long category = categoryAt(position);
        TextView header = (TextView) ((LinearLayout) view).getChildAt(0);
        header.setVisibility(position == indexOfCategory(category) ? View.VISIBLE : View.GONE);
        header.setText(titleOf(category));
        ((TextView) ((LinearLayout) view).getChildAt(1)).setText(item.getTitle());
        ((TextView) ((LinearLayout) view).getChildAt(2)).setText(item.getSubtitle());
        return view;
    }

    long categoryAt(int position) {
        return ((Item) items.get(position)).getParentId().longValue();
    }

    /** The first row of the category, or -1. */
    int indexOfCategory(long categoryId) {
        for (int i = 0; i < items.size(); i++) {
            if (categoryAt(i) == categoryId) {
                return i;
            }
        }
        return -1;
    }

    private String titleOf(long categoryId) {
        for (Object category : categories) {
            if (((Item) category).getItemId().longValue() == categoryId) {
                return ((Item) category).getTitle();
            }
        }
        return "";
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
        if (firstVisibleItem < items.size() && categoryAt(firstVisibleItem) != shownCategory) {
            shownCategory = categoryAt(firstVisibleItem);
            if (cartListener != null) {
                cartListener.onItemSelected(shownCategory);
            }
        }
    }

    @Override
    public int getHeaderState(int position) {
        if (position < 0 || position >= items.size()) {
            return 0;
        }
        return position + 1 < items.size() && categoryAt(position + 1) != categoryAt(position) ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        ((TextView) header.findViewById(ResourceIndex.lookupId("R.id.sort_keyTitle"))).setText(titleOf(categoryAt(position)));
    }
}
