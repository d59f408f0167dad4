// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart, not on Maven Central):
// the chart's description text, kept switched on or off; BarChart draws none.
package com.github.mikephil.charting.components;

/**
 * This stub has no setText, unlike the library.
 */
public class Description extends ComponentBase {
}
