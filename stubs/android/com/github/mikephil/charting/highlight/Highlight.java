// Stand-in for MPAndroidChart's Highlight (com.github.PhilJay:MPAndroidChart, not on Maven Central):
// keeps which bar a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
