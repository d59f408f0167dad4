// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart, not on Maven Central):
// keeps an axis's grid switch, label step and count, label formatter and a fixed minimum (when set).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private float granularity = 1.0F;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;
    private boolean customAxisMinimum;
    private float axisMinimum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /**
     * The count is kept as given, whereas the library clamps it to 2..25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    /** force is not kept: labels are always spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float minimum) {
        customAxisMinimum = true;
        axisMinimum = minimum;
    }

    /** The minimum is worked out from the data again. */
    public void resetAxisMinimum() {
        customAxisMinimum = false;
    }

    public boolean isAxisMinCustom() {
        return customAxisMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
