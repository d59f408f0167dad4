package com.jalnoria.eber.driver.models.datamodels;

/**
 * Has no SerializedName annotations, so it is filled by setters rather than by JSON name mapping.
 */
public class SurgeResult {

    /**
     * Kept as an int flag, not a boolean, unlike SurgeTime.isSurge.
     */
    private int isSurge;
    /**
     * Defaults to zero until set, so callers reading it unset get 0.0, not 1.0.
     */
    private double surgeMultiplier;

    public int getIsSurge() {
        return isSurge;
    }

    public void setIsSurge(int isSurge) {
        this.isSurge = isSurge;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public void setSurgeMultiplier(double surgeMultiplier) {
        this.surgeMultiplier = surgeMultiplier;
    }

}
