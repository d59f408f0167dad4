/*
 * A ValueAnimator drives the start angle, and each frame invalidates the view so onDraw repaints a
 * 270-degree arc at the new angle. startAnimation replaces any running animator and tells the
 * registered listeners, and detaching from the window cancels the animator.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import callback.CircularProgressListener;

/**
 * Endless loading spinner: an arc that turns once a second after startAnimation().
 */
public class CustomCircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final List<CircularProgressListener> listeners = new ArrayList<>();
    private ValueAnimator animator;
    private float startAngle;

    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp in pixels: at density 2.0 it is 8 px wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.color_app_theme));
    }

    public void addListener(CircularProgressListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Starts the spin from the top; the listeners hear that the animation was reset.
     */
    public void startAnimation() {
        if (animator != null) {
            // Cancelling first keeps two animators from writing startAngle at once.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
        for (CircularProgressListener listener : listeners) {
            listener.onAnimationReset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke's outer edge stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        // A 100 x 80 view with an 8 px stroke gets inset 4, size 72 and bounds (4, 4, 76, 76), a
        // square at the top left.
        arcBounds.set(inset, inset, inset + size, inset + size);
        // drawArc measures 0 degrees at three o'clock, so subtracting 90 starts the arc at twelve;
        // useCenter false draws only the outline, and before startAnimation the angle is 0.
        canvas.drawArc(arcBounds, startAngle - 90, 270, false, paint);
    }
}
