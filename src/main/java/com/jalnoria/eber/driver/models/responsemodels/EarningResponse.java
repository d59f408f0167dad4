/*
 * Holds the weekly earning reply decoded by Gson. The week's totals sit in the nested
 * ProviderWeekEarning, and the trip rows in a list of TripsEarning. The chart's two seven-day maps
 * are WeekData objects read through their date1 to date7 getters. There are no setters anywhere in
 * the class, and absent keys leave null, 0 or false.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.TripsEarning;
import com.jalnoria.eber.driver.models.datamodels.WeekData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the weekly earning call: the week's totals, its trips and, for the chart, the amount
 * and the date of each of its seven days.
 */
public class EarningResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("provider_week_earning")
    private ProviderWeekEarning providerWeekEarning;
    /**
     * Both maps use the same WeekData type. dayOfTripTotal holds each day's amount as text and
     * dayOfWeekDate holds the matching date, so day N of one lines up with day N of the other.
     */
    @SerializedName("day_of_trip_total")
    private WeekData dayOfTripTotal;
    @SerializedName("day_of_week_date")
    private WeekData dayOfWeekDate;
    /**
     * One TripsEarning per trip of the week. Null when the key is missing.
     */
    @SerializedName("trips")
    private List<TripsEarning> trips;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ProviderWeekEarning getProviderWeekEarning() {
        return providerWeekEarning;
    }

    public WeekData getDayOfTripTotal() {
        return dayOfTripTotal;
    }

    public WeekData getDayOfWeekDate() {
        return dayOfWeekDate;
    }

    public List<TripsEarning> getTrips() {
        return trips;
    }

    /**
     * The driver's totals over the week.
     */
    public static class ProviderWeekEarning {
        /**
         * The nested type is static, so Gson can create it without an enclosing EarningResponse
         * instance.
         */
        @SerializedName("total_provider_service_fees")
        private double totalProviderServiceFees;

        public double getTotalProviderServiceFees() {
            return totalProviderServiceFees;
        }

        // Read by ParseContent.parseEarning.
        @SerializedName("total")
        private double total;
        @SerializedName("total_provider_have_cash")
        private double totalProviderHaveCash;
        @SerializedName("total_provider_income_set_in_wallet")
        private double totalProviderIncomeSetInWallet;
        /**
         * The week sums are taken as sent. Nothing here adds up the trips list to check them.
         */
        @SerializedName("total_pay_to_provider")
        private double totalPayToProvider;
        @SerializedName("total_distance")
        private double totalDistance;
        @SerializedName("total_time")
        private double totalTime;
        /**
         * Held as a raw int, so a missing key gives 0.
         */
        @SerializedName("unit")
        private int unit;

        public double getTotal() {
            return total;
        }

        public double getTotalProviderHaveCash() {
            return totalProviderHaveCash;
        }

        public double getTotalProviderIncomeSetInWallet() {
            return totalProviderIncomeSetInWallet;
        }

        public double getTotalPayToProvider() {
            return totalPayToProvider;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public double getTotalTime() {
            return totalTime;
        }

        public int getUnit() {
            return unit;
        }
    }
}
