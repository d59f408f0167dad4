package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import sd.JsonName;

/**
 * One page of ride history; page is the page number the server sent back.
 */
public class OpenRideHistoryResponse {
    @JsonName("page")
    private int page;

    /**
     * Only getters are provided, so instances are meant to be filled by the parser alone.
     */
    @JsonName("success")
    private boolean success;

    @JsonName("trips")
    private List<Trips> trips;


    public int getPage() {
        return page;
    }

    public boolean getSuccess() {
        return success;
    }

    public List<Trips> getTrips() {
        return trips;
    }


    /**
     * One trip in the history list. Joined user and provider data arrive as arrays, so fields such
     * as first_name, last_name and picture are lists and callers usually read element 0.
     */
    public static class Trips {
        /**
         * Capitalised field name kept as is; getId() returns it.
         */
        @JsonName("_id")
        private String Id;

        @JsonName("base_distance_cost")
        private int baseDistanceCost;

        /**
         * Amounts are mostly int, so a fractional value from the server may not fit these fields;
         * tax_fee, total, total_after_surge_fees and user_tax_fee are double.
         */
        @JsonName("card_payment")
        private int cardPayment;

        @JsonName("cash_payment")
        private int cashPayment;

        @JsonName("created_at")
        private String createdAt;

        @JsonName("currency")
        private String currency;

        @JsonName("currencycode")
        private String currencycode;

        @JsonName("destination_address")
        private String destinationAddress;

        @JsonName("destination_addresses")
        private List<String> destinationAddresses;

        /**
         * The JSON key is camelCase, unlike most keys here; the annotation must match the server
         * spelling exactly.
         */
        @JsonName("destinationLocation")
        private List<Double> destinationlocation;

        @JsonName("distance_cost")
        private int distanceCost;

        /**
         * A list, not a single string; it holds the user's name taken from the joined records.
         */
        @JsonName("first_name")
        private List<String> firstName;

        @JsonName("invoice_number")
        private String invoiceNumber;

        /**
         * The is_* flags are ints, not booleans, so test them against a number rather than
         * treating them as true or false.
         */
        @JsonName("is_min_fare_used")
        private int isMinFareUsed;

        @JsonName("is_provider_rated")
        private int isProviderRated;

        @JsonName("is_trip_cancelled")
        private int isTripCancelled;

        @JsonName("is_trip_cancelled_by_provider")
        private int isTripCancelledByProvider;

        @JsonName("is_trip_completed")
        private int isTripCompleted;

        @JsonName("is_trip_end")
        private int isTripEnd;

        @JsonName("is_user_rated")
        private int isUserRated;

        @JsonName("last_name")
        private List<String> lastName;

        @JsonName("payment_status")
        private int paymentStatus;

        @JsonName("picture")
        private List<String> picture;

        @JsonName("promo_payment")
        private int promoPayment;

        @JsonName("provider_arrived_time")
        private String providerArrivedTime;

        /**
         * Usually has at most one entry; it is null when the key is absent.
         */
        @JsonName("provider_details")
        private List<ProviderDetails> providerDetails;

        @JsonName("provider_miscellaneous_fee")
        private int providerMiscellaneousFee;

        @JsonName("provider_profit_fees")
        private int providerProfitFees;

        @JsonName("provider_service_fees")
        private int providerServiceFees;

        @JsonName("provider_tax_fee")
        private int providerTaxFee;

        @JsonName("provider_trip_end_time")
        private String providerTripEndTime;

        @JsonName("provider_trip_start_time")
        private String providerTripStartTime;

        @JsonName("source_address")
        private String sourceAddress;

        /**
         * Coordinate pair, camelCase key like destinationLocation.
         */
        @JsonName("sourceLocation")
        private List<Double> sourcelocation;


        @JsonName("surge_fee")
        private int surgeFee;

        @JsonName("tax_fee")
        private double taxFee;

        @JsonName("time_cost")
        private int timeCost;

        @JsonName("timezone")
        private String timezone;

        @JsonName("tip_amount")
        private int tipAmount;

        @JsonName("toll_amount")
        private int tollAmount;

        @JsonName("total")
        private double total;

        @JsonName("total_after_surge_fees")
        private double totalAfterSurgeFees;

        /**
         * Kept as int although total and total_after_surge_fees are double, so a fractional value
         * may not fit here.
         */
        @JsonName("total_after_tax_fees")
        private int totalAfterTaxFees;

        @JsonName("total_distance")
        private int totalDistance;

        @JsonName("total_service_fees")
        private int totalServiceFees;

        @JsonName("total_time")
        private int totalTime;

        @JsonName("total_waiting_time")
        private int totalWaitingTime;

        @JsonName("trip_id")
        private String tripId;

        /**
         * Status history of the trip, one entry per status change.
         */
        @JsonName("trip_status")
        private List<TripStatus> tripStatus;

        @JsonName("trip_type")
        private int tripType;

        @JsonName("unique_id")
        private int uniqueId;

        @JsonName("unit")
        private int unit;

        @JsonName("user_create_time")
        private String userCreateTime;

        @JsonName("user_detail")
        private List<UserDetail> userDetail;

        @JsonName("user_miscellaneous_fee")
        private int userMiscellaneousFee;

        @JsonName("user_tax_fee")
        private double userTaxFee;

        @JsonName("wallet_payment")
        private int walletPayment;


        public int getBaseDistanceCost() {
            return baseDistanceCost;
        }

