/*
 * Gson-mapped reply for a page of trip history: a page number, a success flag and a list of Trips,
 * each holding fares, flags, times and nested lists of ProviderDetails, UserDetail and TripStatus.
 * Gson fills every class by reflection on its private fields; no setters exist, so after parsing
 * the objects are only read through getters. Nested lists are null when their keys are absent, and
 * primitives default to 0, 0.0 or false. Times stay as raw strings and are not parsed here.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OpenRideHistoryResponse {
    @SerializedName("page")
    private int page;

    @SerializedName("success")
    private boolean success;

    @SerializedName("trips")
    private List<Trips> trips;


    public int getPage() {
        return page;
    }

    /**
     * Named getSuccess yet returns a primitive boolean, so it never returns null; an absent
     * success reads false.
     */
    public boolean getSuccess() {
        return success;
    }

    public List<Trips> getTrips() {
        // Returns the stored list itself, not a copy, so changes a caller makes show in this
        // object.
        return trips;
    }


    /**
     * Amount fields mix int and double; Gson reads an int from 12 or 12.0 but rejects 12.5 with a
     * JsonSyntaxException that fails the whole reply, not just this trip.
     */
    public static class Trips {
        @SerializedName("_id")
        private String id;

        @SerializedName("base_distance_cost")
        private int baseDistanceCost;

        /**
         * Amounts are mostly int, so a fractional value from the server may not fit these fields;
         * card_payment, tax_fee, total, total_after_surge_fees, total_after_tax_fees and
         * user_tax_fee are double.
         */
        @SerializedName("card_payment")
        private double cardPayment;

        @SerializedName("cash_payment")
        private int cashPayment;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("currency")
        private String currency;

        @SerializedName("currencycode")
        private String currencycode;

        @SerializedName("destination_address")
        private String destinationAddress;

        @SerializedName("destination_addresses")
        private List<String> destinationAddresses;

        @SerializedName("destinationLocation")
        private List<Double> destinationlocation;

        @SerializedName("distance_cost")
        private int distanceCost;

        @SerializedName("first_name")
        private List<String> firstName;

        @SerializedName("invoice_number")
        private String invoiceNumber;

        @SerializedName("is_min_fare_used")
        private int isMinFareUsed;

        @SerializedName("is_provider_rated")
        private int isProviderRated;

        @SerializedName("is_trip_cancelled")
        private int isTripCancelled;

        @SerializedName("is_trip_cancelled_by_provider")
        private int isTripCancelledByProvider;

        @SerializedName("is_trip_completed")
        private int isTripCompleted;

        @SerializedName("is_trip_end")
        private int isTripEnd;

        @SerializedName("is_user_rated")
        private int isUserRated;

        @SerializedName("last_name")
        private List<String> lastName;

        @SerializedName("payment_status")
        private int paymentStatus;

        @SerializedName("picture")
        private List<String> picture;

        @SerializedName("promo_payment")
        private int promoPayment;

        @SerializedName("provider_arrived_time")
        private String providerArrivedTime;

        @SerializedName("provider_details")
        private List<ProviderDetails> providerDetails;

        @SerializedName("provider_miscellaneous_fee")
        private int providerMiscellaneousFee;

        @SerializedName("provider_profit_fees")
        private int providerProfitFees;

        @SerializedName("provider_service_fees")
        private int providerServiceFees;

        @SerializedName("provider_tax_fee")
        private int providerTaxFee;

        @SerializedName("provider_trip_end_time")
        private String providerTripEndTime;

        @SerializedName("provider_trip_start_time")
        private String providerTripStartTime;

        @SerializedName("source_address")
        private String sourceAddress;

        @SerializedName("sourceLocation")
        private List<Double> sourcelocation;


        @SerializedName("surge_fee")
        private int surgeFee;

        @SerializedName("tax_fee")
        private double taxFee;

        @SerializedName("time_cost")
        private int timeCost;

        @SerializedName("timezone")
        private String timezone;

        @SerializedName("tip_amount")
        private int tipAmount;

        @SerializedName("toll_amount")
        private int tollAmount;

        @SerializedName("total")
        private double total;

        @SerializedName("total_after_surge_fees")
        private double totalAfterSurgeFees;

        @SerializedName("total_after_tax_fees")
        private double totalAfterTaxFees;

        @SerializedName("total_distance")
        private int totalDistance;

        @SerializedName("total_service_fees")
        private int totalServiceFees;

        @SerializedName("total_time")
        private int totalTime;

        @SerializedName("total_waiting_time")
        private int totalWaitingTime;

        @SerializedName("trip_id")
        private String tripId;

        @SerializedName("trip_status")
        private List<TripStatus> tripStatus;

        @SerializedName("trip_type")
        private int tripType;

        @SerializedName("unique_id")
        private int uniqueId;

        @SerializedName("unit")
        private int unit;

        @SerializedName("user_create_time")
        private String userCreateTime;

        @SerializedName("user_detail")
        private List<UserDetail> userDetail;

        @SerializedName("user_miscellaneous_fee")
        private int userMiscellaneousFee;

        @SerializedName("user_tax_fee")
        private double userTaxFee;

        @SerializedName("wallet_payment")
        private int walletPayment;


        public int getBaseDistanceCost() {
            return baseDistanceCost;
        }

        public double getCardPayment() {
            return cardPayment;
        }

        public int getCashPayment() {
            return cashPayment;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencycode() {
            return currencycode;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public List<String> getDestinationAddresses() {
            return destinationAddresses;
        }

        public List<Double> getDestinationlocation() {
            return destinationlocation;
        }

        public int getDistanceCost() {
            return distanceCost;
        }

        public List<String> getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public int getIsMinFareUsed() {
            return isMinFareUsed;
        }

        public int getIsProviderRated() {
            return isProviderRated;
        }

        public int getIsTripCancelled() {
            return isTripCancelled;
        }

        public int getIsTripCancelledByProvider() {
            return isTripCancelledByProvider;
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

        public List<String> getLastName() {
            return lastName;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public List<String> getPicture() {
            return picture;
        }

        public int getPromoPayment() {
            return promoPayment;
        }

        public String getProviderArrivedTime() {
            return providerArrivedTime;
        }

        public List<ProviderDetails> getProviderDetails() {
            return providerDetails;
        }

        public int getProviderMiscellaneousFee() {
            return providerMiscellaneousFee;
        }

        public int getProviderProfitFees() {
            return providerProfitFees;
        }

        public int getProviderServiceFees() {
            return providerServiceFees;
        }

        public int getProviderTaxFee() {
            return providerTaxFee;
        }

        public String getProviderTripEndTime() {
            return providerTripEndTime;
        }

        public String getProviderTripStartTime() {
            return providerTripStartTime;
        }

        public String getSourceAddress() {
            return sourceAddress;
        }

        public List<Double> getSourcelocation() {
            return sourcelocation;
        }


        public int getSurgeFee() {
            return surgeFee;
        }

        public double getTaxFee() {
            return taxFee;
        }

        public int getTimeCost() {
            return timeCost;
        }

        public String getTimezone() {
            return timezone;
        }

        public int getTipAmount() {
            return tipAmount;
        }

        public int getTollAmount() {
            return tollAmount;
        }

        public double getTotal() {
            return total;
        }

        public double getTotalAfterSurgeFees() {
            return totalAfterSurgeFees;
        }

        public double getTotalAfterTaxFees() {
            return totalAfterTaxFees;
        }

        public int getTotalDistance() {
            return totalDistance;
        }

        public int getTotalServiceFees() {
            return totalServiceFees;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public int getTotalWaitingTime() {
            return totalWaitingTime;
        }

        public String getTripId() {
            return tripId;
        }

        public List<TripStatus> getTripStatus() {
            return tripStatus;
        }

        public int getTripType() {
            return tripType;
        }

        public int getUniqueId() {
            return uniqueId;
        }

        public int getUnit() {
            return unit;
        }

        public String getUserCreateTime() {
            return userCreateTime;
        }

        public List<UserDetail> getUserDetail() {
            return userDetail;
        }

        public int getUserMiscellaneousFee() {
            return userMiscellaneousFee;
        }

        public double getUserTaxFee() {
            return userTaxFee;
        }

        public int getWalletPayment() {
            return walletPayment;
        }
    }

    /**
     * Has no fields, so Gson reads any JSON object under webpush_config into an empty instance and
     * drops its keys; a non-object value such as a string fails the parse.
     */
    public static class WebpushConfig {
    }

    /**
     * One user record from user_detail; its names and picture are single strings, where Trips
     * holds arrays under the same keys.
     */
    public static class UserDetail {
        @SerializedName("_id")
        private String id;

        /**
         * Holds the __v key; getVersion() returns it.
         */
        @SerializedName("__v")
        private int version;

        @SerializedName("address")
        private String address;

        @SerializedName("app_version")
        private String appVersion;

        @SerializedName("bio")
        private String bio;

        @SerializedName("cancelled_request")
        private int cancelledRequest;

        @SerializedName("city")
        private String city;

        @SerializedName("completed_request")
        private int completedRequest;

        @SerializedName("corporate_ids")
        private List<String> corporateIds;

        @SerializedName("corporate_wallet_limit")
        private double corporateWalletLimit;

        @SerializedName("country")
        private String country;

        @SerializedName("country_phone_code")
        private String countryPhoneCode;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("customer_id")
        private String customerId;

        @SerializedName("device_timezone")
        private String deviceTimezone;

        @SerializedName("device_token")
        private String deviceToken;

        @SerializedName("device_type")
        private String deviceType;

        @SerializedName("email")
        private String email;

        @SerializedName("favourite_providers")
        private List<String> favouriteProviders;

        @SerializedName("first_name")
        private String firstName;

        @SerializedName("gender")
        private String gender;

        @SerializedName("home_address")
        private String homeAddress;

        @SerializedName("home_location")
        private List<Double> homeLocation;

        @SerializedName("is_approved")
        private int isApproved;

        @SerializedName("is_document_uploaded")
        private int isDocumentUploaded;

        @SerializedName("is_documents_expired")
        private boolean isDocumentsExpired;

        @SerializedName("is_referral")
        private int isReferral;

        @SerializedName("is_use_wallet")
        private int isUseWallet;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("login_by")
        private String loginBy;

        @SerializedName("otp_mail")
        private String otpMail;

        @SerializedName("otp_sms")
        private String otpSms;

        @SerializedName("password")
        private String password;

        @SerializedName("phone")
        private String phone;

        @SerializedName("picture")
        private String picture;

        @SerializedName("promo_count")
        private int promoCount;

        @SerializedName("rate")
        private double rate;

        @SerializedName("rate_count")
        private int rateCount;

        @SerializedName("referral_code")
        private String referralCode;

        @SerializedName("refferal_credit")
        private int refferalCredit;

        @SerializedName("social_ids")
        private List<String> socialIds;

        @SerializedName("social_unique_id")
        private String socialUniqueId;

        @SerializedName("token")
        private String token;

        @SerializedName("total_redeem_point")
        private int totalRedeemPoint;

        @SerializedName("total_referrals")
        private int totalReferrals;

        @SerializedName("total_request")
        private int totalRequest;

        @SerializedName("transaction_reference")
        private String transactionReference;

        @SerializedName("uid")
        private String uid;

        @SerializedName("unique_id")
        private int uniqueId;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("user_type")
        private int userType;

        @SerializedName("wallet")
        private double wallet;

        @SerializedName("wallet_currency_code")
        private String walletCurrencyCode;

        @SerializedName("webpush_config")
        private WebpushConfig webpushConfig;

        @SerializedName("work_address")
        private String workAddress;

        @SerializedName("work_location")
        private List<Double> workLocation;

        @SerializedName("zipcode")
        private String zipcode;


        public String getAddress() {
            return address;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getBio() {
            return bio;
        }

        public int getCancelledRequest() {
            return cancelledRequest;
        }

        public String getCity() {
            return city;
        }

        public int getCompletedRequest() {
            return completedRequest;
        }

        public List<String> getCorporateIds() {
            return corporateIds;
        }

        public double getCorporateWalletLimit() {
            return corporateWalletLimit;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryPhoneCode() {
            return countryPhoneCode;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getDeviceTimezone() {
            return deviceTimezone;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getEmail() {
            return email;
        }

        public List<String> getFavouriteProviders() {
            return favouriteProviders;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGender() {
            return gender;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public List<Double> getHomeLocation() {
            return homeLocation;
        }

        public String getId() {
            return id;
        }

        public int getIsApproved() {
            return isApproved;
        }

        public int getIsDocumentUploaded() {
            return isDocumentUploaded;
        }

        /**
         * Returns a primitive boolean, false when the key is absent.
         */
        public boolean getIsDocumentsExpired() {
            return isDocumentsExpired;
        }

        public int getIsReferral() {
            return isReferral;
        }

        public int getIsUseWallet() {
            return isUseWallet;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLoginBy() {
            return loginBy;
        }

        public String getOtpMail() {
            return otpMail;
        }

        public String getOtpSms() {
            return otpSms;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicture() {
            return picture;
        }

        public int getPromoCount() {
            return promoCount;
        }

        public double getRate() {
            return rate;
        }

        public int getRateCount() {
            return rateCount;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public int getRefferalCredit() {
            return refferalCredit;
        }

        public List<String> getSocialIds() {
            return socialIds;
        }

        public String getSocialUniqueId() {
            return socialUniqueId;
        }

        public String getToken() {
            return token;
        }

        public int getTotalRedeemPoint() {
            return totalRedeemPoint;
        }

        public int getTotalReferrals() {
            return totalReferrals;
        }

        public int getTotalRequest() {
            return totalRequest;
        }

        public String getTransactionReference() {
            return transactionReference;
        }

        public String getUid() {
            return uid;
        }

        public int getUniqueId() {
            return uniqueId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public int getUserType() {
            return userType;
        }

        public int getVersion() {
            return version;
        }

        public double getWallet() {
            return wallet;
        }

        public String getWalletCurrencyCode() {
            return walletCurrencyCode;
        }

        public WebpushConfig getWebpushConfig() {
            return webpushConfig;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public List<Double> getWorkLocation() {
            return workLocation;
        }

        public String getZipcode() {
            return zipcode;
        }
    }

    /**
     * One entry of a trip's trip_status array: an int status code with its timestamp text and the
     * user_id, user_type and username given for it.
     */
    public static class TripStatus {
        @SerializedName("status")
        private int status;

        @SerializedName("timestamp")
        private String timestamp;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("user_type")
        private int userType;

        @SerializedName("username")
        private String username;

        public int getStatus() {
            return status;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUsername() {
            return username;
        }


    }

    /**
     * One record from provider_details with contact fields as single strings, a double rate and an
     * int unique_id; it has no nested objects.
     */
    public static class ProviderDetails {
        @SerializedName("_id")
        private String id;

        @SerializedName("country_phone_code")
        private String countryPhoneCode;

        @SerializedName("email")
        private String email;

        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("phone")
        private String phone;

        @SerializedName("picture")
        private String picture;

        @SerializedName("rate")
        private double rate;

        @SerializedName("unique_id")
        private int uniqueId;

        public String getCountryPhoneCode() {
            return countryPhoneCode;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicture() {
            return picture;
        }

        public double getRate() {
            return rate;
        }

        public int getUniqueId() {
            return uniqueId;
        }
    }

}
