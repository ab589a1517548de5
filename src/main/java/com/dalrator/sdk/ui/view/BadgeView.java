package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round count badge drawn over a target view. The target is put into a FrameLayout in its
 * place, with the badge on top in one of its corners.
 */
public class BadgeView extends TextView {
    private static final int[] POSITIONS = {Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
            Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER};
    private final GradientDrawable background = new GradientDrawable();
    private int position = 1;
    private int margin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        frame.addView(target);
        frame.addView(this, new FrameLayout.LayoutParams(-2, -2));
        applyLayout();
    }

    /** 0 top left, 1 top right (the default), 2 bottom left, 3 bottom right, 4 centre. */
    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setBadgeMargin(int margin) {
        this.margin = margin;
        applyLayout();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private void applyLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = POSITIONS[position];
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
    }
}
