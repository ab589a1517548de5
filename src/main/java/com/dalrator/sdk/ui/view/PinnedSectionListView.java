package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the view types the adapter calls pinned) stay pinned at the top
 * while their section scrolls under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {
    AbsListView.OnScrollListener scrollListener;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;
    private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);
    private ListAdapter observedAdapter;

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public interface PinnedSectionAdapter extends PinnedSectionListAdapter {
        boolean isPinned(int viewType);

        @Override
        default boolean isItemViewTypePinned(int viewType) {
            return isPinned(viewType);
        }
    }

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        post(new PinnedSectionUpdateTask(this));
    }

    /** The section row at or above position, or -1. */
    int findSectionIndex(int position) {
        ListAdapter adapter = getAdapter();
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void showPinnedSection(int sectionPosition, int firstVisible, int visibleCount) {
        if (sectionPosition != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        ListAdapter adapter = getAdapter();
        for (int i = firstVisible + 1; i < firstVisible + visibleCount && i < adapter.getCount(); i++) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
                View next = getChildAt(i - firstVisible);
                int top = next.getTop() - getPaddingTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    void hidePinnedSection() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    void refreshPinnedSection() {
        hidePinnedSection();
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            int section = findSectionIndex(first);
            if (section > -1) {
                showPinnedSection(section, first, getLastVisiblePosition() - first + 1);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
