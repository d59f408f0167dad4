// Stand-in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart, not on Maven
// Central): keeps whether a chart part is drawn and its text size (dp).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10.0F;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The size is not clamped to 6..24 as it is in the library.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
