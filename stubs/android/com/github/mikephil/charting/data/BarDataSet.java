// Stand-in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart, not on Maven Central):
// keeps the bars, their colour, the value formatter, the icon switch and the alpha of a tapped bar's
// highlight.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarDataSet {
    private final String label;
    private List<BarEntry> values;
    private ValueFormatter valueFormatter;
    private boolean drawIcons = true;
    private int highLightAlpha = 120;
    private static final int COLOR = 0xFF8CEAFF;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    /**
     * The colour is always one value: this stub has no setColor, unlike the library.
     */
    public int getColor() {
        return COLOR;
    }
}
