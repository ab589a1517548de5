package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A slide gallery on a ViewFlipper: one page per adapter item, advancing by itself every interval
 * and swiped by hand; with looping on, a swipe past either end wraps around.
 */
public class FlingGallery extends FrameLayout {
    BaseAdapter adapter;
    int currentIndex = -1;
    final FlingGalleryFlipper flipper;
    final ViewGroup container;
    View inView;
    View outView;
    Runnable refillTask;
    private boolean looping;
    private final GestureDetector gestures;

    public FlingGallery(Context context, int interval) {
        super(context);
        flipper = new FlingGalleryFlipper(this, context);
        flipper.setFlipInterval(interval);
        addView(flipper, new LayoutParams(-1, -1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(-1, -1));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    move(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    /** Slides in from the right, or from the left when from is negative. */
    static Animation buildInAnimation(FlingGallery gallery, float from) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from == 0 ? 1f : from, Animation.RELATIVE_TO_PARENT, 0f, 0, 0f, 0, 0f);
        animation.setDuration(400);
        animation.setAnimationListener(from < 0 ? new FlingGallerySecondAnimListener(gallery) : new FlingGalleryFirstAnimListener(gallery));
        return animation;
    }

    /** Slides out to the left, or to the right when to is positive. */
    static Animation buildOutAnimation(FlingGallery gallery, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, to == 0 ? -1f : to, 0, 0f, 0, 0f);
        animation.setDuration(400);
        animation.setAnimationListener(new FlingGalleryClearAnimListener(gallery));
        return animation;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        currentIndex = -1;
        refill();
    }

    /** New slide data: the pages are rebuilt from the adapter. */
    public void setData(List data) {
        refill();
    }

    public void setItems(List data) {
        setData(data);
    }

    private void refill() {
        if (adapter != null && refillTask == null) {
            refillTask = new FlingGalleryRefillTask(this);
            post(refillTask);
        }
    }

    public void startAutoScroll() {
        flipper.startFlipping();
    }

    public void startSliding() {
        startAutoScroll();
    }

    public void stopAutoScroll() {
        flipper.stopFlipping();
    }

    public void stopSliding() {
        stopAutoScroll();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private void move(int step) {
        int count = flipper.getChildCount();
        int next = currentIndex + step;
        if (count < 2 || (!looping && (next < 0 || next >= count))) {
            return;
        }
        next = (next + count) % count;
        outView = flipper.getCurrentView();
        inView = flipper.getChildAt(next);
        flipper.setInAnimation(buildInAnimation(this, step < 0 ? -1f : 0f));
        flipper.setOutAnimation(buildOutAnimation(this, step < 0 ? 1f : 0f));
        flipper.setDisplayedChild(next);
        if (flipper.isFlipping()) {
            flipper.startFlipping();
        }
        flipper.setInAnimation(buildInAnimation(this, 0f));
        flipper.setOutAnimation(buildOutAnimation(this, 0f));
    }

    /** Called with the index of the page now shown. */
    protected void onPageChanged(int index) {
        onPageSelected(index);
    }

    protected void onPageSelected(int index) {
        onPositionChanged(index);
    }

    protected void onPositionChanged(int index) {
        updateIndicators(index);
    }

    protected void updateIndicators(int index) {
    }

    /** Every touch goes to the swipe detector first; the pages still get their clicks. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
