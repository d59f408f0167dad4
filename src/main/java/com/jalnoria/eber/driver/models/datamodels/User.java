/*
 * Holds one rider decoded by Gson from the keys in its annotations: id, name, contact details,
 * picture and rating. There are no setters. Absent keys leave the text fields null and rate at
 * 0.0.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A rider as sent with a trip or found by the send-money search.
 */
public class User {
    @SerializedName("_id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    /**
     * The phone code and the number are separate fields, and nothing here joins them.
     */
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("picture")
    private String picture;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    // Read by ParseContent.saveUser.
    @SerializedName("rate")
    private double rate;

    /**
     * A rider sent without a "rate" key reads 0.0, the same as a real zero rating.
     */
    public double getRate() {
        return rate;
    }
}
