/*
 * Gson fills the hub's id, name, address, point and zone from the reply.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A hub: its [latitude, longitude] location and its zone as [longitude, latitude] points.
 */
public class Hub {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * Because the two lists use opposite orders, a zone point such as [72.5, 23.0] has latitude
     * 23.0 and must be swapped before it is compared with location.
     */
    @SerializedName("location")
    private List<Double> location;
    /**
     * Each inner list is one vertex of the zone.
     */
    @SerializedName("kmlzone")
    private List<List<Double>> kmlzone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public List<List<Double>> getKmlzone() {
        return kmlzone;
    }
}
