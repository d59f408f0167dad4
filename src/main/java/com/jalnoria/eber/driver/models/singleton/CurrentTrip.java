/*
 * Holds one lazily built instance that screens read and write as plain fields. It keeps the Places
 * autocomplete session token, the country list and chosen country, the current vehicle, the
 * speaking languages, the wallet currency, the per-trip figures and the rider profile. Nothing
 * here copies, checks or saves values: each setter stores what it is given and each getter hands
 * back the stored value or reference. clearData resets the trip and rider fields together, while
 * the others keep their values until a setter replaces them.
 */
package com.jalnoria.eber.driver.models.singleton;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.jalnoria.eber.driver.models.datamodels.Country;
import com.jalnoria.eber.driver.models.datamodels.VehicleDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app keeps in memory about the driver's current trip, its rider and vehicle, and the
 * country list. One instance for the process; clearData() forgets the trip and its rider.
 */
public class CurrentTrip {

    /**
     * Built on the first getInstance call and held in a static field, so the state lasts until the
     * process ends.
     */
    private static CurrentTrip currentTrip;

    private AutocompleteSessionToken autocompleteSessionToken;
    private List<Country> countries;
    private Country current_country;
    private VehicleDetail currentVehicle;
    /**
     * Starts as an empty list, so getSpeakingLanguages returns a list rather than null unless a
     * setter stores null.
     */
    private ArrayList<String> speakingLanguages = new ArrayList<>();
    private String walletCurrencyCode;

    /**
     * The fields from here to max_estimated_fare are the per-trip figures that clearData zeroes,
     * with timeZone going back to null.
     */
    private String timeZone;
    private double totalDistance;
    private int totalTime;
    private int unit;
    private int timeLeft;
    private int tripType;
    private double fixedPrice;
    private double min_estimated_fare;
    private double max_estimated_fare;

    /**
     * Rider fields. clearData sets the strings back to null, userRate to 0 and is_guest_user to
     * false.
     */
    private String userFirstName;
    private String userLastName;
    private String userProfileImage;
    private double userRate;
    private String phoneCountryCode;
    private String userPhone;
    private boolean is_guest_user;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private CurrentTrip() {
    }

    /**
     * Synchronized so that two threads calling it at once cannot each build an instance.
     */
    public static synchronized CurrentTrip getInstance() {
        if (currentTrip == null) {
            currentTrip = new CurrentTrip();
        }
        return currentTrip;
    }

    /**
     * Forgets the trip and its rider; the vehicle, languages, countries and places session stay.
     */
    public void clearData() {
        timeZone = null;
        totalDistance = 0;
        totalTime = 0;
        unit = 0;
        timeLeft = 0;
        tripType = 0;
        fixedPrice = 0;
        min_estimated_fare = 0;
        max_estimated_fare = 0;
        userFirstName = null;
        userLastName = null;
        userProfileImage = null;
        userRate = 0;
        phoneCountryCode = null;
        userPhone = null;
        is_guest_user = false;
    }

    public AutocompleteSessionToken getAutocompleteSessionToken() {
        return autocompleteSessionToken;
    }

    public void setAutocompleteSessionToken(AutocompleteSessionToken autocompleteSessionToken) {
        this.autocompleteSessionToken = autocompleteSessionToken;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setCurrent_country(Country current_country) {
        this.current_country = current_country;
    }

    public VehicleDetail getCurrentVehicle() {
        return currentVehicle;
    }

    public void setCurrentVehicle(VehicleDetail currentVehicle) {
        this.currentVehicle = currentVehicle;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes what every later
     * caller sees.
     */
    public ArrayList<String> getSpeakingLanguages() {
        return speakingLanguages;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it show up here too.
     */
    public void setSpeakingLanguages(ArrayList<String> speakingLanguages) {
        this.speakingLanguages = speakingLanguages;
    }

    public void setWalletCurrencyCode(String walletCurrencyCode) {
        this.walletCurrencyCode = walletCurrencyCode;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Total trip time in whole minutes.
     */
    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        // The cast drops the fraction toward zero: 12.9 becomes 12 and -0.5 becomes 0. NaN becomes
        // 0, and values beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        this.totalTime = (int) totalTime;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public double getMin_estimated_fare() {
        return min_estimated_fare;
    }

    /**
     * Nothing ties the minimum to the maximum; each setter stores its value as given.
     */
    public void setMin_estimated_fare(double min_estimated_fare) {
        this.min_estimated_fare = min_estimated_fare;
    }

    public double getMax_estimated_fare() {
        return max_estimated_fare;
    }

    public void setMax_estimated_fare(double max_estimated_fare) {
        this.max_estimated_fare = max_estimated_fare;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public void setUserProfileImage(String userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

    public double getUserRate() {
        return userRate;
    }

    public void setUserRate(double userRate) {
        this.userRate = userRate;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * False on a new instance and again after clearData.
     */
    public boolean isIs_guest_user() {
        return is_guest_user;
    }

    public void setIs_guest_user(boolean is_guest_user) {
        this.is_guest_user = is_guest_user;
    }
}
