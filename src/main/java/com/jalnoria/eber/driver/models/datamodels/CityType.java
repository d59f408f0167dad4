/*
 * Pricing rates of one service type as Gson reads them. Every rate is a double that stays 0 when
 * its key is absent from the reply.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * The service type a trip is priced under (the "tripservice" object).
 */
public class CityType {
    @SerializedName("typename")
    private String typename;
    /**
     * A missing min_fare reads as 0, which puts no floor under the fare.
     */
    @SerializedName("min_fare")
    private double minFare;
    @SerializedName("base_price")
    private double basePrice;
    @SerializedName("base_price_time")
    private double basePriceTime;
    @SerializedName("base_price_distance")
    private double basePriceDistance;
    @SerializedName("price_for_total_time")
    private double priceForTotalTime;
    @SerializedName("price_per_unit_distance")
    private double pricePerUnitDistance;

    public String getTypename() {
        return typename;
    }

    /**
     * The getters return the raw rates; combining them into a fare is left to whoever reads them.
     */
    public double getMinFare() {
        return minFare;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public double getBasePriceTime() {
        return basePriceTime;
    }

    public double getBasePriceDistance() {
        return basePriceDistance;
    }

    public double getPriceForTotalTime() {
        return priceForTotalTime;
    }

    public double getPricePerUnitDistance() {
        return pricePerUnitDistance;
    }

    // Waiting rate, read by ParseContent.getInvoiceItems.
    @SerializedName("price_for_waiting_time")
    private double priceForWaitingTime;

    public double getPriceForWaitingTime() {
        return priceForWaitingTime;
    }
}
