package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * The camera's countdown: shows the seconds left, one animated number per second, then hides
 * itself and tells its OnFinishListener.
 */
public class AnimaTextView extends TextView {
    private int seconds;
    private int left;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public AnimaTextView(Context context) {
        super(context);
    }

    public AnimaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdown(int seconds, Context context) {
        this.seconds = seconds;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public void startCountdown() {
        removeCallbacks(tick);
        left = seconds;
        setVisibility(VISIBLE);
        post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                setVisibility(GONE);
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
                return;
            }
            setText(String.valueOf(left--));
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            set.addAnimation(new AlphaAnimation(1f, 0.2f));
            set.setDuration(1000);
            startAnimation(set);
            postDelayed(this, 1000);
        }
    };
}
