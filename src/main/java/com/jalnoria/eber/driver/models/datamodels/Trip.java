/*
 * Holds one trip decoded by Gson from the server's JSON, filling each field from the key named in
 * its annotation. It groups the rider, the route with its addresses, coordinates and stops, the
 * schedule times, the fare estimate and bidding figures, the status flags and, last, the itemised
 * invoice amounts. Status flags mix ints and booleans as the reply sends them, and absent keys
 * leave 0, false or null. Only paymentMode and tollAmount have setters, so those are the only
 * fields code can change after decoding. The list getters return the decoded lists themselves.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One trip as the server sends it in the trip, invoice, history and schedule replies.
 */
public class Trip {
    /**
     * The server's string id, separate from the int uniqueId below.
     */
    @SerializedName("_id")
    private String id;
    /**
     * An int, so a reply without "unique_id" leaves 0.
     */
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_first_name")
    private String userFirstName;
    @SerializedName("user_last_name")
    private String userLastName;
    @SerializedName("user_picture")
    private String userPicture;
    @SerializedName("source_address")
    private String sourceAddress;
    @SerializedName("destination_address")
    private String destinationAddress;
    /**
     * The coordinate list as sent. Nothing here checks that it is present or how many entries it
     * has, so check for null and size before indexing.
     */
    @SerializedName("sourceLocation")
    private List<Double> sourceLocation;
    @SerializedName("destinationLocation")
    private List<Double> destinationLocation;
    /**
     * Planned stops come from "destination_addresses" and are declared as a List. Recorded stops
     * come from "actual_destination_addresses" and are declared as an ArrayList, so
     * getActualTripStopAddress returns that concrete type.
     */
    @SerializedName("destination_addresses")
    private List<TripStopAddresses> tripStopAddresses;
    @SerializedName("actual_destination_addresses")
    private ArrayList<TripStopAddresses> actualTripStopAddress;
    /**
     * The schedule times are kept as raw strings. Nothing here parses them or applies the timezone
     * field.
     */
    @SerializedName("server_start_time_for_schedule")
    private String serverStartTimeForSchedule;
    @SerializedName("schedule_start_time")
    private String scheduleStartTime;
    @SerializedName("schedule_time")
    private String schedule_time;
    @SerializedName("is_schedule_trip")
    private boolean isScheduleTrip;
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("user_create_time")
    private String userCreateTime;
    /**
     * Amounts and measures are doubles, so a missing key gives 0.0, the same as a real zero.
     */
    @SerializedName("total")
    private double total;
    @SerializedName("total_time")
    private double totalTime;
    @SerializedName("total_distance")
    private double totalDistance;
    @SerializedName("provider_service_fees")
    private double providerServiceFees;
    @SerializedName("currencycode")
    private String currencycode;
    @SerializedName("fixed_price")
    private double fixedPrice;
    @SerializedName("is_fixed_fare")
    private boolean isFixedFare;
    /**
     * The lower and upper fare estimates. Nothing here checks that the minimum does not exceed the
     * maximum.
     */
    @SerializedName("min_estimated_fare")
    private double min_estimated_fare;
    @SerializedName("max_estimated_fare")
    private double max_estimated_fare;
    /**
     * tripType, unit, paymentMode and paymentStatus are raw ints with no constants or range checks
     * here, so any value the reply sends is kept.
     */
    @SerializedName("trip_type")
    private int tripType;
    @SerializedName("unit")
    private int unit;
    @SerializedName("payment_mode")
    private int paymentMode;
    @SerializedName("payment_status")
    private int paymentStatus;
    @SerializedName("invoice_number")
    private String invoiceNumber;
    @SerializedName("is_min_fare_used")
    private int isMinFareUsed;
    /**
     * Status flags held as ints. A missing key reads as 0.
     */
    @SerializedName("is_provider_status")
    private int isProviderStatus;
    @SerializedName("is_provider_accepted")
    private int isProviderAccepted;
    @SerializedName("is_trip_cancelled")
    private int isTripCancelled;
    @SerializedName("is_trip_completed")
    private int isTripCompleted;
    @SerializedName("is_trip_end")
    private int isTripEnd;
    @SerializedName("is_user_rated")
    private int isUserRated;
    @SerializedName("is_cancellation_fee")
    private int isCancellationFee;
    /**
     * The key "openride" has no "is_" prefix, unlike the other flags. The annotation, not the
     * field name, decides which key fills the field.
     */
    @SerializedName("openride")
    private boolean isOpenRide;
    @SerializedName("is_toll")
    private boolean isToll;
    @SerializedName("toll_amount")
    private double tollAmount;
    /**
     * Bidding fields. bidPrice and driverMaxBiddingLimit are plain doubles, and no bound is
     * checked between them here.
     */
    @SerializedName("is_trip_bidding")
    private boolean isTripBidding;
    @SerializedName("bid_price")
    private double bidPrice;
    @SerializedName("driver_max_bidding_limit")
    private double driverMaxBiddingLimit;
    @SerializedName("car_rental_id")
    private String carRentalId;
    @SerializedName("support_phone_user")
    private String supportPhoneUser;
    @SerializedName("is_favourite_provider")
    private boolean isFavouriteProvider;
    @SerializedName("is_provider_assigned_by_dispatcher")
    private boolean isProviderAssignedByDispatcher;
    /**
     * Held as an int, so a reply without "confirmation_code" leaves 0.
     */
    @SerializedName("confirmation_code")
    private int confirmationCode;
    @SerializedName("is_otp_verification")
    private boolean isOtpVerification;

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public List<Double> getSourceLocation() {
        return sourceLocation;
    }

