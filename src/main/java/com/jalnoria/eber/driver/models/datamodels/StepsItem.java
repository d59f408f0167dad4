package com.jalnoria.eber.driver.models.datamodels;

import sd.c_2;

/**
 * One route step whose only mapped field is its polyline.
 */
public class StepsItem {

    @c_2("polyline")
    private Polyline polyline;

    /**
     * Null if the JSON step had no "polyline" key.
     */
    public Polyline getPolyline() {
        return polyline;
    }
}
