package com.dalrator.sdk.ui.view.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dalrator.sdk.ui.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: a vertical column of adapter items, dragged or flung, that settles with one item
 * in the middle between two lines; cyclic wheels wrap around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float offset;
    private float lastY;
    private ValueAnimator animator;
    private VelocityTracker velocity;
    private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    /** Turns the wheel by itemsToScroll items (negative: backwards) in timeMs. */
    public void scroll(int itemsToScroll, int timeMs) {
        animateBy(itemsToScroll * itemHeight() - offset, timeMs);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return Math.max(1, (getHeight() > 0 ? getHeight() : (int) (40 * VISIBLE_ITEMS * getResources().getDisplayMetrics().density)) / VISIBLE_ITEMS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * VISIBLE_ITEMS * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Moves the items by delta pixels, stepping the current item at each half item passed. */
    private void moveBy(float delta) {
        int h = itemHeight();
        int count = count();
        offset += delta;
        while (offset > h / 2f && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            offset -= h;
        }
        while (offset < -h / 2f && (cyclic || currentItem > 0)) {
            currentItem = (currentItem - 1 + count) % count;
            offset += h;
        }
        if (!cyclic) {
            offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
        }
        invalidate();
    }

    private void animateBy(float distance, int timeMs) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (count() == 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, distance);
        animator.setDuration(Math.max(1, timeMs));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                moveBy(value - done);
                done = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                offset = 0;
                invalidate();
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(listeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                velocity = VelocityTracker.obtain();
                for (OnWheelScrollListener listener : listeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(lastY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocity == null) {
                    break;
                }
                velocity.addMovement(event);
                velocity.computeCurrentVelocity(1000);
                float fling = -velocity.getYVelocity() * 0.25f;
                velocity.recycle();
                velocity = null;
                int h = itemHeight();
                animateBy(Math.round((offset + fling) / h) * h - offset, 400);
                break;
        }
        if (velocity != null && event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            velocity.addMovement(event);
        }
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int h = itemHeight();
        int width = getWidth();
        float top = getHeight() / 2f - h / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View item = adapter.getItem(index, null, null);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, h);
            canvas.save();
            canvas.translate(0, top + i * h - offset);
            item.draw(canvas);
            canvas.restore();
        }
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + h, width, top + h, linePaint);
    }
}
