package com.dalrator.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The scrolling strip of column tabs. Shade images at its left and right edge show that more
 * tabs lie beyond that edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View tabs;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, int screenWidth, LinearLayout tabs, ImageView shadeLeft, ImageView shadeRight, RelativeLayout column) {
        this.screenWidth = screenWidth;
        this.tabs = tabs;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
        updateShades();
    }

    public void setParams(Activity activity, int screenWidth, LinearLayout tabs, ImageView shadeLeft, ImageView shadeRight, RelativeLayout column) {
        setup(activity, screenWidth, tabs, shadeLeft, shadeRight, column);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    private void updateShades() {
        if (tabs == null || shadeLeft == null || shadeRight == null) {
            return;
        }
        int x = getScrollX();
        shadeLeft.setVisibility(x > 0 ? VISIBLE : GONE);
        shadeRight.setVisibility(tabs.getWidth() > screenWidth && x + getWidth() < tabs.getWidth() ? VISIBLE : GONE);
    }
}
