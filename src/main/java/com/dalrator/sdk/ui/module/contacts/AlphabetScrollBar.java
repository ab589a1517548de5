/*
 * Draws a vertical A to Z strip and turns touches on it into letter selections. onTouchEvent maps
 * the touch's y position to one of 26 equal bands, reports each new band to the
 * OnLetterSelectedListener, and shows that letter in the hint TextView passed to setHintView.
 * touchedIndex is shared with onDraw, which paints a gray background while dragging and draws the
 * touched letter in green bold. setHintView must be called before the first touch, because
 * ACTION_DOWN writes to the hint view.
 */
package com.dalrator.sdk.ui.module.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class AlphabetScrollBar extends View {
    private boolean dragging;
    private OnLetterSelectedListener listener;
    private TextView hintView;
    private Paint paint;
    private String[] letters;
    /**
     * touchedIndex is the band under the finger, or -1 when there is none; lastIndex is the last
     * band handled, so a drag notifies only when the band changes.
     */
    private int touchedIndex, lastIndex;

    {
        paint = new Paint();
        letters = new String[]{
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z"
        };
        touchedIndex = -1;
        lastIndex = -1;
    }

    public AlphabetScrollBar(Context context) {
        super(context);
    }

    public AlphabetScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetScrollBar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHintView(TextView hintView) {
        // The hint is a square one eighth of the screen width, centered in its FrameLayout parent.
        int size = SpotliveTabBarRootActivity.getScreenWidth() / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        this.hintView = hintView;
        this.hintView.setTextSize(AppSettings.listPageSize + 2);
        this.hintView.setBackgroundResource(ResourceIndex.lookupId("R.drawable.lable_seclect"));
        this.hintView.setGravity(Gravity.CENTER);
        this.hintView.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets an equal integer band; a 520 px bar gives 20 px per letter, and integer
        // division leaves any remainder blank at the bottom.
        int height = getHeight() / letters.length;
        if (dragging)
            canvas.drawColor(Color.GRAY);

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(23);

            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The y value is the text baseline at the bottom of band i, so in the 520 px example
            // "A" sits on y = 20 and "Z" on y = 520.
            float yPos = height * i + height;

            if (i == touchedIndex) {
                paint.setColor(0xFF00FF00);
                paint.setFakeBoldText(true);
            }

            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resetting clears the green color and fake bold so that only the touched letter is
            // highlighted, which is why color, anti-aliasing and the 23 px size are set again on
            // each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;

                // Maps y to a band by proportion: y = 130 on a 520 px bar gives 130 / 520 * 26 =
                // 6.5, truncated to 6, which is "G".
                touchedIndex = (int) ((event.getY() / getHeight()) * letters.length);
                // lastIndex is not cleared on ACTION_UP, so touching down on the same letter as
                // the previous gesture does not notify again.
                if (listener != null && lastIndex != touchedIndex) {
                    if (touchedIndex >= 0 && touchedIndex < letters.length) {
                        listener.onLetterSelected(letters[touchedIndex]);
                        invalidate();
                    }
                    lastIndex = touchedIndex;
                }
                hintView.setText(letters[touchedIndex]);
                hintView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                if (hintView != null)
                    hintView.setVisibility(View.INVISIBLE);
                dragging = false;
                // Clearing touchedIndex removes the highlight on the next draw; lastIndex is kept.
                touchedIndex = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchedIndex = (int) ((event.getY() / getHeight()) * letters.length);
                // A drag below the bar, or more than one band above it, yields an index outside
                // 0..25. That index is stored in lastIndex but is neither reported nor shown, so
                // sliding back into the bar reports the edge letter again.
                if (listener != null && touchedIndex != lastIndex) {
                    if (touchedIndex >= 0 && touchedIndex < letters.length) {
                        listener.onLetterSelected(letters[touchedIndex]);
                        invalidate();
                    }
                    lastIndex = touchedIndex;
                }

                if (touchedIndex >= 0 && touchedIndex < letters.length) {
                    hintView.setText(letters[touchedIndex]);
                    hintView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are left to View's default handling.
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the selected letter as a one-character string from "A" to "Z".
     */
    public static interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }
}
