/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with a typed getter and
 * setter for each stored value. Each setter makes one edit and applies it, so getters see the new
 * value at once while the disk write happens later; putPhoneNumberDigits and logout are the only
 * methods that change several keys in one edit. When a key is absent, getters fall back to fixed
 * defaults: null for most strings, 0 for ints, false for most flags and true for the three sound
 * flags. Setting the API or Google API URL also copies it into the static fields of Constants, and
 * the constructor does the same copy when the instance is first created.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's stored values: the session and profile of the signed-in provider, the state of the
 * running trip, the admin settings saved from the settings reply (by ParseContent), and the server
 * URL settings.
 * <p>
 * The API, payment, history and Google API URLs are settings with no built-in host: until one is
 * set they read {@link #URL_NOT_SET}, and a run points them at its server with
 * {@link #setApiUrl}, {@link #setPaymentUrl}, {@link #setHistoryUrl} and {@link #setGoogleApiUrl}.
 */
public class PreferenceHelper {

    /**
     * Value of a URL setting that was never set; its host (.invalid) resolves nowhere, so a call
     * made with it fails instead of reaching some server.
     */
    public static final String URL_NOT_SET = "http://url-not-set.invalid/";

    /**
     * Every value lives in this one private file; renaming it would leave values stored under the
     * old name unread.
     */
    private static final String PREF_NAME = "eber_driver_preferences";

    /**
     * Keys of the URL settings; logout leaves them in place.
     */
    private static final String API_URL = "api_url";
    private static final String PAYMENT_URL = "payment_url";
    private static final String HISTORY_URL = "history_url";
    private static final String GOOGLE_API_URL = "google_api_url";

    /**
     * The text of each key is what is saved on the device, so changing the text makes values
     * stored under the old text unreachable. Logout removes every key from here to AVAILABILITY
     * except DEVICE_TOKEN.
     */
    private static final String SESSION_TOKEN = "session_token";
    /**
     * Survives logout, since logout's list leaves it out.
     */
    private static final String DEVICE_TOKEN = "device_token";
    private static final String PROVIDER_ID = "provider_id";
    private static final String LOGIN_BY = "login_by";
    private static final String SOCIAL_ID = "social_unique_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";
    private static final String CONTACT = "phone";
    private static final String COUNTRY_PHONE_CODE = "country_phone_code";
    private static final String COUNTRY_CODE = "country_code";
    private static final String ADDRESS = "address";
    private static final String BIO = "bio";
    private static final String ZIP_CODE = "zipcode";
    private static final String PROFILE_PICTURE = "picture";
    private static final String REFERRAL_CODE = "referral_code";
    private static final String IS_REFERRAL_APPLIED = "is_referral";
    private static final String DOCUMENT_UPLOAD_STATUS = "is_document_uploaded";
    private static final String IS_APPROVED = "is_approved";
    private static final String IS_PARTNER_APPROVED_BY_ADMIN = "is_partner_approved_by_admin";
    private static final String IS_DOCUMENTS_EXPIRED = "is_documents_expired";
    private static final String PROVIDER_TYPE = "provider_type";
    private static final String RATING = "rate";
    private static final String VEHICLE_TYPE = "vehicle_type";
    private static final String CURRENCY_CODE = "wallet_currency_code";
    private static final String IS_PROVIDER_ONLINE = "is_active";
    private static final String AVAILABILITY = "availability";

    /**
     * Of these app keys, logout removes only HAS_NEW_NOTIFICATION; the language, sound and
     * biometric choices survive sign-out.
     */
    private static final String LANGUAGE_CODE = "language_code";
    private static final String IS_MAIN_SCREEN_VISIBLE = "is_main_screen_visible";
    private static final String HAS_NEW_NOTIFICATION = "has_new_notification";
    private static final String IS_NOTIFICATION_SOUND_ON = "is_notification_sound_on";
    private static final String IS_SOUND_ON = "is_sound_on";
    private static final String IS_PICKUP_ALERT_SOUND_ON = "is_pickup_alert_sound_on";
    private static final String IS_BIOMETRIC_AVAILABLE = "is_biometric_available";
    private static final String IS_BIOMETRIC_LOGIN_ENABLED = "is_biometric_login_enabled";

    /**
     * Logout removes every trip key.
     */
    private static final String TRIP_ID = "trip_id";
    private static final String IS_TRIP_RUNNING = "is_trip_running";
    private static final String TRIP_STATUS = "trip_status";
    private static final String IN_TRIP_SCREEN = "in_trip_screen";
    private static final String REQUEST_FROM_BACKGROUND = "is_request_from_background";
    private static final String LOCATION_UNIQUE_ID = "location_unique_id";
    private static final String TRIP_PATH = "trip_path";
    private static final String SOURCE_LATITUDE = "source_latitude";
    private static final String SOURCE_LONGITUDE = "source_longitude";

    // Admin settings, stored under the keys of the settings reply.
    public static final String IS_SOCIAL_LOGIN_ENABLED = "is_provider_social_login";
    public static final String IS_OTP_LOGIN_ENABLED = "is_provider_login_by_otp";
    public static final String IS_MOCK_LOCATION_ALLOWED = "is_allow_mock_location";
    public static final String IS_OPEN_RIDE_ALLOWED = "is_open_ride_allowed";
    public static final String IS_SEND_MONEY_ENABLED = "is_send_money_for_provider";
    public static final String IS_SHOW_ESTIMATION = "is_show_estimation_in_provider_app";
    public static final String IS_CALL_MASKING = "is_twilio_call_masking";
    public static final String IS_GOOGLE_ROUTE_ENABLED = "is_google_route_draw";
    public static final String IS_PROVIDER_PHONE_VERIFICATION = "is_provider_phone_verification";
    /**
     * Stored as ints and written together by putPhoneNumberDigits.
     */
    private static final String MINIMUM_PHONE_NUMBER_DIGIT = "minimum_phone_number_length";
    private static final String MAXIMUM_PHONE_NUMBER_DIGIT = "maximum_phone_number_length";
    /**
     * None of the admin setting keys are in logout's list, so they stay after sign-out until the
     * next settings reply overwrites them.
     */
    private static final String ADMIN_EMAIL = "admin_email";
    private static final String ADMIN_PHONE = "admin_phone";
    private static final String PLACES_API_KEY = "places_api_key";
    private static final String GOOGLE_DIRECTION_KEY = "google_direction_key";
    private static final String GOOGLE_DISTANCE_MATRIX_KEY = "google_distance_matrix_key";
    private static final String GOOGLE_GEOCODE_KEY = "google_geocode_key";
    private static final String STRIPE_PUBLISHABLE_KEY = "stripe_publishable_key";
    private static final String PAYPAL_CLIENT_ID = "paypal_client_id";
    private static final String PAYPAL_ENVIRONMENT = "paypal_environment";

    /**
     * The single instance, created by the first call to getInstance.
     */
    private static PreferenceHelper preferenceHelper;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // Takes the application context so the singleton does not keep an Activity alive;
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Copies the stored URLs into Constants at creation, so until the first getInstance those
        // fields keep the URL_NOT_SET value they start with.
        loadUrlConstants();
    }

    /**
     * Synchronized lazy creation; only the context of the first call is used, and later contexts
     * are ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (preferenceHelper == null) {
            preferenceHelper = new PreferenceHelper(context);
        }
        return preferenceHelper;
    }

    // ----------------------------- server URLs -----------------------------

    /**
     * Keeps the URL fields of {@link Constants} equal to the URL settings.
     */
    private void loadUrlConstants() {
        // Only the API and Google API URLs are copied; the payment and history URLs are read
        // through their getters. IMAGE_BASE_URL takes the API URL.
        Constants.IMAGE_BASE_URL = getApiUrl();
        Constants.GOOGLE_API_URL = getGoogleApiUrl();
    }

    public String getApiUrl() {
        // Gives URL_NOT_SET when no API URL has been set.
        return preferences.getString(API_URL, URL_NOT_SET);
    }

    public void setApiUrl(String apiUrl) {
        // apply updates the in-memory value at once, so loadUrlConstants, called right after,
        // reads the new URL even while the disk write is still pending.
        preferences.edit().putString(API_URL, apiUrl).apply();
        loadUrlConstants();
    }

    public String getPaymentUrl() {
        return preferences.getString(PAYMENT_URL, URL_NOT_SET);
    }

    public void setPaymentUrl(String paymentUrl) {
        // Not copied into Constants, so readers get the new value by calling getPaymentUrl.
        preferences.edit().putString(PAYMENT_URL, paymentUrl).apply();
    }

    public String getHistoryUrl() {
        return preferences.getString(HISTORY_URL, URL_NOT_SET);
    }

    public void setHistoryUrl(String historyUrl) {
        preferences.edit().putString(HISTORY_URL, historyUrl).apply();
    }

    public String getGoogleApiUrl() {
        return preferences.getString(GOOGLE_API_URL, URL_NOT_SET);
    }

    public void setGoogleApiUrl(String googleApiUrl) {
        preferences.edit().putString(GOOGLE_API_URL, googleApiUrl).apply();
        // Refreshes both Constants fields, which also rewrites IMAGE_BASE_URL with the unchanged
        // API URL.
        loadUrlConstants();
    }

    // ----------------------------- session -----------------------------

    public String getSessionToken() {
        // Null before the first sign-in and after logout, because the key is then absent.
        return preferences.getString(SESSION_TOKEN, null);
    }

    public void putSessionToken(String sessionToken) {
        preferences.edit().putString(SESSION_TOKEN, sessionToken).apply();
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, null);
    }

    public void putDeviceToken(String deviceToken) {
        preferences.edit().putString(DEVICE_TOKEN, deviceToken).apply();
    }

    /**
     * Signs the provider out: forgets the session, the profile and the trip. The device token,
     * language, URL and admin settings stay.
     */
    public void logout() {
        // One editor collects every removal, so all the keys go in a single apply.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : new String[]{SESSION_TOKEN, PROVIDER_ID, LOGIN_BY, SOCIAL_ID, FIRST_NAME,
                LAST_NAME, EMAIL, CONTACT, COUNTRY_PHONE_CODE, COUNTRY_CODE, ADDRESS, BIO, ZIP_CODE,
                PROFILE_PICTURE, REFERRAL_CODE, IS_REFERRAL_APPLIED, DOCUMENT_UPLOAD_STATUS,
                IS_APPROVED, IS_PARTNER_APPROVED_BY_ADMIN, IS_DOCUMENTS_EXPIRED, PROVIDER_TYPE,
                RATING, VEHICLE_TYPE, CURRENCY_CODE, IS_PROVIDER_ONLINE, AVAILABILITY, TRIP_ID,
                IS_TRIP_RUNNING, TRIP_STATUS, IN_TRIP_SCREEN, REQUEST_FROM_BACKGROUND,
                LOCATION_UNIQUE_ID, TRIP_PATH, SOURCE_LATITUDE, SOURCE_LONGITUDE,
                HAS_NEW_NOTIFICATION}) {
            // Once a key is removed, its getter returns the default: null for the profile strings,
            // 0 for the int values, "" for the trip id and currency code, false for the trip
            // flags, 0.0 for the pickup coordinates and an empty list for the trip path.
            editor.remove(key);
        }
        editor.apply();
    }

    // ----------------------------- provider -----------------------------

    public String getProviderId() {
        // ParseContent writes it on sign-in only, not on a profile update.
        return preferences.getString(PROVIDER_ID, null);
    }

    public void putProviderId(String providerId) {
        preferences.edit().putString(PROVIDER_ID, providerId).apply();
    }

    // Another name used for getProviderId: the provider is the user of this app.
    public String getUserId() {
        return getProviderId();
    }

    public String getLoginBy() {
        return preferences.getString(LOGIN_BY, null);
    }

    public void putLoginBy(String loginBy) {
        preferences.edit().putString(LOGIN_BY, loginBy).apply();
    }

    public String getSocialId() {
        return preferences.getString(SOCIAL_ID, null);
    }

    public void putSocialId(String socialId) {
        preferences.edit().putString(SOCIAL_ID, socialId).apply();
    }

    public String getFirstName() {
        return preferences.getString(FIRST_NAME, null);
    }

    public void putFirstName(String firstName) {
        preferences.edit().putString(FIRST_NAME, firstName).apply();
    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, null);
    }

    public void putLastName(String lastName) {
        preferences.edit().putString(LAST_NAME, lastName).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    public void putEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    /**
     * The provider's phone number, without the country phone code.
     */
    public String getContact() {
        return preferences.getString(CONTACT, null);
    }

    public void putContact(String contact) {
        preferences.edit().putString(CONTACT, contact).apply();
    }

    public String getCountryPhoneCode() {
        return preferences.getString(COUNTRY_PHONE_CODE, null);
    }

    public void putCountryPhoneCode(String countryPhoneCode) {
        preferences.edit().putString(COUNTRY_PHONE_CODE, countryPhoneCode).apply();
    }

    /**
     * The country code, stored apart from the country phone code.
     */
    public String getCountryCode() {
        return preferences.getString(COUNTRY_CODE, null);
    }

    public void putCountryCode(String countryCode) {
        preferences.edit().putString(COUNTRY_CODE, countryCode).apply();
    }

    public String getAddress() {
        return preferences.getString(ADDRESS, null);
    }

    public void setAddress(String address) {
        preferences.edit().putString(ADDRESS, address).apply();
    }

    public String getBio() {
        return preferences.getString(BIO, null);
    }

    public void putBio(String bio) {
        preferences.edit().putString(BIO, bio).apply();
    }

    public String getZipCode() {
        return preferences.getString(ZIP_CODE, null);
    }

    public void putZipCode(String zipCode) {
        preferences.edit().putString(ZIP_CODE, zipCode).apply();
    }

    /**
     * The server's path of the provider's picture.
     */
    public String getProfilePicture() {
        // ParseContent stores the server's relative path here; a full URL needs IMAGE_BASE_URL in
        // front, as saveUser does for the rider.
        return preferences.getString(PROFILE_PICTURE, null);
    }

    public void putProfilePicture(String profilePicture) {
        preferences.edit().putString(PROFILE_PICTURE, profilePicture).apply();
    }

    public String getReferralCode() {
        return preferences.getString(REFERRAL_CODE, null);
    }

    public void putReferralCode(String referralCode) {
        preferences.edit().putString(REFERRAL_CODE, referralCode).apply();
    }

    public int getIsReferralApplied() {
        // Stored as an int, not a boolean; 0 when nothing is stored.
        return preferences.getInt(IS_REFERRAL_APPLIED, 0);
    }

    public void setIsReferralApplied(int isReferralApplied) {
        preferences.edit().putInt(IS_REFERRAL_APPLIED, isReferralApplied).apply();
    }

    public int getDocumentUploadStatus() {
        return preferences.getInt(DOCUMENT_UPLOAD_STATUS, 0);
    }

    public void setDocumentsUploaded(int documentUploadStatus) {
        preferences.edit().putInt(DOCUMENT_UPLOAD_STATUS, documentUploadStatus).apply();
    }

    public int getIsApproved() {
        // 0 when no approval state is stored, as after logout.
        return preferences.getInt(IS_APPROVED, 0);
    }

    public void setIsApproved(int isApproved) {
        preferences.edit().putInt(IS_APPROVED, isApproved).apply();
    }

    public void setIsPartnerApprovedByAdmin(int isPartnerApprovedByAdmin) {
        preferences.edit().putInt(IS_PARTNER_APPROVED_BY_ADMIN, isPartnerApprovedByAdmin).apply();
    }

    public void setIsDocumentsExpired(boolean isDocumentsExpired) {
        preferences.edit().putBoolean(IS_DOCUMENTS_EXPIRED, isDocumentsExpired).apply();
    }

    public int getProviderType() {
        // 0 when no provider type is stored.
        return preferences.getInt(PROVIDER_TYPE, 0);
    }

    public void setProviderType(int providerType) {
        preferences.edit().putInt(PROVIDER_TYPE, providerType).apply();
    }

    public void setRating(String rating) {
        // Stored as text; ParseContent passes the string form of the rate.
        preferences.edit().putString(RATING, rating).apply();
    }

    public void setVehicleType(int vehicleType) {
        preferences.edit().putInt(VEHICLE_TYPE, vehicleType).apply();
    }

    public String getCurrencyCode() {
        // An empty string, not null, when no code is stored.
        return preferences.getString(CURRENCY_CODE, "");
    }

    public void putCurrencyCode(String currencyCode) {
        preferences.edit().putString(CURRENCY_CODE, currencyCode).apply();
    }

    /**
     * 1 while the provider is online (the provider's is_active), 0 while offline.
     */
    public int getIsProviderOnline() {
        // Reads the key that setIsActive writes; 0 when nothing is stored.
        return preferences.getInt(IS_PROVIDER_ONLINE, 0);
    }

    public void setIsActive(int isActive) {
        preferences.edit().putInt(IS_PROVIDER_ONLINE, isActive).apply();
    }

    public int getAvailability() {
        // 0 when nothing is stored; logout clears it.
        return preferences.getInt(AVAILABILITY, 0);
    }

    public void putAvailability(int availability) {
        preferences.edit().putInt(AVAILABILITY, availability).apply();
    }

    // ----------------------------- app -----------------------------

    public String getLanguageCode() {
        // The default is the device language at the moment of the call and is not saved, so it
        // follows changes to the device language until setLanguageCode stores a code.
        return preferences.getString(LANGUAGE_CODE, Locale.getDefault().getLanguage());
    }

    public void setLanguageCode(String languageCode) {
        preferences.edit().putString(LANGUAGE_CODE, languageCode).apply();
    }

    public void putIsMainScreenVisible(boolean isMainScreenVisible) {
        preferences.edit().putBoolean(IS_MAIN_SCREEN_VISIBLE, isMainScreenVisible).apply();
    }

    /**
     * True while the main (drawer) screen is visible.
     */
    public boolean isMainScreenVisible() {
        return preferences.getBoolean(IS_MAIN_SCREEN_VISIBLE, false);
    }

    public void putHasNewNotification(boolean hasNewNotification) {
        preferences.edit().putBoolean(HAS_NEW_NOTIFICATION, hasNewNotification).apply();
    }

    /**
     * The notification icon shows while a notification came in that the provider has not opened.
     */
    public boolean isNotificationIconVisible() {
        // Reads the flag that putHasNewNotification writes; logout removes it, so the icon starts
        // hidden after sign-out.
        return preferences.getBoolean(HAS_NEW_NOTIFICATION, false);
    }

    public boolean isNotificationSoundOn() {
        // The three sound switches default to on, unlike the other flags.
        return preferences.getBoolean(IS_NOTIFICATION_SOUND_ON, true);
    }

    public void setNotificationSoundOn(boolean isNotificationSoundOn) {
        preferences.edit().putBoolean(IS_NOTIFICATION_SOUND_ON, isNotificationSoundOn).apply();
    }

    public boolean isSoundOn() {
        return preferences.getBoolean(IS_SOUND_ON, true);
    }

    public void setSoundOn(boolean isSoundOn) {
        preferences.edit().putBoolean(IS_SOUND_ON, isSoundOn).apply();
    }

    public boolean isPickupAlertSoundOn() {
        return preferences.getBoolean(IS_PICKUP_ALERT_SOUND_ON, true);
    }

    public void setPickupAlertSoundOn(boolean isPickupAlertSoundOn) {
        preferences.edit().putBoolean(IS_PICKUP_ALERT_SOUND_ON, isPickupAlertSoundOn).apply();
    }

    public boolean isBiometricAvailable() {
        return preferences.getBoolean(IS_BIOMETRIC_AVAILABLE, false);
    }

    public boolean isBiometricLoginEnabled() {
        return preferences.getBoolean(IS_BIOMETRIC_LOGIN_ENABLED, false);
    }

    public void setBiometricLoginEnabled(boolean isBiometricLoginEnabled) {
        preferences.edit().putBoolean(IS_BIOMETRIC_LOGIN_ENABLED, isBiometricLoginEnabled).apply();
    }

    // ----------------------------- trip -----------------------------

    public String getTripId() {
        // An empty string rather than null when no trip is stored.
        return preferences.getString(TRIP_ID, "");
    }

    public void setTripId(String tripId) {
        preferences.edit().putString(TRIP_ID, tripId).apply();
    }

    public boolean isTripRunning() {
        // Reads the flag that putTripActive writes; false by default.
        return preferences.getBoolean(IS_TRIP_RUNNING, false);
    }

    public void putTripActive(boolean isTripRunning) {
        preferences.edit().putBoolean(IS_TRIP_RUNNING, isTripRunning).apply();
    }

    public void putTripStatus(int tripStatus) {
        // Stored as an int under TRIP_STATUS; logout removes it.
        preferences.edit().putInt(TRIP_STATUS, tripStatus).apply();
    }

    public void setInTripScreen(boolean inTripScreen) {
        preferences.edit().putBoolean(IN_TRIP_SCREEN, inTripScreen).apply();
    }

    public boolean isRequestFromBackground() {
        // False unless set; logout clears it.
        return preferences.getBoolean(REQUEST_FROM_BACKGROUND, false);
    }

    public void setRequestFromBackground(boolean isRequestFromBackground) {
        preferences.edit().putBoolean(REQUEST_FROM_BACKGROUND, isRequestFromBackground).apply();
    }

    public boolean hasLocationUniqueId() {
        // contains tells a stored 0 apart from no value, which getLocationUniqueId cannot do,
        // because it returns 0 for both.
        return preferences.contains(LOCATION_UNIQUE_ID);
    }

    public int getLocationUniqueId() {
        return preferences.getInt(LOCATION_UNIQUE_ID, 0);
    }

    public void putLocationUniqueId(int locationUniqueId) {
        preferences.edit().putInt(LOCATION_UNIQUE_ID, locationUniqueId).apply();
    }

    /**
     * The trip's path, stored as a JSON array of [latitude, longitude] pairs.
     */
    public void setTripPath(ArrayList<LatLng> tripPath) {
        // Each point becomes a two-element array, so two points give text such as
        // [[1.5,2.25],[3.5,4.75]]; an empty list stores "[]".
        JSONArray points = new JSONArray();
        try {
            // JSONArray.put(double) throws for NaN or infinite values; the catch then ends the
            // loop, so the points before the bad one are stored and the rest are dropped.
            for (LatLng latLng : tripPath) {
                points.put(new JSONArray().put(latLng.latitude).put(latLng.longitude));
            }
        } catch (JSONException e) {
            LogHelper.logException(PreferenceHelper.class.getSimpleName(), e);
        }
        // Written even after a failure, replacing the previous path.
        preferences.edit().putString(TRIP_PATH, points.toString()).apply();
    }

    public ArrayList<LatLng> getTripPath() {
        ArrayList<LatLng> tripPath = new ArrayList<>();
        try {
            // A missing key parses as "[]" and gives an empty list.
            JSONArray points = new JSONArray(preferences.getString(TRIP_PATH, "[]"));
            for (int i = 0; i < points.length(); i++) {
                JSONArray point = points.getJSONArray(i);
                // A malformed entry throws; the catch logs it, and the points read before it are
                // returned.
                tripPath.add(new LatLng(point.getDouble(0), point.getDouble(1)));
            }
        } catch (JSONException e) {
            LogHelper.logException(PreferenceHelper.class.getSimpleName(), e);
        }
        return tripPath;
    }

    public void setSourceLatitude(double latitude) {
        // SharedPreferences has no double type, so the raw bits of the double go into a long and
        // come back exactly through longBitsToDouble.
        preferences.edit().putLong(SOURCE_LATITUDE, Double.doubleToRawLongBits(latitude)).apply();
    }

    public void setSourceLongitude(double longitude) {
        preferences.edit().putLong(SOURCE_LONGITUDE, Double.doubleToRawLongBits(longitude)).apply();
    }

    /**
     * The trip's pickup latitude set by setSourceLatitude; 0 when none is set.
     */
    public double getLatitudeUser() {
        // With no stored value, the default long 0 decodes to 0.0.
        return Double.longBitsToDouble(preferences.getLong(SOURCE_LATITUDE, 0));
    }

    public double getLongitudeUser() {
        // Uses the same bit encoding as getLatitudeUser and gives 0.0 when unset.
        return Double.longBitsToDouble(preferences.getLong(SOURCE_LONGITUDE, 0));
    }

    // ----------------------------- admin settings -----------------------------

    public boolean getBooleanSetting(String key) {
        // Any key can be read this way, including the literal keys ParseContent writes; false when
        // the key is absent.
        return preferences.getBoolean(key, false);
    }

    public void putBooleanSetting(String key, boolean value) {
        // ParseContent writes every admin flag through this, under the public keys above or under
        // literal ones.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isSocialLoginEnabled() {
        // Each named getter reads its flag through getBooleanSetting, so an admin setting that was
        // never stored reads as false.
        return getBooleanSetting(IS_SOCIAL_LOGIN_ENABLED);
    }

    public boolean isOtpLoginEnabled() {
        return getBooleanSetting(IS_OTP_LOGIN_ENABLED);
    }

    public boolean isMockLocationAllowed() {
        return getBooleanSetting(IS_MOCK_LOCATION_ALLOWED);
    }

    public boolean isOpenRideAllowed() {
        return getBooleanSetting(IS_OPEN_RIDE_ALLOWED);
    }

    public boolean isSendMoneyEnabled() {
        return getBooleanSetting(IS_SEND_MONEY_ENABLED);
    }

    public boolean isShowEstimation() {
        return getBooleanSetting(IS_SHOW_ESTIMATION);
    }

    public boolean isCallMasking() {
        return getBooleanSetting(IS_CALL_MASKING);
    }

    /**
     * Whether routes are drawn from the Google directions service.
     */
    public boolean isGoogleRouteEnabled() {
        return getBooleanSetting(IS_GOOGLE_ROUTE_ENABLED);
    }

    public boolean isProviderPhoneVerification() {
        return getBooleanSetting(IS_PROVIDER_PHONE_VERIFICATION);
    }

    public int getMinimumPhoneNumberDigit() {
        // 0 when the settings reply never gave a length.
        return preferences.getInt(MINIMUM_PHONE_NUMBER_DIGIT, 0);
    }

    public int getMaximumPhoneNumberDigit() {
        return preferences.getInt(MAXIMUM_PHONE_NUMBER_DIGIT, 0);
    }

    public void putPhoneNumberDigits(int minimumPhoneNumberDigit, int maximumPhoneNumberDigit) {
        // Both limits go in one edit, so they are applied together.
        preferences.edit().putInt(MINIMUM_PHONE_NUMBER_DIGIT, minimumPhoneNumberDigit)
                .putInt(MAXIMUM_PHONE_NUMBER_DIGIT, maximumPhoneNumberDigit).apply();
    }

    public String getAdminEmail() {
        // The admin strings read null when never stored, and also when the settings reply sent
        // null, since putString with null removes the key.
        return preferences.getString(ADMIN_EMAIL, null);
    }

    public void putAdminEmail(String adminEmail) {
        preferences.edit().putString(ADMIN_EMAIL, adminEmail).apply();
    }

    public String getAdminPhone() {
        return preferences.getString(ADMIN_PHONE, null);
    }

    public void putAdminPhone(String adminPhone) {
        preferences.edit().putString(ADMIN_PHONE, adminPhone).apply();
    }

    public String getPlacesApiKey() {
        // This key and the service keys below are written by ParseContent.saveSettingsDetails;
        // each reads null before that.
        return preferences.getString(PLACES_API_KEY, null);
    }

    public void putPlacesApiKey(String placesApiKey) {
        preferences.edit().putString(PLACES_API_KEY, placesApiKey).apply();
    }

    public String getGoogleDirectionKey() {
        return preferences.getString(GOOGLE_DIRECTION_KEY, null);
    }

    public void putGoogleDirectionKey(String googleDirectionKey) {
        preferences.edit().putString(GOOGLE_DIRECTION_KEY, googleDirectionKey).apply();
    }

    public String getGoogleDistanceMatrixKey() {
        return preferences.getString(GOOGLE_DISTANCE_MATRIX_KEY, null);
    }

    public void putGoogleDistanceMatrixKey(String googleDistanceMatrixKey) {
        preferences.edit().putString(GOOGLE_DISTANCE_MATRIX_KEY, googleDistanceMatrixKey).apply();
    }

    public String getGoogleGeocodeKey() {
        return preferences.getString(GOOGLE_GEOCODE_KEY, null);
    }

    public void putGoogleGeocodeKey(String googleGeocodeKey) {
        preferences.edit().putString(GOOGLE_GEOCODE_KEY, googleGeocodeKey).apply();
    }

    public String getStripePublishableKey() {
        return preferences.getString(STRIPE_PUBLISHABLE_KEY, null);
    }

    public void putStripePublishableKey(String stripePublishableKey) {
        preferences.edit().putString(STRIPE_PUBLISHABLE_KEY, stripePublishableKey).apply();
    }

    public String getPayPalClientId() {
        return preferences.getString(PAYPAL_CLIENT_ID, null);
    }

    public void putPayPalClientId(String payPalClientId) {
        preferences.edit().putString(PAYPAL_CLIENT_ID, payPalClientId).apply();
    }

    public String getPaypalEnvironment() {
        return preferences.getString(PAYPAL_ENVIRONMENT, null);
    }

    public void putPaypalEnvironment(String paypalEnvironment) {
        preferences.edit().putString(PAYPAL_ENVIRONMENT, paypalEnvironment).apply();
    }
}
