package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the header of the section at its top drawn over the rows; the next section's
 * header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    /** Header states: 0 none, 1 shown, 2 shown and pushed up by the next section. */
    public interface PinnedHeaderAdapter {
        int getHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View header;
    private PinnedHeaderAdapter headerAdapter;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        header = view;
        setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        headerAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void updatePinnedHeader(int position) {
        if (header == null || headerAdapter == null) {
            return;
        }
        int state = headerAdapter.getHeaderState(position);
        headerVisible = state != 0;
        if (!headerVisible) {
            return;
        }
        int height = header.getMeasuredHeight();
        int y = 0;
        View first = getChildAt(0);
        if (state == 2 && first != null && first.getBottom() < height) {
            y = first.getBottom() - height;
        }
        headerAdapter.configurePinnedHeader(header, position, height == 0 ? 255 : 255 * (height + y) / height);
        header.layout(0, y, header.getMeasuredWidth(), height + y);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, header, getDrawingTime());
        }
    }
}
