/*
 * Describes the JSON reply for one trip so that Gson can turn it into objects. The outer object
 * holds a success flag and a single trip record, and that record holds lists of provider details,
 * user details and trip status entries. Every value is bound by its @SerializedName key rather
 * than its Java name, so renaming a Java field does not change what it receives, but changing a
 * key string does. After parsing, the trip record exposes two setters and the user entry exposes
 * two more. Only the user entry implements Parcelable, and it writes and reads its fields in one
 * fixed order so it can go into an Android Parcel.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Root type that Gson fills from the top-level keys. If a key is absent from the reply, success
 * stays false and details stays null, because Gson leaves unmatched fields at their Java defaults.
 */
public class GetOpenRideDetailResponse {
    /**
     * A reply without this key, or with a JSON null here, leaves the primitive at false, so it
     * reads the same as an explicit failure.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * The Java name differs from its key "trip". If the reply has no trip object, this stays null,
     * so anything that calls getDetails has to check for null before reading from it.
     */
    @SerializedName("trip")
    private Details details;

    /**
     * Returns the instance Gson built, not a copy, so calling setStatus or setBookedSeats on it
     * changes what every holder of this response sees.
     */
    public Details getDetails() {
        return details;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Holds the trip record. Gson matches fields by key and ignores declaration order, so the
     * openride field declared near the end is bound like any other. Flag-like keys come in three
     * Java types here: ints (such as is_trip_end), booleans (such as is_tip) and doubles
     * (is_cancellation_fee, is_surge_hours). Each key must carry a JSON value its field type
     * accepts, or the whole parse fails.
     */
    public static class Details {
        /**
         * The "_id" key is a string and is separate from unique_id, which is read into the int
         * uniqueId further down.
         */
        @SerializedName("_id")
        private String id;
        @SerializedName("provider_id")
        private String providerId;
        @SerializedName("token")
        private String token;
        /**
         * An int field, so Gson accepts 2 or 2.0 here. A fractional value such as 2.5, or a
         * non-number, makes the whole parse throw JsonSyntaxException.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("trip_type")
        private int tripType;
        /**
         * Each array element is parsed by the nested TripStatus class, and the list keeps the
         * array order. A missing key gives null; an empty array gives an empty list.
         */
        @SerializedName("trip_status")
        private List<TripStatus> tripStatus;
        @SerializedName("user_ids")
        private List<String> userIds;
        /**
         * Positions arrive as bare numeric arrays and are stored as they come. Nothing here checks
         * the size, so code that reads elements by index must handle a null list or one shorter
         * than the index it reads.
         */
        @SerializedName("sourceLocation")
        private List<Double> sourcelocation;
        @SerializedName("destinationLocation")
        private List<Double> destinationlocation;
        /**
         * Kept apart from destinationLocation. Both are filled independently from their own keys,
         * and neither is derived from the other in this class.
         */
        @SerializedName("initialDestinationLocation")
        private List<Double> initialdestinationlocation;
        /**
         * The current and previous provider positions are two separate server keys. This class
         * never copies one into the other, so both reflect only what the reply contained.
         */
        @SerializedName("providerLocation")
        private List<Double> providerlocation;
        @SerializedName("providerPreviousLocation")
        private List<Double> providerpreviouslocation;
        /**
         * An absent bearing or speed leaves 0.0, which cannot be told apart from a real zero
         * reading.
         */
        @SerializedName("bearing")
        private double bearing;
        @SerializedName("speed")
        private double speed;
        /**
         * These flags are ints, not booleans. A JSON true or false under any of these keys fails
         * the parse, because Gson's int adapter needs a number. An absent key reads as 0.
         */
        @SerializedName("is_trip_cancelled")
        private int isTripCancelled;
        @SerializedName("is_trip_cancelled_by_admin")
        private int isTripCancelledByAdmin;
        @SerializedName("is_trip_cancelled_by_provider")
        private int isTripCancelledByProvider;
        @SerializedName("is_trip_end")
        private int isTripEnd;
        @SerializedName("is_trip_completed")
        private int isTripCompleted;
        @SerializedName("user_app_version")
        private String userAppVersion;
        @SerializedName("provider_app_version")
        private String providerAppVersion;
        @SerializedName("user_device_type")
        private String userDeviceType;
        @SerializedName("provider_device_type")
        private String providerDeviceType;
        /**
         * Times are stored as the raw strings the server sent. No parsing or time-zone conversion
         * happens in this class.
         */
        @SerializedName("provider_arrived_time")
        private String providerArrivedTime;
        @SerializedName("provider_trip_start_time")
        private String providerTripStartTime;
        @SerializedName("provider_trip_end_time")
        private String providerTripEndTime;
        @SerializedName("is_provider_accepted")
        private int isProviderAccepted;
        @SerializedName("is_provider_status")
        private int isProviderStatus;
        @SerializedName("is_user_rated")
        private int isUserRated;
        @SerializedName("is_provider_rated")
        private int isProviderRated;
        /**
         * Two distinct keys feed two distinct lists. Either list is null when its key is missing,
         * and neither is filled from the other.
         */
        @SerializedName("actual_destination_addresses")
        private List<String> actualDestinationAddresses;
        @SerializedName("destination_addresses")
        private List<String> destinationAddresses;
        @SerializedName("payment_status")
        private int paymentStatus;
        @SerializedName("is_provider_invoice_show")
        private int isProviderInvoiceShow;
        /**
         * Arrives as a JSON array, so callers index into the list. An empty array yields an empty
         * list, and a missing key yields null.
         */
        @SerializedName("provider_details")
        private List<ProviderDetails> providerDetails;
        /**
         * UserDetails resolves to the static class declared in the outer response type, since
         * Details declares none of that name. That outer class is also the one that implements
         * Parcelable.
         */
        @SerializedName("user_details")
        private List<UserDetails> userDetails;
        @SerializedName("source_city_name")
        private String sourceCityName;
        @SerializedName("destination_city_name")
        private String destinationCityName;
        @SerializedName("timezone")
        private String timezone;
        /**
         * The currency-related keys (currencycode, currency, admin_currency, admin_currencycode)
         * are each kept in their own field, and none is derived from another here.
         */
        @SerializedName("currencycode")
        private String currencycode;
        @SerializedName("promo_payment")
        private int promoPayment;
        @SerializedName("current_rate")
        private double currentRate;
        /**
         * Unlike most sibling flags, this is a boolean. The key must carry JSON true or false,
         * because a numeric 0 or 1 makes Gson's boolean adapter fail the parse.
         */
        @SerializedName("is_tip")
        private boolean isTip;
        @SerializedName("is_min_fare_used")
        private int isMinFareUsed;
        @SerializedName("confirmed_provider")
        private String confirmedProvider;
        /**
         * Declared as an int here, while UserDetails reads the same key name into a double. Each
         * class parses its own copy with its own type rules, so 1 here is 1 and there it is 1.0.
         */
        @SerializedName("payment_gateway_type")
        private int paymentGatewayType;
        @SerializedName("total")
        private double total;
        @SerializedName("total_after_surge_fees")
        private double totalAfterSurgeFees;
        @SerializedName("total_after_promo_payment")
        private double totalAfterPromoPayment;
        /**
         * The "__v" key maps to a field named version, exposed through getVersion.
         */
        @SerializedName("__v")
        private int version;
        /**
         * A 32-bit int. A value above 2147483647 or a fractional number fails the parse, whereas
         * ProviderDetails and UserDetails store their unique_id as double.
         */
        @SerializedName("unique_id")
        private int uniqueId;
        @SerializedName("schedule_start_time")
        private String scheduleStartTime;
        @SerializedName("is_provider_earning_added_in_wallet")
        private boolean isProviderEarningAddedInWallet;
        @SerializedName("is_schedule_trip")
        private boolean isScheduleTrip;
        @SerializedName("payment_error")
        private String paymentError;
        @SerializedName("payment_error_message")
        private String paymentErrorMessage;
        /**
         * Every element must be a JSON string. An object or array inside this list makes Gson's
         * string adapter fail the whole parse.
         */
        @SerializedName("payment_transaction")
        private List<String> paymentTransaction;
        @SerializedName("is_toll")
        private boolean isToll;
        @SerializedName("toll_amount")
        private double tollAmount;
        @SerializedName("created_by")
        private int createdBy;
        /**
         * Despite the is-prefix, this holds whatever number the key carries, for example 0.0 or a
         * fractional amount. It is a double, not a boolean.
         */
        @SerializedName("is_cancellation_fee")
        private double isCancellationFee;
        /**
         * Each element must be an integral number, because Gson boxes every element into an
         * Integer. A value such as 1.5 fails the parse.
         */
        @SerializedName("booking_type")
        private List<Integer> bookingType;
        /**
         * Also a double despite the is-prefix, so a JSON 1 reads back as 1.0.
         */
        @SerializedName("is_surge_hours")
        private double isSurgeHours;
        @SerializedName("country_id")
        private String countryId;
        @SerializedName("accessibility")
        private List<String> accessibility;
        /**
         * The key and field keep the spelling "allowacation", and so does the getter, so search
         * for that spelling when tracing its use.
         */
        @SerializedName("luggage_allowacation")
        private int luggageAllowacation;
        @SerializedName("support_phone_user")
        private String supportPhoneUser;
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("is_transfered")
        private boolean isTransfered;
        @SerializedName("payment_intent_id")
        private String paymentIntentId;
        /**
         * actual_time, actual_distance, total_time and total_distance are four separate keys. This
         * class does no unit conversion on them, and the int unit field at the end is carried
         * alongside unchanged.
         */
        @SerializedName("actual_time")
        private double actualTime;
        @SerializedName("actual_distance")
        private double actualDistance;
        @SerializedName("total_distance")
        private double totalDistance;
        @SerializedName("total_time")
        private double totalTime;
        @SerializedName("total_waiting_time")
        private double totalWaitingTime;
        @SerializedName("total_stop_waiting_time")
        private double totalStopWaitingTime;
        @SerializedName("tax_fee")
        private double taxFee;
        @SerializedName("time_cost")
        private double timeCost;
        @SerializedName("base_distance_cost")
        private double baseDistanceCost;
        @SerializedName("admin_currency")
        private String adminCurrency;
        @SerializedName("currency")
        private String currency;
        /**
         * Timestamps stay as raw strings, with the format left to the server.
         */
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("updated_at")
        private String updatedAt;
        @SerializedName("user_create_time")
        private String userCreateTime;
        @SerializedName("surge_multiplier")
        private double surgeMultiplier;
        @SerializedName("user_miscellaneous_fee")
        private double userMiscellaneousFee;
        @SerializedName("fixed_price")
        private double fixedPrice;
        @SerializedName("cash_payment")
        private double cashPayment;
        @SerializedName("card_payment")
        private double cardPayment;
        @SerializedName("wallet_payment")
        private double walletPayment;
        @SerializedName("invoice_number")
        private String invoiceNumber;
        @SerializedName("booked_seats")
        private int bookedSeats;
        @SerializedName("vehicle_capacity")
        private int vehicleCapacity;
        @SerializedName("is_provider_earning_set_in_wallet")
        private boolean isProviderEarningSetInWallet;
        @SerializedName("provider_profit_fees")
        private double providerProfitFees;
        @SerializedName("user_tax_fee")
        private double userTaxFee;
        @SerializedName("user_tax")
        private double userTax;
        @SerializedName("total_after_user_tax_fees")
        private double totalAfterUserTaxFees;
        @SerializedName("is_fixed_fare")
        private boolean isFixedFare;
        /**
         * "typeid" and "type_id" are two different keys stored in two fields. Their getters differ
         * only in the capital I (getTypeid versus getTypeId), so picking the wrong one silently
         * reads the other key.
         */
        @SerializedName("typeid")
        private String typeid;
        @SerializedName("service_type_id")
        private String serviceTypeId;
        @SerializedName("min_fare")
        private double minFare;
        @SerializedName("distance_cost")
        private double distanceCost;
        @SerializedName("total_service_fees")
        private double totalServiceFees;
        @SerializedName("total_in_admin_currency")
        private double totalInAdminCurrency;
        @SerializedName("provider_income_set_in_wallet")
        private double providerIncomeSetInWallet;
        @SerializedName("service_total_in_admin_currency")
        private double serviceTotalInAdminCurrency;
        @SerializedName("provider_service_fees_in_admin_currency")
        private double providerServiceFeesInAdminCurrency;
        /**
         * An int, while current_rate above is a double. A fractional wallet_current_rate therefore
         * fails the parse instead of being rounded.
         */
        @SerializedName("wallet_current_rate")
        private int walletCurrentRate;
        @SerializedName("trip_service_city_type_id")
        private String tripServiceCityTypeId;
        @SerializedName("provider_miscellaneous_fee")
        private double providerMiscellaneousFee;
        @SerializedName("complete_date_in_city_timezone")
        private String completeDateInCityTimezone;
        @SerializedName("provider_tax_fee")
        private double providerTaxFee;
        @SerializedName("pay_to_provider")
        private double payToProvider;
        @SerializedName("provider_service_fees")
        private double providerServiceFees;
        @SerializedName("provider_vehicle_id")
        private String providerVehicleId;
        @SerializedName("cancel_reason")
        private String cancelReason;
        @SerializedName("total_after_tax_fees")
        private double totalAfterTaxFees;
        @SerializedName("admin_currencycode")
        private String adminCurrencycode;
        @SerializedName("complete_date_tag")
        private String completeDateTag;
        @SerializedName("destination_address")
        private String destinationAddress;
        @SerializedName("provider_have_cash")
        private double providerHaveCash;
        @SerializedName("provider_language")
        private List<String> providerLanguage;
        @SerializedName("received_trip_from_gender")
        private List<String> receivedTripFromGender;
        @SerializedName("server_start_time_for_schedule")
        private String serverStartTimeForSchedule;
        @SerializedName("source_address")
        private String sourceAddress;
        @SerializedName("surge_fee")
        private double surgeFee;
        @SerializedName("tip_amount")
        private double tipAmount;
        @SerializedName("tip_payment_intent_id")
        private String tipPaymentIntentId;
        @SerializedName("trip_type_amount")
        private double tripTypeAmount;
        @SerializedName("type_id")
        private String typeId;
        /**
         * Stored as the raw integer the server sent. No mapping from this number to a unit is done
         * in this class.
         */
        @SerializedName("unit")
        private int unit;

        /**
         * One of the only two mutators on Details, the other being setStatus. It changes just this
         * in-memory object, and this class has no code that sends the value back.
         */
        public void setBookedSeats(int bookedSeats) {
            this.bookedSeats = bookedSeats;
        }

        /**
         * Returns the parsed list itself, which is null when the key was missing.
         */
        public List<String> getActualDestinationAddresses() {
            return actualDestinationAddresses;
        }

        public List<String> getDestinationAddresses() {
            return destinationAddresses;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public int getIsProviderInvoiceShow() {
            return isProviderInvoiceShow;
        }

        public List<ProviderDetails> getProviderDetails() {
            return providerDetails;
        }

        public List<UserDetails> getUserDetails() {
            return userDetails;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public String getSourceCityName() {
            return sourceCityName;
        }

        public int getCreatedBy() {
            return createdBy;
        }

        /**
         * Returns the double from is_cancellation_fee, so compare it numerically rather than
         * treating it as a flag.
         */
        public double getIsCancellationFee() {
            return isCancellationFee;
        }

        public List<Integer> getBookingType() {
            return bookingType;
        }

        public double getIsSurgeHours() {
            return isSurgeHours;
        }

        /**
         * Returns the raw coordinate list, which may be null or of any length.
         */
        public List<Double> getProviderlocation() {
            return providerlocation;
        }

        public List<Double> getProviderpreviouslocation() {
            return providerpreviouslocation;
        }

        public double getBearing() {
            return bearing;
        }

        public double getSpeed() {
            return speed;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUserCreateTime() {
            return userCreateTime;
        }

        public double getSurgeMultiplier() {
            return surgeMultiplier;
        }

        public double getUserMiscellaneousFee() {
            return userMiscellaneousFee;
        }

        public double getFixedPrice() {
            return fixedPrice;
        }

        public double getCashPayment() {
            return cashPayment;
        }

        public double getCardPayment() {
            return cardPayment;
        }

        public double getWalletPayment() {
            return walletPayment;
        }

        /**
         * Reads the value set by Gson or by setBookedSeats, whichever wrote last.
         */
        public int getBookedSeats() {

            return bookedSeats;
        }

        public int getVehicleCapacity() {
            return vehicleCapacity;
        }

        public double getProviderProfitFees() {
            return providerProfitFees;
        }

        public double getUserTax() {
            return userTax;
        }

        public double getUserTaxFee() {
            return userTaxFee;
        }

        public double getTotalAfterUserTaxFees() {
            return totalAfterUserTaxFees;
        }

        /**
         * Uses the is-prefix style for a boolean getter, while the neighbouring boolean getters in
         * this class use getIs.
         */
        public boolean isFixedFare() {
            return isFixedFare;
        }

        /**
         * Returns the value of the "typeid" key.
         */
        public String getTypeid() {
            return typeid;
        }

        /**
         * Returns the value of the "type_id" key, which is separate from getTypeid.
         */
        public String getTypeId() {
            return typeId;
        }

        public String getServiceTypeId() {
            return serviceTypeId;
        }

        public double getBaseDistanceCost() {
            return baseDistanceCost;
        }

        public String getAdminCurrency() {
            return adminCurrency;
        }

        public String getAdminCurrencycode() {
            return adminCurrencycode;
        }

        public double getMinFare() {
            return minFare;
        }

        public double getDistanceCost() {
            return distanceCost;
        }

        public double getTotalServiceFees() {
            return totalServiceFees;
        }

        public double getTotalInAdminCurrency() {
            return totalInAdminCurrency;
        }

        public double getProviderIncomeSetInWallet() {
            return providerIncomeSetInWallet;
        }

        public double getServiceTotalInAdminCurrency() {
            return serviceTotalInAdminCurrency;
        }

        public double getProviderServiceFeesInAdminCurrency() {
            return providerServiceFeesInAdminCurrency;
        }

        public int getWalletCurrentRate() {
            return walletCurrentRate;
        }

        public String getTripServiceCityTypeId() {
            return tripServiceCityTypeId;
        }

        public double getProviderMiscellaneousFee() {
            return providerMiscellaneousFee;
        }

        public String getCompleteDateInCityTimezone() {
            return completeDateInCityTimezone;
        }

        public String getCompleteDateTag() {
            return completeDateTag;
        }

        public double getPayToProvider() {
            return payToProvider;
        }

        public double getProviderServiceFees() {
            return providerServiceFees;
        }

        public String getProviderVehicleId() {
            return providerVehicleId;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Overwrites only the int status field. The tripStatus list and the is_trip_* flags are
         * left untouched, so they can disagree with it afterwards.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public List<Double> getSourcelocation() {
            return sourcelocation;
        }

        public int getIsProviderStatus() {
            return isProviderStatus;
        }

        public List<Double> getDestinationlocation() {
            return destinationlocation;
        }

        public List<Double> getInitialdestinationlocation() {
            return initialdestinationlocation;
        }

        public double getTaxFee() {
            return taxFee;
        }

        public String getToken() {
            return token;
        }

        /**
         * Returns the parsed status entries in array order, or null if the key was absent.
         */
        public List<TripStatus> getTripStatus() {
            return tripStatus;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        public int getIsTripCancelled() {
            return isTripCancelled;
        }

        public int getIsTripCompleted() {
            return isTripCompleted;
        }

        public String getUserAppVersion() {
            return userAppVersion;
        }

        public String getProviderAppVersion() {
            return providerAppVersion;
        }

        public String getUserDeviceType() {
            return userDeviceType;
        }

        public String getProviderDeviceType() {
            return providerDeviceType;
        }

        public String getProviderArrivedTime() {
            return providerArrivedTime;
        }

        public String getProviderTripStartTime() {
            return providerTripStartTime;
        }

        public String getProviderTripEndTime() {
            return providerTripEndTime;
        }

        public int getIsUserRated() {
            return isUserRated;
        }

        public int getIsProviderRated() {
            return isProviderRated;
        }

        public String getId() {
            return id;
        }

        public double getCurrentRate() {
            return currentRate;
        }

        /**
         * Reads the boolean bound to is_tip. An absent key gives false.
         */
        public boolean getIsTip() {
            return isTip;
        }

        public int getIsMinFareUsed() {
            return isMinFareUsed;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Returns the 32-bit trip unique_id, unlike the double-typed unique_id getters in the
         * nested user and provider types.
         */
        public int getUniqueId() {
            return uniqueId;
        }

        public int getIsTripCancelledByAdmin() {
            return isTripCancelledByAdmin;
        }

        public int getIsTripCancelledByProvider() {
            return isTripCancelledByProvider;
        }

        public int getIsTripEnd() {
            return isTripEnd;
        }

        public boolean getIsScheduleTrip() {
            return isScheduleTrip;
        }

        public int getIsProviderAccepted() {
            return isProviderAccepted;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public double getTotalStopWaitingTime() {
            return totalStopWaitingTime;
        }

        public double getTotalTime() {
            return totalTime;
        }

        public double getTotalWaitingTime() {
            return totalWaitingTime;
        }

        public double getTimeCost() {
            return timeCost;
        }

        public double getActualDistance() {
            return actualDistance;
        }

        public double getActualTime() {
            return actualTime;
        }


        public String getTimezone() {
            return timezone;
        }

        public String getCurrencycode() {
            return currencycode;
        }

        public int getPromoPayment() {
            return promoPayment;
        }

        public int getPaymentGatewayType() {
            return paymentGatewayType;
        }


        public String getProviderId() {
            return providerId;
        }

        public String getScheduleStartTime() {
            return scheduleStartTime;
        }

        public String getPaymentError() {
            return paymentError;
        }

        public String getPaymentErrorMessage() {
            return paymentErrorMessage;
        }

        public List<String> getPaymentTransaction() {
            return paymentTransaction;
        }

        public boolean getIsToll() {
            return isToll;
        }

        public double getTollAmount() {
            return tollAmount;
        }

        public double getTotalAfterSurgeFees() {
            return totalAfterSurgeFees;
        }

        public double getTotalAfterPromoPayment() {
            return totalAfterPromoPayment;
        }

        public String getCountryId() {
            return countryId;
        }

        public List<String> getAccessibility() {
            return accessibility;
        }

        public int getLuggageAllowacation() {
            return luggageAllowacation;
        }

        public String getSupportPhoneUser() {
            return supportPhoneUser;
        }

        public String getCityId() {
            return cityId;
        }

        public boolean getIsTransfered() {
            return isTransfered;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public boolean getIsProviderEarningSetInWallet() {
            return isProviderEarningSetInWallet;
        }

        public boolean getIsProviderEarningAddedInWallet() {
            return isProviderEarningAddedInWallet;
        }

        public double getTotal() {
            return total;
        }

        public String getTipPaymentIntentId() {
            return tipPaymentIntentId;
        }

        public String getPaymentIntentId() {
            return paymentIntentId;
        }

        public double getTipAmount() {
            return tipAmount;
        }

        public String getConfirmedProvider() {
            return confirmedProvider;
        }

        public double getTotalAfterTaxFees() {
            return totalAfterTaxFees;
        }

        public double getTripTypeAmount() {
            return tripTypeAmount;
        }

        public double getSurgeFee() {
            return surgeFee;
        }

        public double getProviderTaxFee() {
            return providerTaxFee;
        }

        /**
         * Returns the server's int as is, with 0 when the key was absent.
         */
        public int getUnit() {
            return unit;
        }

        public List<String> getReceivedTripFromGender() {
            return receivedTripFromGender;
        }

        public int getTripType() {
            return tripType;
        }

        public String getServerStartTimeForSchedule() {
            return serverStartTimeForSchedule;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public String getSourceAddress() {
            return sourceAddress;
        }

        public double getProviderHaveCash() {
            return providerHaveCash;
        }

        public List<String> getProviderLanguage() {
            return providerLanguage;
        }

        /**
         * This getter appears before its field, which Java allows. The field is bound to
         * "openride" like every other.
         */
        public boolean getOpenride() {
            return openride;
        }

        /**
         * Placed after the getters, which makes no difference to Gson, since binding goes by the
         * annotation key.
         */
        @SerializedName("openride")
        private boolean openride;

        /**
         * One element of the provider_details array. Unlike UserDetails it is not Parcelable, so
         * it cannot be written into a Parcel as it stands.
         */
        public static class ProviderDetails {
            @SerializedName("first_name")
            private String firstName;
            @SerializedName("last_name")
            private String lastName;
            @SerializedName("country_phone_code")
            private String countryPhoneCode;
            @SerializedName("phone")
            private String phone;
            @SerializedName("email")
            private String email;
            @SerializedName("_id")
            private String id;
            @SerializedName("picture")
            private String picture;
            @SerializedName("rate")
            private double rate;
            /**
             * A double here, so a JSON 42 reads back as 42.0, while Details keeps its own
             * unique_id as an int.
             */
            @SerializedName("unique_id")
            private double uniqueId;


            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getCountryPhoneCode() {
                return countryPhoneCode;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public String getId() {
                return id;
            }

            public String getPicture() {
                return picture;
            }

            public double getRate() {
                return rate;
            }

            /**
             * Returns the double form of unique_id. Converting it to text gives "42.0" rather than
             * "42".
             */
            public double getUniqueId() {
                return uniqueId;
            }
        }

        /**
         * One element of the trip_status array. Both status and user_type are doubles, so a JSON 3
         * reads back as 3.0, and callers comparing against int constants rely on numeric widening.
         */
        public static class TripStatus {
            @SerializedName("username")
            private String username;
            /**
             * The timestamp is kept as the raw string from the server, with no parsing.
             */
            @SerializedName("timestamp")
            private String timestamp;
            @SerializedName("status")
            private double status;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("user_type")
            private double userType;

            public String getUsername() {
                return username;
            }

            public String getTimestamp() {
                return timestamp;
            }

            /**
             * Returns a double, even though the trip record's own status is an int.
             */
            public double getStatus() {
                return status;
            }

            public String getUserId() {
                return userId;
            }

            public double getUserType() {
                return userType;
            }


        }
    }

    /**
     * A user entry that Gson fills from JSON and that can also be written into an Android Parcel.
     * It has no no-argument constructor, only the Parcel one, so Gson allocates instances without
     * running a constructor; any field initializer would be skipped.
     */
    public static class UserDetails implements Parcelable {
        @SerializedName("rate")
        private double rate;
        @SerializedName("picture")
        private String picture;
        @SerializedName("email")
        private String email;
        @SerializedName("phone")
        private String phone;
        @SerializedName("country_phone_code")
        private String countryPhoneCode;
        @SerializedName("last_name")
        private String lastName;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("_id")
        private String id;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("source_address")
        private String sourceAddress;
        @SerializedName("destination_address")
        private String destinationAddress;
        /**
         * booking_cancelled_by_user and booking_cancell_by_user are two different keys stored in
         * two fields. Both are parceled, but at different positions.
         */
        @SerializedName("booking_cancelled_by_user")
        private double bookingCancelledByUser;
        @SerializedName("booking_cancelled_by_provider")
        private double bookingCancelledByProvider;
        @SerializedName("booking_cancelled")
        private double bookingCancelled;
        @SerializedName("booking_cancell_by_user")
        private double bookingCancellByUser;
        @SerializedName("cancel_reason")
        private String cancelReason;
        @SerializedName("is_user_invoice_show")
        private double isUserInvoiceShow;
        @SerializedName("user_booked_time")
        private String userBookedTime;
        @SerializedName("unique_id")
        private double uniqueId;
        /**
         * Stored as an int, while getStatus returns it widened to double and setStatus takes an
         * int.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("wallet_payment")
        private double walletPayment;
        @SerializedName("card_payment")
        private double cardPayment;
        @SerializedName("cash_payment")
        private double cashPayment;
        /**
         * Parceled as one byte, 1 for true and 0 for false.
         */
        @SerializedName("is_amount_refund")
        private boolean isAmountRefund;
        @SerializedName("refund_amount")
        private double refundAmount;
        @SerializedName("remaining_payment")
        private double remainingPayment;
        @SerializedName("payment_gateway_type")
        private double paymentGatewayType;
        @SerializedName("payment_intent_id")
        private String paymentIntentId;
        @SerializedName("total")
        private double total;
        @SerializedName("payment_status")
        private double paymentStatus;
        @SerializedName("payment_mode")
        private double paymentMode;
        @SerializedName("user_ride_completed")
        private int userRideCompleted;

        /**
         * Reads the fields in exactly the order writeToParcel writes them, starting with id and
         * ending with userRideCompleted. Parcel values carry no names, so moving or dropping one
         * read shifts every value after it into the wrong field.
         */
        protected UserDetails(Parcel in) {
            id = in.readString();
            cancelReason = in.readString();
            bookingCancelledByProvider = in.readDouble();
            bookingCancellByUser = in.readDouble();
            bookingCancelled = in.readDouble();
            userBookedTime = in.readString();
            isUserInvoiceShow = in.readDouble();
            uniqueId = in.readDouble();
            walletPayment = in.readDouble();
            cardPayment = in.readDouble();
            cashPayment = in.readDouble();
            // Any nonzero byte reads as true. The writer only ever emits 1 or 0.
            isAmountRefund = in.readByte() != 0;
            refundAmount = in.readDouble();
            remainingPayment = in.readDouble();
            total = in.readDouble();
            paymentStatus = in.readDouble();
            paymentMode = in.readDouble();
            // Read with readInt to match the writeInt on the writing side. Reading it as a double
            // here would consume the wrong number of bytes.
            status = in.readInt();
            paymentIntentId = in.readString();
            paymentGatewayType = in.readDouble();
            picture = in.readString();
            email = in.readString();
            phone = in.readString();
            countryPhoneCode = in.readString();
            lastName = in.readString();
            firstName = in.readString();
            userId = in.readString();
            sourceAddress = in.readString();
            destinationAddress = in.readString();
            // Read after destinationAddress, matching its late position in writeToParcel even
            // though it is declared near the top of the class.
            bookingCancelledByUser = in.readDouble();
            rate = in.readDouble();
            userRideCompleted = in.readInt();
        }

        /**
         * Creator is the nested Parcelable.Creator, reachable unqualified because this class
         * implements Parcelable. Android's unparceling looks for a public static field named
         * exactly CREATOR.
         */
        public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
            @Override
            public UserDetails createFromParcel(Parcel in) {
                // Delegates to the protected constructor, which reads every field in write order.
                return new UserDetails(in);
            }

            @Override
            public UserDetails[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null.
                return new UserDetails[size];
            }
        };

        public double getRate() {
            return rate;
        }

        public String getPicture() {
            return picture;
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

        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getSourceAddress() {
            return sourceAddress;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public double getBookingCancelledByUser() {
            return bookingCancelledByUser;
        }

        public double getBookingCancelledByProvider() {
            return bookingCancelledByProvider;
        }

        public double getBookingCancelled() {
            return bookingCancelled;
        }

        public double getBookingCancellByUser() {
            return bookingCancellByUser;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public double getIsUserInvoiceShow() {
            return isUserInvoiceShow;
        }

        public String getUserBookedTime() {
            return userBookedTime;
        }

        public double getUniqueId() {
            return uniqueId;
        }

        /**
         * Widens the int field, so a status of 2 returns 2.0.
         */
        public double getStatus() {
            return status;
        }

        public double getWalletPayment() {
            return walletPayment;
        }

        public double getCardPayment() {
            return cardPayment;
        }

        public double getCashPayment() {
            return cashPayment;
        }

        public boolean getIsAmountRefund() {
            return isAmountRefund;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public double getRemainingPayment() {
            return remainingPayment;
        }

        public double getPaymentGatewayType() {
            return paymentGatewayType;
        }

        public String getPaymentIntentId() {
            return paymentIntentId;
        }

        public double getPaymentMode() {
            return paymentMode;
        }

        public double getPaymentStatus() {
            return paymentStatus;
        }

        public double getTotal() {
            return total;
        }

        public int getUserRideCompleted() {
            return userRideCompleted;
        }

        /**
         * A value set here survives parceling, because writeToParcel writes userRideCompleted as
         * its last entry and the constructor reads it last.
         */
        public void setUserRideCompleted(int userRideCompleted) {
            this.userRideCompleted = userRideCompleted;
        }


        /**
         * Takes an int, matching the field's type, even though the getter returns double.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the fields are only strings, doubles, ints and one boolean, none
            // of which is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(cancelReason);
            dest.writeDouble(bookingCancelledByProvider);
            dest.writeDouble(bookingCancellByUser);
            dest.writeDouble(bookingCancelled);
            dest.writeString(userBookedTime);
            dest.writeDouble(isUserInvoiceShow);
            dest.writeDouble(uniqueId);
            dest.writeDouble(walletPayment);
            dest.writeDouble(cardPayment);
            dest.writeDouble(cashPayment);
            // Encodes the boolean as 1 or 0, because the constructor decodes it with readByte and
            // a nonzero check.
            dest.writeByte((byte) (isAmountRefund ? 1 : 0));
            dest.writeDouble(refundAmount);
            dest.writeDouble(remainingPayment);
            dest.writeDouble(total);
            dest.writeDouble(paymentStatus);
            dest.writeDouble(paymentMode);
            dest.writeInt(status);
            dest.writeString(paymentIntentId);
            dest.writeDouble(paymentGatewayType);
            dest.writeString(picture);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeString(countryPhoneCode);
            dest.writeString(lastName);
            dest.writeString(firstName);
            dest.writeString(userId);
            dest.writeString(sourceAddress);
            dest.writeString(destinationAddress);
            dest.writeDouble(bookingCancelledByUser);
            dest.writeDouble(rate);
            // The final write, matching the constructor's final readInt.
            dest.writeInt(userRideCompleted);
        }
    }
}
