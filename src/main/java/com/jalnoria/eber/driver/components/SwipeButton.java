/*
 * Builds its two children in code: a label that fills the bar and a handle pinned to the start
 * edge. Touch events move the handle only through its translation, and the release decides whether
 * the swipe counts. The reset animation is started before the listener runs. The layout never
 * changes.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar with a label and a handle at its start; dragging the handle most of the way to the end
 * and letting go calls the OnActiveListener. The handle then springs back. A disabled button does
 * not move.
 */
public class SwipeButton extends FrameLayout {
    /**
     * Share of the free travel the handle must cover before release counts as a swipe.
     */
    private static final float ACTIVE_FRACTION = 0.8f;
    private final TextView labelView;
    private final TextView handleView;
    private OnActiveListener onActiveListener;
    private float downX;
    private boolean dragging;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 48dp converted to pixels; at density 2.0 the handle is 96 px wide.
        int handleSize = (int) (48 * getResources().getDisplayMetrics().density);
        handleView = new TextView(context);
        handleView.setText("\u00BB");
        handleView.setTextSize(24);
        handleView.setGravity(Gravity.CENTER);
        handleView.setBackgroundColor(Color.WHITE);
        addView(handleView, new LayoutParams(handleSize, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        this.onActiveListener = onActiveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Recomputed on every event from the current widths, so a resized bar needs no extra
        // state.
        float maxOffset = getWidth() - handleView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the touch lands at or left of the handle's right edge.
                // Returning false for other touches means the rest of that gesture is not
                // delivered here.
                dragging = event.getX() <= handleView.getRight();
                downX = event.getX();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is clamped to 0..maxOffset; with a 400 px bar and a 96 px handle,
                    // maxOffset is 304, so a finger moved 350 px leaves the handle at 304.
                    handleView.setTranslationX(Math.max(0, Math.min(maxOffset, event.getX() - downX)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                // With maxOffset 304 the handle must be at 243.2 px or more. The maxOffset > 0
                // check rejects a bar no wider than its handle.
                boolean active = dragging && maxOffset > 0
                        && handleView.getTranslationX() >= maxOffset * ACTIVE_FRACTION;
                // The drag flag is cleared and the spring-back started before the listener is
                // called, so a swipe triggers the listener once per release.
                reset();
                if (active && onActiveListener != null) {
                    onActiveListener.onActive();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return dragging;
        }
    }

    private void reset() {
        dragging = false;
        handleView.animate().translationX(0).setDuration(200).start();
    }

    public interface OnActiveListener {
        void onActive();
    }
}
