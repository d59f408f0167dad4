/*
 * Gson fills every field from the snake_case key in its SerializedName. A key that is absent
 * leaves the field at its Java default: false, 0 or null. The class has only getters, so its
 * values change only when a new reply is parsed.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Server settings: whether the driver app must be updated, and the settings the app keeps.
 */
public class AdminSettings {
    @SerializedName("android_provider_app_force_update")
    private boolean androidProviderAppForceUpdate;
    /**
     * Stored as a String, so comparing it with an integer version code needs a parse first.
     */
    @SerializedName("android_provider_app_version_code")
    private String androidProviderAppVersionCode;

    public boolean isAndroidProviderAppForceUpdate() {
        return androidProviderAppForceUpdate;
    }

    public String getAndroidProviderAppVersionCode() {
        return androidProviderAppVersionCode;
    }

    // The other settings the app keeps; ParseContent.saveSettingsDetails stores them.
    @SerializedName("is_provider_social_login")
    private boolean socialLoginEnabled;
    @SerializedName("is_provider_login_by_otp")
    private boolean otpLoginEnabled;
    @SerializedName("is_allow_mock_location")
    private boolean mockLocationAllowed;
    @SerializedName("is_open_ride_allowed")
    private boolean openRideAllowed;
    @SerializedName("is_send_money_for_provider")
    private boolean sendMoneyEnabled;
    @SerializedName("is_show_estimation_in_provider_app")
    private boolean showEstimation;
    @SerializedName("is_twilio_call_masking")
    private boolean callMasking;
    @SerializedName("is_google_route_draw")
    private boolean googleRouteEnabled;
    @SerializedName("is_provider_phone_verification")
    private boolean providerPhoneVerification;
    @SerializedName("is_destination_show")
    private boolean destinationShow;
    @SerializedName("is_chat_show")
    private boolean chatShow;
    @SerializedName("is_call_show")
    private boolean callShow;
    /**
     * These two bounds default to 0 when not sent, so a caller must not rely on them being set.
     */
    @SerializedName("minimum_phone_number_length")
    private int minimumPhoneNumberLength;
    @SerializedName("maximum_phone_number_length")
    private int maximumPhoneNumberLength;
    @SerializedName("admin_email")
    private String adminEmail;
    @SerializedName("admin_phone")
    private String adminPhone;
    /**
     * Each Google service has its own key field, and any of them is null when the reply leaves it
     * out.
     */
    @SerializedName("places_api_key")
    private String placesApiKey;
    @SerializedName("google_direction_key")
    private String googleDirectionKey;
    @SerializedName("google_distance_matrix_key")
    private String googleDistanceMatrixKey;
    @SerializedName("google_geocode_key")
    private String googleGeocodeKey;
    /**
     * Payment provider settings are passed through as strings exactly as the reply gives them.
     */
    @SerializedName("stripe_publishable_key")
    private String stripePublishableKey;
    @SerializedName("paypal_client_id")
    private String paypalClientId;
    @SerializedName("paypal_environment")
    private String paypalEnvironment;

    public boolean isSocialLoginEnabled() {
        return socialLoginEnabled;
    }

    public boolean isOtpLoginEnabled() {
        return otpLoginEnabled;
    }

    public boolean isMockLocationAllowed() {
        return mockLocationAllowed;
    }

    public boolean isOpenRideAllowed() {
        return openRideAllowed;
    }

    public boolean isSendMoneyEnabled() {
        return sendMoneyEnabled;
    }

    public boolean isShowEstimation() {
        return showEstimation;
    }

    public boolean isCallMasking() {
        return callMasking;
    }

    public boolean isGoogleRouteEnabled() {
        return googleRouteEnabled;
    }

    public boolean isProviderPhoneVerification() {
        return providerPhoneVerification;
    }

    public boolean isDestinationShow() {
        return destinationShow;
    }

    public boolean isChatShow() {
        return chatShow;
    }

    public boolean isCallShow() {
        return callShow;
    }

    public int getMinimumPhoneNumberLength() {
        return minimumPhoneNumberLength;
    }

    public int getMaximumPhoneNumberLength() {
        return maximumPhoneNumberLength;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public String getPlacesApiKey() {
        return placesApiKey;
    }

    public String getGoogleDirectionKey() {
        return googleDirectionKey;
    }

    public String getGoogleDistanceMatrixKey() {
        return googleDistanceMatrixKey;
    }

    public String getGoogleGeocodeKey() {
        return googleGeocodeKey;
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public String getPaypalEnvironment() {
        return paypalEnvironment;
    }
}
