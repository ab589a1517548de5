package com.dalrator.sdk.tools.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume bar of the volume toast: ten segments, lit up to the current volume (0 to 1).
 */
public class VolumnView extends View {
    private static final int SEGMENTS = 10;
    private float volume;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VolumnView(Context context) {
        super(context);
    }

    public VolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) SEGMENTS;
        int lit = Math.round(volume * SEGMENTS);
        for (int i = 0; i < SEGMENTS; i++) {
            paint.setColor(i < lit ? Color.WHITE : Color.GRAY);
            canvas.drawRect(i * step + step / 6, 0, (i + 1) * step - step / 6, getHeight(), paint);
        }
    }
}
