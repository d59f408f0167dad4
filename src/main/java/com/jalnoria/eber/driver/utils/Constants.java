package com.jalnoria.eber.driver.utils;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared by several screens. The two URLs are not fixed: {@link PreferenceHelper} sets them
 * from its URL settings when it is created and whenever a URL setting changes.
 */
public abstract class Constants {

    /**
     * Base that the server's relative image paths (picture, document_picture, type_image_url,
     * map_pin_image_url) are appended to: the API URL setting.
     */
    public static String IMAGE_BASE_URL = PreferenceHelper.URL_NOT_SET;

    /**
     * Base URL of the client for the Google web services (directions, distance matrix, geocode):
     * the Google API URL setting.
     */
    public static String GOOGLE_API_URL = PreferenceHelper.URL_NOT_SET;

    /**
     * Dash pattern of the hub zone outlines.
     */
    public static final List<PatternItem> POLYLINE_PATTERN = Arrays.asList(new Dash(20), new Gap(20));
}
