// Stand-in for liys ProView (com.liys.view.LineProView): a rounded horizontal progress line
// on a light track, filled with a two-colour gradient.
package com.liys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class LineProView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double maxProgress = 100;
    private double progress;
    private boolean gradientHorizontal = true;
    private int startColor = 0xFFE74A46;
    private int endColor = 0xFFE74A46;

    public LineProView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library view, this version reads none of its own XML attributes from attrs.
     * Progress, maximum and colours come only from the setters below, and the track colour is
     * fixed here.
     */
    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFEEEEEE);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    /** Fills the progress with a gradient, left to right when isHorizontal, else top to bottom. */
    public void setOutGradient(boolean isHorizontal, int startColor, int endColor) {
        this.gradientHorizontal = isHorizontal;
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        double fraction = maxProgress > 0 ? progress / maxProgress : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        float right = left + (float) (w * fraction);
        if (right <= left) {
            return;
        }
        rect.set(left, top, right, top + h);
        progressPaint.setShader(gradientHorizontal
                ? new LinearGradient(left, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP)
                : new LinearGradient(0, top, 0, top + h, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
