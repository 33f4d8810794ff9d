package com.lanvaren.michat.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle progress bar (the level gauge): a grey upper arc with the done part drawn over it
 * from left to right.
 */
public class HalfProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public HalfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 8f;
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        oval.set(cx - radius, stroke, cx + radius, stroke + 2 * radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 180, 180, false, paint);
        // Out-of-range values are drawn as an empty or a full arc.
        float done = maxProgress <= 0 ? 0 : Math.max(0, Math.min(1, progress / (float) maxProgress));
        paint.setColor(Color.parseColor("#FF506B"));
        canvas.drawArc(oval, 180, 180 * done, false, paint);
    }
}
