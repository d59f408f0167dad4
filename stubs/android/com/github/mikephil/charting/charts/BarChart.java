// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): a
// plain View that keeps its data, axes, legend, description and switches, draws the bars of its data
// (growing in over animateY's time), their values, the x labels and the enabled y axes' labels, and
// tells its OnChartValueSelectedListener which bar a tap hit.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

/**
 * MPAndroidChart's BarChart is a ViewGroup with drag, pinch and double-tap zoom; this stub is a
 * plain View with no zoom or drag, and only a tap does anything.
 */
public class BarChart extends View {
    /**
     * The description and legend are kept so that their getters return objects that can be set up,
     * but onDraw never draws either one; the library draws both.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("0.##");
    private BarData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    /**
     * These three switches are stored and never read, so this stub never zooms, whatever they are
     * set to. The library uses them to allow pinch, scale and double-tap zoom.
     */
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;
    private float phaseY = 1.0F;
    private float downX;
    private float downY;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public Description getDescription() {
        return description;
    }

    /** Bar values are drawn only while there are fewer bars than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** The bars grow from the baseline to their values over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        if (data == null || !data.hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2.0F, getHeight() / 2.0F, paint);
            return;
        }
        RectF content = contentRect(density);
        float yMin = yMin();
        float yMax = yMax(yMin);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, content, yMin, yMax, density, true);
        drawYAxis(canvas, axisRight, content, yMin, yMax, density, false);
        drawXAxis(canvas, content, density);
        int barCount = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            barCount += data.getDataSetByIndex(i).getValues().size();
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (BarEntry entry : set.getValues()) {
                RectF bar = barRect(entry, content, yMin, yMax);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(bar, paint);
                if (highlight != null && highlight.dataSetIndex == i && highlight.x == entry.getX()) {
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(bar, paint);
                }
                if (barCount < maxVisibleValueCount) {
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(data.getValueTextSize() * density);
                    boolean positive = entry.getY() >= 0;
                    float gap = 4 * density;
                    float textY;
                    if (drawValueAboveBar) {
                        textY = positive ? bar.top - gap : bar.bottom + gap + paint.getTextSize();
                    } else {
                        textY = positive ? bar.top + gap + paint.getTextSize() : bar.bottom - gap;
                    }
                    canvas.drawText(format(set.getValueFormatter(), entry.getY()), bar.centerX(), textY, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && data != null && data.hasEntries()
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            onTap(event.getX());
            performClick();
        }
        return true;
    }

    private void onTap(float x) {
        RectF content = contentRect(getResources().getDisplayMetrics().density);
        float yMin = yMin();
        float yMax = yMax(yMin);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (BarEntry entry : data.getDataSetByIndex(i).getValues()) {
                RectF bar = barRect(entry, content, yMin, yMax);
                if (x >= bar.left && x <= bar.right) {
                    // A second tap on the bar that is already highlighted selects it again here;
                    // in the library that tap clears the highlight and calls onNothingSelected.
                    highlight = new Highlight(entry.getX(), entry.getY(), i);
                    invalidate();
                    if (listener != null) {
                        listener.onValueSelected(entry, highlight);
                    }
                    return;
                }
            }
        }
        // A tap that falls between bars clears the selection here; the library instead highlights
        // the bar whose x value is closest to the tap.
        highlight = null;
        invalidate();
        if (listener != null) {
            listener.onNothingSelected();
        }
    }

    /** The area the bars take: the view less room for the x labels and the enabled y axes' labels. */
    private RectF contentRect(float density) {
        float margin = 8 * density;
        paint.setTextSize(axisLeft.getTextSize() * density);
        float leftLabels = axisLeft.isEnabled() ? paint.measureText(format(null, yMin())) + margin : 0;
        paint.setTextSize(axisRight.getTextSize() * density);
        float rightLabels = axisRight.isEnabled() ? paint.measureText(format(null, yMin())) + margin : 0;
        float bottomLabels = xAxis.isEnabled() ? xAxis.getTextSize() * density + margin : 0;
        return new RectF(margin + leftLabels, margin + data.getValueTextSize() * density,
                getWidth() - margin - rightLabels, getHeight() - margin - bottomLabels);
    }

    private float yMin() {
        if (axisLeft.isAxisMinCustom()) {
            return axisLeft.getAxisMinimum();
        }
        float min = Math.min(0, data.getYMin());
        return min < 0 ? min - (data.getYMax() - min) * 0.1F : 0;
    }

    private float yMax(float yMin) {
        float max = Math.max(data.getYMax(), yMin);
        float range = max - yMin > 0 ? max - yMin : 1;
        return max + range * axisLeft.getSpaceTop() / 100.0F;
    }

    private RectF barRect(BarEntry entry, RectF content, float yMin, float yMax) {
        float half = data.getBarWidth() / 2.0F;
        float xStart = data.getXMin() - 0.5F;
        float xScale = content.width() / (data.getXMax() + 0.5F - xStart);
        float yScale = content.height() / (yMax - yMin);
        float value = entry.getY() * phaseY;
        float base = Math.max(yMin, 0);
        float top = content.bottom - (Math.max(value, base) - yMin) * yScale;
        float bottom = content.bottom - (Math.min(value, base) - yMin) * yScale;
        return new RectF(content.left + (entry.getX() - half - xStart) * xScale, top,
                content.left + (entry.getX() + half - xStart) * xScale, bottom);
    }

    private void drawXAxis(Canvas canvas, RectF content, float density) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        while ((data.getXMax() - data.getXMin()) / step + 1 > xAxis.getLabelCount() && xAxis.getLabelCount() > 0) {
            step += xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        }
        float xStart = data.getXMin() - 0.5F;
        float xScale = content.width() / (data.getXMax() + 0.5F - xStart);
        paint.setColor(Color.BLACK);
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = data.getXMin(); x <= data.getXMax(); x += step) {
            float px = content.left + (x - xStart) * xScale;
            canvas.drawText(format(xAxis.getValueFormatter(), x), px, content.bottom + 4 * density + paint.getTextSize(), paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
                paint.setColor(Color.BLACK);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, float yMin, float yMax, float density,
            boolean left) {
        if (!axis.isEnabled() || axis.getLabelCount() < 2) {
            return;
        }
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = yMin + (yMax - yMin) * i / (axis.getLabelCount() - 1);
            float py = content.bottom - content.height() * i / (axis.getLabelCount() - 1);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(format(axis.getValueFormatter(), value),
                    left ? content.left - 4 * density : content.right + 4 * density, py, paint);
        }
    }

    private String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : defaultFormat.format(value);
    }
}
