package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A water ripple: every touch starts a ring that widens and fades out, one frame per handler
 * message.
 */
public class WaterWave extends View {
    final List ripples = new ArrayList();
    final Handler handler = new WaterWaveHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** x, y, radius and alpha of one ring. */
    private static class Ripple {
        float x;
        float y;
        float radius;
        int alpha = 255;
    }

    public WaterWave(Context context) {
        super(context);
    }

    public WaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Ripple ripple = new Ripple();
            ripple.x = event.getX();
            ripple.y = event.getY();
            ripples.add(ripple);
            if (ripples.size() == 1) {
                handler.sendEmptyMessage(0);
            }
        }
        return true;
    }

    /** One frame: rings grow by 6 px and lose 10 alpha; faded rings are dropped. */
    void advance() {
        for (Iterator it = ripples.iterator(); it.hasNext(); ) {
            Ripple ripple = (Ripple) it.next();
            ripple.radius += 6;
            ripple.alpha -= 10;
            if (ripple.alpha <= 0) {
                it.remove();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        for (Object o : ripples) {
            Ripple ripple = (Ripple) o;
            paint.setColor(Color.argb(ripple.alpha, 0, 150, 255));
            canvas.drawCircle(ripple.x, ripple.y, ripple.radius, paint);
        }
    }
}
