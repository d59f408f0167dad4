/*
 * Holds the signed-in driver's profile as Gson decodes it from a server reply, filling each field
 * from the JSON key named in its annotation. The class has no setters, so its values can't be
 * changed through it after decoding. Most flags are ints and a few are booleans. A key missing
 * from the reply leaves 0, false or null. Vehicles arrive as a list of VehicleDetail objects, and
 * the list getters return the decoded list object itself, not a copy.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's own profile as the server keeps it.
 */
public class Provider {
    /**
     * Null when the reply has no "languages" array. getLanguages returns this same list object, so
     * any change made through it shows up in this Provider.
     */
    @SerializedName("languages")
    private List<String> languages;
    @SerializedName("rate")
    private double rate;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_approved")
    private int isApproved;
    /**
     * Held as an int, unlike isDocumentsExpired below, which is a boolean. A missing key reads as
     * 0.
     */
    @SerializedName("is_partner_approved_by_admin")
    private int isPartnerApprovedByAdmin;
    @SerializedName("is_documents_expired")
    private boolean isDocumentsExpired;
    @SerializedName("provider_type")
    private int providerType;
    @SerializedName("address")
    private String address;
    @SerializedName("vehicle_type")
    private int vehicleType;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;
    /**
     * Each element is decoded as a VehicleDetail. The field is null if the key is missing and an
     * empty list if the array is empty.
     */
    @SerializedName("vehicle_detail")
    private List<VehicleDetail> vehicleDetail;

    public List<String> getLanguages() {
        return languages;
    }

    public double getRate() {
        return rate;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public int getIsPartnerApprovedByAdmin() {
        return isPartnerApprovedByAdmin;
    }

    public boolean isIsDocumentsExpired() {
        return isDocumentsExpired;
    }

    public int getProviderType() {
        return providerType;
    }

    public String getAddress() {
        return address;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public List<VehicleDetail> getVehicleDetail() {
        return vehicleDetail;
    }

    // The signed-in provider's session and profile, stored by ParseContent.saveProviderData.
    @SerializedName("_id")
    private String id;
    /**
     * Held as the reply sent it, with no setter, so replacing it means decoding a new Provider.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("bio")
    private String bio;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("picture")
    private String picture;
    @SerializedName("login_by")
    private String loginBy;
    @SerializedName("social_unique_id")
    private String socialUniqueId;
    @SerializedName("referral_code")
    private String referralCode;
    /**
     * The int flags isReferral and isDocumentUploaded read as 0 when the reply omits them, so a
     * missing key can't be told apart from a sent 0.
     */
    @SerializedName("is_referral")
    private int isReferral;
    @SerializedName("is_document_uploaded")
    private int isDocumentUploaded;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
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

    public String getPhone() {
        return phone;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getBio() {
        return bio;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPicture() {
        return picture;
    }

    public String getLoginBy() {
        return loginBy;
    }

    public String getSocialUniqueId() {
        return socialUniqueId;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public int getIsReferral() {
        return isReferral;
    }

    public int getIsDocumentUploaded() {
        return isDocumentUploaded;
    }
}
