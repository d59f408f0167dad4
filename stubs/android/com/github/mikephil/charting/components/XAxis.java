// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart, not on Maven Central): the x
// axis; BarChart draws its labels below the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library's default is TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
