package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

import maps.MapView;

/**
 * The map view the screens' layouts use (id mapView).
 */
public class CustomEventMapView extends MapView {

    /**
     * Inflating the view from layout XML goes through this constructor.
     */
    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
