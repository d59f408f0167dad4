// Stand-in for MPAndroidChart's BarData (com.github.PhilJay:MPAndroidChart, not on Maven Central): keeps
// the data sets, the size of the value texts (dp) and the bar width (a share of the x step), and the
// lowest and highest x and y over all bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float valueTextSize = 9.0F;
    private float barWidth = 0.85F;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * An out-of-range index throws here, whereas the library returns null.
     */
    public BarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Works out the x and y ranges again after bars were changed. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (BarDataSet set : dataSets) {
            for (BarEntry entry : set.getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** False while no data set has a bar. */
    public boolean hasEntries() {
        return xMin <= xMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
