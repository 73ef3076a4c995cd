package com.valvilor.src.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small clock face showing an event's start time in the agenda rows: a ring, hour and minute
 * hands, and a second hand only when seconds are non-zero. Drawn in one colour (setDrawColor).
 */
public class AgendaAnalogClock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDrawColor = Color.GRAY;
    private int hour;
    private int minute;
    private int second;

    public AgendaAnalogClock(Context context) {
        super(context);
        init();
    }

    public AgendaAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgendaAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * hour may be 0-23; it is drawn on a 12-hour face.
     */
    public void setTime(int hour, int minute, int second) {
        this.hour = hour % 12;
        this.minute = minute;
        this.second = second;
        invalidate();
    }

    public void setDrawColor(int color) {
        this.mDrawColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = Math.max(1f, Math.min(width, height) / 14f);
        float radius = Math.min(width, height) / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        paint.setColor(mDrawColor);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, paint);

        // The hour hand moves on with the minutes, as on a real clock.
        drawHand(canvas, cx, cy, (hour + minute / 60f) * 30f, radius * 0.5f);
        drawHand(canvas, cx, cy, minute * 6f, radius * 0.75f);
        if (second != 0) {
            paint.setStrokeWidth(stroke / 2f);
            drawHand(canvas, cx, cy, second * 6f, radius * 0.8f);
        }
    }

    /**
     * degrees are clockwise from 12 o'clock.
     */
    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length) {
        double angle = Math.toRadians(degrees);
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * length),
                cy - (float) (Math.cos(angle) * length), paint);
    }
}
