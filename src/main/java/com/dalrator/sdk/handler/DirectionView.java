package com.dalrator.sdk.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A compass arrow pointing from the current position to the target. Coordinates are given in
 * degrees times 1E6; the phone's heading comes from the orientation sensor it listens to.
 */
@SuppressWarnings("deprecation")
public class DirectionView extends View implements SensorListener {
    private double targetLatitude;
    private double targetLongitude;
    private double currentLatitude;
    private double currentLongitude;
    private float heading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public DirectionView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public void setArrowColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTargetLatitude(double latitude) {
        targetLatitude = latitude;
        invalidate();
    }

    public void setTargetLongitude(double longitude) {
        targetLongitude = longitude;
        invalidate();
    }

    public void setCurrentLatitude(double latitude) {
        currentLatitude = latitude;
        invalidate();
    }

    public void setCurrentLongitude(double longitude) {
        currentLongitude = longitude;
        invalidate();
    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor == SensorManager.SENSOR_ORIENTATION) {
            heading = values[0];
            invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double dLat = targetLatitude - currentLatitude;
        double dLon = (targetLongitude - currentLongitude) * Math.cos(Math.toRadians(currentLatitude / 1E6));
        float bearing = (float) Math.toDegrees(Math.atan2(dLon, dLat));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        arrow.reset();
        arrow.moveTo(cx, cy - r);
        arrow.lineTo(cx + r / 2, cy + r);
        arrow.lineTo(cx, cy + r / 2);
        arrow.lineTo(cx - r / 2, cy + r);
        arrow.close();
        canvas.save();
        canvas.rotate(bearing - heading, cx, cy);
        canvas.drawPath(arrow, paint);
        canvas.restore();
    }
}