    public List<Double> getDestinationLocation() {
        return destinationLocation;
    }

    public List<TripStopAddresses> getTripStopAddresses() {
        return tripStopAddresses;
    }

    /**
     * Returns the list object held by this Trip, not a copy.
     */
    public ArrayList<TripStopAddresses> getActualTripStopAddress() {
        return actualTripStopAddress;
    }

    public String getServerStartTimeForSchedule() {
        return serverStartTimeForSchedule;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public String getSchedule_time() {
        return schedule_time;
    }

    public boolean isScheduleTrip() {
        return isScheduleTrip;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserCreateTime() {
        return userCreateTime;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getProviderServiceFees() {
        return providerServiceFees;
    }

    public String getCurrencycode() {
        return currencycode;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public boolean isFixedFare() {
        return isFixedFare;
    }

    public double getMin_estimated_fare() {
        return min_estimated_fare;
    }

    public double getMax_estimated_fare() {
        return max_estimated_fare;
    }

    public int getTripType() {
        return tripType;
    }

    public int getUnit() {
        return unit;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    /**
     * Replaces the decoded payment mode in place. Every holder of this same Trip object sees the
     * new value.
     */
    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public int getIsMinFareUsed() {
        return isMinFareUsed;
    }

    public int getIsProviderStatus() {
        return isProviderStatus;
    }

    public int getIsProviderAccepted() {
        return isProviderAccepted;
    }

    public int getIsTripCancelled() {
        return isTripCancelled;
    }

    public int getIsTripCompleted() {
        return isTripCompleted;
    }

    public int getIsTripEnd() {
        return isTripEnd;
    }

    public int getIsUserRated() {
        return isUserRated;
    }

    public int getIsCancellationFee() {
        return isCancellationFee;
    }

    public boolean isOpenRide() {
        return isOpenRide;
    }

    public boolean isToll() {
        return isToll;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    /**
     * Changes only the amount. isToll keeps its decoded value.
     */
    public void setTollAmount(double tollAmount) {
        this.tollAmount = tollAmount;
    }

    public boolean isTripBidding() {
        return isTripBidding;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public double getDriverMaxBiddingLimit() {
        return driverMaxBiddingLimit;
    }

    public String getCarRentalId() {
        return carRentalId;
    }

    public String getSupportPhoneUser() {
        return supportPhoneUser;
    }

    public boolean isFavouriteProvider() {
        return isFavouriteProvider;
    }

    public boolean isProviderAssignedByDispatcher() {
        return isProviderAssignedByDispatcher;
    }

    public int getConfirmationCode() {
        return confirmationCode;
    }

    public boolean isOtpVerification() {
        return isOtpVerification;
    }

    // Invoice amounts, read by ParseContent.getInvoiceItems.
    @SerializedName("base_distance_cost")
    private double baseDistanceCost;
    /**
     * The invoice parts are read one by one. This class does not add them up or check them against
     * total.
     */
    @SerializedName("distance_cost")
    private double distanceCost;
    @SerializedName("time_cost")
    private double timeCost;
    @SerializedName("waiting_time_cost")
    private double waitingTimeCost;
    @SerializedName("surge_fee")
    private double surgeFee;
    /**
     * A multiplier, not an amount like surgeFee beside it. A missing key gives 0.0, not 1.
     */
    @SerializedName("surge_multiplier")
    private double surgeMultiplier;
    @SerializedName("tax_fee")
    private double taxFee;
    /**
     * User-side and provider-side fees are kept in fields separate from taxFee, and none is
     * derived from another here.
     */
    @SerializedName("user_miscellaneous_fee")
    private double userMiscellaneousFee;
    @SerializedName("user_tax_fee")
    private double userTaxFee;
    @SerializedName("provider_miscellaneous_fee")
    private double providerMiscellaneousFee;
    @SerializedName("provider_tax_fee")
    private double providerTaxFee;
    /**
     * The tip, the promo, referral and wallet payments, and the remaining payment are separate
     * values, each taken as sent.
     */
    @SerializedName("tip_amount")
    private double tipAmount;
    @SerializedName("promo_payment")
    private double promoPayment;
    @SerializedName("referral_payment")
    private double referralPayment;
    @SerializedName("wallet_payment")
    private double walletPayment;
    @SerializedName("remaining_payment")
    private double remainingPayment;

    public double getBaseDistanceCost() {
        return baseDistanceCost;
    }

    public double getDistanceCost() {
        return distanceCost;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public double getWaitingTimeCost() {
        return waitingTimeCost;
    }

    public double getSurgeFee() {
        return surgeFee;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public double getTaxFee() {
        return taxFee;
    }

    public double getUserMiscellaneousFee() {
        return userMiscellaneousFee;
    }

    public double getUserTaxFee() {
        return userTaxFee;
    }

    public double getProviderMiscellaneousFee() {
        return providerMiscellaneousFee;
    }

    public double getProviderTaxFee() {
        return providerTaxFee;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public double getReferralPayment() {
        return referralPayment;
    }

    public double getWalletPayment() {
        return walletPayment;
    }

    public double getRemainingPayment() {
        return remainingPayment;
    }
}