        public int getCardPayment() {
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
            return Id;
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

        public int getTotalAfterTaxFees() {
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
     * Empty type, so any content under webpush_config is read as an object with no fields.
     */
    public static class WebpushConfig {
    }

    /**
     * User record joined into a trip. It carries sensitive values such as password, token,
     * otp_mail and otp_sms, so avoid logging or printing it.
     */
    public static class UserDetail {
        @JsonName("_id")
        private String Id;

        /**
         * Holds the __v key; getV() returns it.
         */
        @JsonName("__v")
        private int V;

        @JsonName("address")
        private String address;

        @JsonName("app_version")
        private String appVersion;

        @JsonName("bio")
        private String bio;

        @JsonName("cancelled_request")
        private int cancelledRequest;

        @JsonName("city")
        private String city;

        @JsonName("completed_request")
        private int completedRequest;

        @JsonName("corporate_ids")
        private List<String> corporateIds;

        @JsonName("corporate_wallet_limit")
        private double corporateWalletLimit;

        @JsonName("country")
        private String country;

        @JsonName("country_phone_code")
        private String countryPhoneCode;

        @JsonName("created_at")
        private String createdAt;

        @JsonName("customer_id")
        private String customerId;

        @JsonName("device_timezone")
        private String deviceTimezone;

        @JsonName("device_token")
        private String deviceToken;

        @JsonName("device_type")
        private String deviceType;

        @JsonName("email")
        private String email;

        @JsonName("favourite_providers")
        private List<String> favouriteProviders;

        @JsonName("first_name")
        private String firstName;

        @JsonName("gender")
        private String gender;

        @JsonName("home_address")
        private String homeAddress;

        @JsonName("home_location")
        private List<Double> homeLocation;

        @JsonName("is_approved")
        private int isApproved;

        @JsonName("is_document_uploaded")
        private int isDocumentUploaded;

        /**
         * The only boolean flag here; the other is_* flags are ints.
         */
        @JsonName("is_documents_expired")
        private boolean isDocumentsExpired;

        @JsonName("is_referral")
        private int isReferral;

        @JsonName("is_use_wallet")
        private int isUseWallet;

        @JsonName("last_name")
        private String lastName;

        @JsonName("login_by")
        private String loginBy;

        @JsonName("otp_mail")
        private String otpMail;

        @JsonName("otp_sms")
        private String otpSms;

        @JsonName("password")
        private String password;

        @JsonName("phone")
        private String phone;

        @JsonName("picture")
        private String picture;

        @JsonName("promo_count")
        private int promoCount;

        @JsonName("rate")
        private double rate;

        @JsonName("rate_count")
        private int rateCount;

        @JsonName("referral_code")
        private String referralCode;

        /**
         * Key spelled refferal_credit, matching the server; keep the spelling.
         */
        @JsonName("refferal_credit")
        private int refferalCredit;

        @JsonName("social_ids")
        private List<String> socialIds;

        @JsonName("social_unique_id")
        private String socialUniqueId;

        @JsonName("token")
        private String token;

        @JsonName("total_redeem_point")
        private int totalRedeemPoint;

        @JsonName("total_referrals")
        private int totalReferrals;

        @JsonName("total_request")
        private int totalRequest;

        @JsonName("transaction_reference")
        private String transactionReference;

        @JsonName("uid")
        private String uid;

        @JsonName("unique_id")
        private int uniqueId;

        @JsonName("updated_at")
        private String updatedAt;

        @JsonName("user_type")
        private int userType;

        @JsonName("wallet")
        private double wallet;

        @JsonName("wallet_currency_code")
        private String walletCurrencyCode;

        @JsonName("webpush_config")
        private WebpushConfig webpushConfig;

        @JsonName("work_address")
        private String workAddress;

        /**
         * Integer list, while home_location uses Double, so fractional coordinates may not fit
         * here.
         */
        @JsonName("work_location")
        private List<Integer> workLocation;

        @JsonName("zipcode")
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
            return Id;
        }

        public int getIsApproved() {
            return isApproved;
        }

        public int getIsDocumentUploaded() {
            return isDocumentUploaded;
        }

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

        public int getV() {
            return V;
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

        public List<Integer> getWorkLocation() {
            return workLocation;
        }

        public String getZipcode() {
            return zipcode;
        }
    }

    /**
     * One status change in the trip history. user_type records which kind of user made the change.
     */
    public static class TripStatus {
        @JsonName("status")
        private int status;

        @JsonName("timestamp")
        private String timestamp;

        @JsonName("user_id")
        private String userId;

        @JsonName("user_type")
        private int userType;

        @JsonName("username")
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
     * Provider fields joined into a trip.
     */
    public static class ProviderDetails {
        @JsonName("_id")
        private String Id;

        @JsonName("country_phone_code")
        private String countryPhoneCode;

        @JsonName("email")
        private String email;

        @JsonName("first_name")
        private String firstName;

        @JsonName("last_name")
        private String lastName;

        @JsonName("phone")
        private String phone;

        @JsonName("picture")
        private String picture;

        /**
         * int here, while UserDetail.rate is double, so a fractional rating may not fit this
         * field.
         */
        @JsonName("rate")
        private int rate;

        @JsonName("unique_id")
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
            return Id;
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

        public int getRate() {
            return rate;
        }

        public int getUniqueId() {
            return uniqueId;
        }
    }

}
