/*
 * Gson-parsed route holding its list of legs, which stays null when the JSON has no "legs" key.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RoutesItem {
    @SerializedName("legs")
    private List<LegsItem> legs;

    public List<LegsItem> getLegs() {
        return legs;
    }
}
