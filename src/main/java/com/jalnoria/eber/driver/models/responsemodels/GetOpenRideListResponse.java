/*
 * Maps a JSON reply that lists open rides into plain objects through Gson. The top level carries a
 * page number, a success flag and the provider_open_rides array. Each element of that array
 * becomes a ProviderOpenRides, which in turn nests a ProviderDetails list, one
 * ProviderVehiclesDetail object and a TripStatus list. Every field takes its value from the key in
 * its @SerializedName, so a Java field may be renamed, but the annotation string must match the
 * server key exactly, case included. Keys absent from the JSON leave Java defaults: null for
 * strings, lists and objects, 0 for numbers and false for booleans. Values are read back through
 * getters that return the stored references themselves.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetOpenRideListResponse {
    /**
     * Public and without a getter, so callers read the field directly. It stays 0 when the reply
     * has no page key.
     */
    @SerializedName("page")
    public int page;
    /**
     * This is null, not empty, when the key is missing or holds JSON null. A JSON empty array
     * gives an empty list instead, so callers need to handle both cases before iterating.
     */
    @SerializedName("provider_open_rides")
    private List<ProviderOpenRides> providerOpenRides;
    /**
     * Because this is a primitive, a missing key or a JSON null reads as false rather than null.
     * Gson skips setting primitives when the value is null, which is unlike the Boolean flag in
     * the token reply.
     */
    @SerializedName("success")
    private boolean success;

    /**
     * Returns the stored list itself, so adding or removing items through it changes this response
     * object for every other holder of it.
     */
    public List<ProviderOpenRides> getProviderOpenRides() {
        return providerOpenRides;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * One element of a ride's provider_details array. The ride holds these in a list, so a ride
     * may carry zero, one or several entries, and callers choose which one to read.
     */
    public static class ProviderDetails {
        @SerializedName("country_phone_code")
        private String countryPhoneCode;
        @SerializedName("email")
        private String email;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("_id")
        private String id;
        @SerializedName("last_name")
        private String lastName;
        @SerializedName("phone")
        private String phone;
        @SerializedName("picture")
        private String picture;
        @SerializedName("rate")
        private double rate;
        /**
         * Read as a double, although the ride's own unique_id is an int. A JSON value of 1234 is
         * held here as 1234.0, and String.valueOf on it gives "1234.0", not "1234".
         */
        @SerializedName("unique_id")
        private double uniqueId;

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

        public double getUniqueId() {
            return uniqueId;
        }
    }

    /**
     * One element of a ride's trip_status array. The list keeps the order the JSON array gives,
     * and nothing here sorts or deduplicates its entries.
     */
    public static class TripStatus {
        /**
         * Held as a double, so comparing it with a whole-number code works through widening: a
         * JSON 2 is stored as 2.0, and status == 2 is true.
         */
        @SerializedName("status")
        private double status;
        /**
         * Kept as the raw JSON text with no date parsing, so any format check or time-zone
         * handling falls to the caller.
         */
        @SerializedName("timestamp")
        private String timestamp;
        @SerializedName("user_id")
        private String userId;
        /**
         * Also a double; a whole-number JSON value such as 1 reads back as 1.0.
         */
        @SerializedName("user_type")
        private double userType;
        @SerializedName("username")
        private String username;

        public double getStatus() {
            return status;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUserId() {
            return userId;
        }

        public double getUserType() {
            return userType;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * The single object under a ride's provider_vehicles_detail key. Unlike the other nested types
     * it is not a list, so the ride's field is simply null when the key is absent.
     */
    public static class ProviderVehiclesDetail {

        /**
         * The stored list is returned as is by its getter, so changes made through that reference
         * show up in this object.
         */
        @SerializedName("accessibility")
        private List<String> accessibility;

        @SerializedName("admin_type_id")
        private String adminTypeId;

        @SerializedName("color")
        private String color;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("_id")
        private String id;

        /**
         * Gson's boolean reader accepts JSON true or false, or a string that it parses. A JSON
         * number here is not converted and fails the whole parse.
         */
        @SerializedName("is_assigned")
        private boolean isAssigned;

        @SerializedName("is_document_uploaded")
        private boolean isDocumentUploaded;

        @SerializedName("is_documents_expired")
        private boolean isDocumentsExpired;

        @SerializedName("is_selected")
        private boolean isSelected;

        @SerializedName("model")
        private String model;

        @SerializedName("name")
        private String name;

        /**
         * Kept as text, so arithmetic or ordering on it needs parsing first. A JSON number here is
         * accepted and stored as its digits, for example 2019 becomes "2019".
         */
        @SerializedName("passing_year")
        private String passingYear;

        @SerializedName("plate_no")
        private String plateNo;

        @SerializedName("provider_id")
        private String providerId;

        @SerializedName("service_type")
        private String serviceType;

        /**
         * Same double handling as ProviderDetails.uniqueId, so whole numbers come back with a
         * trailing ".0" when turned into text.
         */
        @SerializedName("unique_id")
        private double uniqueId;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("user_type")
        private double userType;

        @SerializedName("user_type_id")
        private String userTypeId;

        /**
         * The "__v" key is stored here under the name version and exposed through getVersion().
         */
        @SerializedName("__v")
        private double version;

        /**
         * A number held as a double. A JSON true or false cannot be read into it and makes Gson
         * throw.
         */
        @SerializedName("vehicle_type")
        private double vehicleType;

        public List<String> getAccessibility() {
            return accessibility;
        }

        public String getAdminTypeId() {
            return adminTypeId;
        }

        public String getColor() {
            return color;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public boolean getIsAssigned() {
            return isAssigned;
        }

        public boolean getIsDocumentUploaded() {
            return isDocumentUploaded;
        }

        public boolean getIsDocumentsExpired() {
            return isDocumentsExpired;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public String getPassingYear() {
            return passingYear;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public double getUniqueId() {
            return uniqueId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public double getUserType() {
            return userType;
        }

        public String getUserTypeId() {
            return userTypeId;
        }

        public double getVersion() {
            return version;
        }

        public double getVehicleType() {
            return vehicleType;
        }
    }

    /**
     * One open ride as sent by the server. Gson builds one of these for each element of
     * provider_open_rides, and fills the nested detail lists, the vehicle object and the status
     * list recursively in the same pass.
     */
    public static class ProviderOpenRides {

        @SerializedName("accessibility")
        private List<String> accessibility;

        /**
         * This key is separate from destination_addresses and from the single destination_address
         * string. All three are filled independently, and nothing here keeps them in step.
         */
        @SerializedName("actual_destination_addresses")
        private List<String> actualDestinationAddresses;

        @SerializedName("admin_currency")
        private String adminCurrency;

        @SerializedName("admin_currencycode")
        private String adminCurrencycode;

        @SerializedName("bearing")
        private double bearing;

        /**
         * Read as an int, so the JSON value must be a whole number. A fractional value such as 1.5
         * makes Gson throw rather than round.
         */
        @SerializedName("booked_seats")
        private int bookedSeats;

        /**
         * Each element is read as an Integer. A JSON null inside the array becomes a null element,
         * which throws if it is unboxed to int.
         */
        @SerializedName("booking_type")
        private List<Integer> bookingType;

        @SerializedName("cancel_reason")
        private String cancelReason;

        /**
         * Amounts in this class are doubles, so sums can carry binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004. Round before displaying or comparing them.
         */
        @SerializedName("card_payment")
        private double cardPayment;

        @SerializedName("cash_payment")
        private double cashPayment;

        @SerializedName("city_id")
        private String cityId;

        @SerializedName("complete_date_tag")
        private String completeDateTag;

        @SerializedName("country_id")
        private String countryId;

        /**
         * Timestamps in this class arrive as plain strings and are never parsed here.
         */
        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("created_by")
        private double createdBy;

        @SerializedName("currency")
        private String currency;

        @SerializedName("currencycode")
        private String currencycode;

        @SerializedName("current_rate")
        private double currentRate;

        @SerializedName("destination_address")
        private String destinationAddress;

        @SerializedName("destination_addresses")
        private List<String> destinationAddresses;

        @SerializedName("destination_city_name")
        private String destinationCityName;

        /**
         * List of Double kept in the JSON array's own order. Nothing checks its length, so an
         * empty or one-element array is stored as given, and indexing it needs a size check.
         */
        @SerializedName("destinationLocation")
        private List<Double> destinationlocation;

        @SerializedName("estimate_distance")
        private double estimateDistance;

        @SerializedName("estimate_price")
        private double estimatePrice;

        @SerializedName("estimate_time")
        private double estimateTime;

        @SerializedName("_id")
        private String id;

        /**
         * Filled from its own key and independent of destinationLocation; the two lists may
         * differ, and nothing here compares them.
         */
        @SerializedName("initialDestinationLocation")
        private List<Double> initialdestinationlocation;

        @SerializedName("invoice_number")
        private String invoiceNumber;

        /**
         * Despite the is prefix, this is a number, not a boolean. JSON true or false here cannot
         * be read into a double and fails the parse.
         */
        @SerializedName("is_cancellation_fee")
        private double isCancellationFee;

        @SerializedName("is_min_fare_used")
        private double isMinFareUsed;

        @SerializedName("is_paid")
        private double isPaid;

        /**
         * A real boolean, unlike the numeric is-prefixed fields around it. It stays false when the
         * key is missing.
         */
        @SerializedName("is_provider_earning_added_in_wallet")
        private boolean isProviderEarningAddedInWallet;

        @SerializedName("is_provider_earning_set_in_wallet")
        private boolean isProviderEarningSetInWallet;

        @SerializedName("is_provider_invoice_show")
        private double isProviderInvoiceShow;

        @SerializedName("is_provider_rated")
        private double isProviderRated;

        @SerializedName("is_provider_status")
        private double isProviderStatus;

        @SerializedName("is_surge_hours")
        private double isSurgeHours;

        @SerializedName("is_tip")
        private boolean isTip;

        @SerializedName("is_toll")
        private boolean isToll;

        @SerializedName("is_transfered")
        private boolean isTransfered;

        /**
         * An int, while isTripEnd and several other flags are doubles. Mixed comparisons still
         * agree for whole numbers, since 1 == 1.0 is true after widening.
         */
        @SerializedName("is_trip_cancelled")
        private int isTripCancelled;

        @SerializedName("is_trip_completed")
        private int isTripCompleted;

        @SerializedName("is_trip_end")
        private double isTripEnd;

        @SerializedName("is_user_rated")
        private double isUserRated;

        /**
         * The annotation string must match the server key letter for letter, so it stays as
         * spelled; only the Java field name can change freely.
         */
        @SerializedName("luggage_allowacation")
        private double luggageAllowacation;

        @SerializedName("pay_to_provider")
        private double payToProvider;

        @SerializedName("payment_error")
        private String paymentError;

        @SerializedName("payment_error_message")
        private String paymentErrorMessage;

        @SerializedName("payment_gateway_type")
        private double paymentGatewayType;

        @SerializedName("payment_intent_id")
        private String paymentIntentId;

        @SerializedName("payment_mode")
        private double paymentMode;

        /**
         * Elements are read as strings. A JSON object inside this array cannot be read as a string
         * and makes Gson fail.
         */
        @SerializedName("payment_transaction")
        private List<String> paymentTransaction;

        @SerializedName("promo_payment")
        private double promoPayment;

        @SerializedName("provider_app_version")
        private String providerAppVersion;

        @SerializedName("provider_arrived_time")
        private String providerArrivedTime;

        /**
         * Null when the key is missing. Element 0 exists only if the JSON array had at least one
         * entry, so a caller that reads the first provider needs a size check.
         */
        @SerializedName("provider_details")
        private List<ProviderDetails> providerDetails;

        @SerializedName("provider_device_type")
        private String providerDeviceType;

        @SerializedName("provider_have_cash")
        private double providerHaveCash;

        @SerializedName("provider_id")
        private String providerId;

        @SerializedName("provider_income_set_in_wallet")
        private double providerIncomeSetInWallet;

        @SerializedName("provider_language")
        private List<String> providerLanguage;

        @SerializedName("provider_profit_fees")
        private double providerProfitFees;

        @SerializedName("provider_service_fees")
        private double providerServiceFees;

        @SerializedName("provider_service_fees_in_admin_currency")
        private double providerServiceFeesInAdminCurrency;

        @SerializedName("provider_trip_end_time")
        private String providerTripEndTime;

        @SerializedName("provider_trip_start_time")
        private String providerTripStartTime;

        @SerializedName("provider_vehicle_id")
        private String providerVehicleId;

        /**
         * A single nested object, not a list. When the key holds JSON null or is absent this stays
         * null, so chained calls such as getProviderVehiclesDetail().getPlateNo() throw.
         */
        @SerializedName("provider_vehicles_detail")
        private ProviderVehiclesDetail providerVehiclesDetail;

        /**
         * Unlike sourceLocation and destinationLocation, this is read as strings. Gson turns JSON
         * numbers into their text, so [22.5, 70.1] arrives as "22.5" and "70.1" and needs
         * Double.parseDouble before numeric use.
         */
        @SerializedName("providerLocation")
        private List<String> providerlocation;

        @SerializedName("received_trip_from_gender")
        private List<String> receivedTripFromGender;

        @SerializedName("remaining_payment")
        private double remainingPayment;

        /**
         * Raw text; any schedule arithmetic first needs the caller to parse it, together with the
         * timezone string below.
         */
        @SerializedName("schedule_start_time")
        private String scheduleStartTime;

        @SerializedName("server_start_time_for_schedule")
        private String serverStartTimeForSchedule;

        @SerializedName("service_total_in_admin_currency")
        private double serviceTotalInAdminCurrency;

        @SerializedName("service_type_id")
        private String serviceTypeId;

        @SerializedName("source_address")
        private String sourceAddress;

        @SerializedName("source_city_name")
        private String sourceCityName;

        /**
         * Numbers here stay as Double, unlike providerLocation, so the two location forms cannot
         * be compared without conversion.
         */
        @SerializedName("sourceLocation")
        private List<Double> sourcelocation;

        @SerializedName("speed")
        private double speed;

        @SerializedName("support_phone_user")
        private String supportPhoneUser;

        /**
         * Stays 0 when the key is missing. A caller that multiplies a price by it then gets 0
         * rather than the unscaled price.
         */
        @SerializedName("surge_multiplier")
        private double surgeMultiplier;

        @SerializedName("timezone")
        private String timezone;

        @SerializedName("tip_amount")
        private double tipAmount;

        @SerializedName("tip_payment_intent_id")
        private String tipPaymentIntentId;

        @SerializedName("token")
        private String token;

        @SerializedName("toll_amount")
        private double tollAmount;

        @SerializedName("total")
        private double total;

        @SerializedName("total_after_promo_payment")
        private double totalAfterPromoPayment;

        @SerializedName("total_after_user_tax_fees")
        private double totalAfterUserTaxFees;

        @SerializedName("total_after_wallet_payment")
        private double totalAfterWalletPayment;

        @SerializedName("total_distance")
        private double totalDistance;

        @SerializedName("total_in_admin_currency")
        private double totalInAdminCurrency;

        @SerializedName("total_service_fees")
        private double totalServiceFees;

        @SerializedName("total_stop_waiting_time")
        private double totalStopWaitingTime;

        @SerializedName("total_time")
        private double totalTime;

        @SerializedName("total_waiting_time")
        private double totalWaitingTime;

        @SerializedName("trip_service_city_type_id")
        private String tripServiceCityTypeId;

        /**
         * Entries keep the JSON array order. A missing key gives null, and an empty array gives an
         * empty list.
         */
        @SerializedName("trip_status")
        private List<TripStatus> tripStatus;

        @SerializedName("trip_type")
        private double tripType;

        @SerializedName("trip_type_amount")
        private double tripTypeAmount;

        @SerializedName("type_id")
        private String typeId;

        /**
         * An int here, while ProviderDetails and ProviderVehiclesDetail read unique_id as a
         * double. For 1234, String.valueOf gives "1234" from this field but "1234.0" from theirs.
         */
        @SerializedName("unique_id")
        private int uniqueId;

        /**
         * Read as an int, so a fractional JSON value fails the parse, just as with bookedSeats.
         */
        @SerializedName("unit")
        private int unit;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("user_app_version")
        private String userAppVersion;

        @SerializedName("user_create_time")
        private String userCreateTime;

        @SerializedName("user_device_type")
        private String userDeviceType;

        /**
         * Returned by reference from getUserIds, so callers share one mutable list with this
         * object.
         */
        @SerializedName("user_ids")
        private List<String> userIds;

        /**
         * Holds the "__v" key. It is read through getVersion().
         */
        @SerializedName("__v")
        private double version;

        /**
         * A whole-number count read as an int. Nothing here checks that bookedSeats stays within
         * it.
         */
        @SerializedName("vehicle_capacity")
        private int vehicleCapacity;

        @SerializedName("wallet_payment")
        private double walletPayment;

        public List<String> getAccessibility() {
            return accessibility;
        }

        public List<String> getActualDestinationAddresses() {
            return actualDestinationAddresses;
        }

        public String getAdminCurrency() {
            return adminCurrency;
        }

        public String getAdminCurrencycode() {
            return adminCurrencycode;
        }

        public double getBearing() {
            return bearing;
        }

        public int getBookedSeats() {
            return bookedSeats;
        }

        public List<Integer> getBookingType() {
            return bookingType;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public double getCardPayment() {
            return cardPayment;
        }

        public double getCashPayment() {
            return cashPayment;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCompleteDateTag() {
            return completeDateTag;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public double getCreatedBy() {
            return createdBy;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencycode() {
            return currencycode;
        }

        public double getCurrentRate() {
            return currentRate;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public List<String> getDestinationAddresses() {
            return destinationAddresses;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public List<Double> getDestinationlocation() {
            return destinationlocation;
        }

        public double getEstimateDistance() {
            return estimateDistance;
        }

        public double getEstimatePrice() {
            return estimatePrice;
        }

        public double getEstimateTime() {
            return estimateTime;
        }

        public String getId() {
            return id;
        }

        public List<Double> getInitialdestinationlocation() {
            return initialdestinationlocation;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public double getIsCancellationFee() {
            return isCancellationFee;
        }

        public double getIsMinFareUsed() {
            return isMinFareUsed;
        }

        public double getIsPaid() {
            return isPaid;
        }

        public boolean getIsProviderEarningAddedInWallet() {
            return isProviderEarningAddedInWallet;
        }

        public boolean getIsProviderEarningSetInWallet() {
            return isProviderEarningSetInWallet;
        }

        public double getIsProviderInvoiceShow() {
            return isProviderInvoiceShow;
        }

        public double getIsProviderRated() {
            return isProviderRated;
        }

        public double getIsProviderStatus() {
            return isProviderStatus;
        }

        public double getIsSurgeHours() {
            return isSurgeHours;
        }

        public boolean getIsTip() {
            return isTip;
        }

        public boolean getIsToll() {
            return isToll;
        }

        public boolean getIsTransfered() {
            return isTransfered;
        }

        public int getIsTripCancelled() {
            return isTripCancelled;
        }

        public int getIsTripCompleted() {
            return isTripCompleted;
        }

        public double getIsTripEnd() {
            return isTripEnd;
        }

        public double getIsUserRated() {
            return isUserRated;
        }

        public double getLuggageAllowacation() {
            return luggageAllowacation;
        }

        public double getPayToProvider() {
            return payToProvider;
        }

        public String getPaymentError() {
            return paymentError;
        }

        public String getPaymentErrorMessage() {
            return paymentErrorMessage;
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

        public List<String> getPaymentTransaction() {
            return paymentTransaction;
        }

        public double getPromoPayment() {
            return promoPayment;
        }

        public String getProviderAppVersion() {
            return providerAppVersion;
        }

        public String getProviderArrivedTime() {
            return providerArrivedTime;
        }

        /**
         * Returns the stored list or null. The same reference is handed to every caller.
         */
        public List<ProviderDetails> getProviderDetails() {
            return providerDetails;
        }

        public String getProviderDeviceType() {
            return providerDeviceType;
        }

        public double getProviderHaveCash() {
            return providerHaveCash;
        }

        public String getProviderId() {
            return providerId;
        }

        public double getProviderIncomeSetInWallet() {
            return providerIncomeSetInWallet;
        }

        public List<String> getProviderLanguage() {
            return providerLanguage;
        }

        public double getProviderProfitFees() {
            return providerProfitFees;
        }

        public double getProviderServiceFees() {
            return providerServiceFees;
        }

        public double getProviderServiceFeesInAdminCurrency() {
            return providerServiceFeesInAdminCurrency;
        }

        public String getProviderTripEndTime() {
            return providerTripEndTime;
        }

        public String getProviderTripStartTime() {
            return providerTripStartTime;
        }

        public String getProviderVehicleId() {
            return providerVehicleId;
        }

        /**
         * May return null when the ride had no vehicle object in the JSON.
         */
        public ProviderVehiclesDetail getProviderVehiclesDetail() {
            return providerVehiclesDetail;
        }

        public List<String> getProviderlocation() {
            return providerlocation;
        }

        public List<String> getReceivedTripFromGender() {
            return receivedTripFromGender;
        }

        public double getRemainingPayment() {
            return remainingPayment;
        }

        public String getScheduleStartTime() {
            return scheduleStartTime;
        }

        public String getServerStartTimeForSchedule() {
            return serverStartTimeForSchedule;
        }

        public double getServiceTotalInAdminCurrency() {
            return serviceTotalInAdminCurrency;
        }

        public String getServiceTypeId() {
            return serviceTypeId;
        }

        public String getSourceAddress() {
            return sourceAddress;
        }

        public String getSourceCityName() {
            return sourceCityName;
        }

        public List<Double> getSourcelocation() {
            return sourcelocation;
        }

        public double getSpeed() {
            return speed;
        }

        public String getSupportPhoneUser() {
            return supportPhoneUser;
        }

        public double getSurgeMultiplier() {
            return surgeMultiplier;
        }

        public String getTimezone() {
            return timezone;
        }

        public double getTipAmount() {
            return tipAmount;
        }

        public String getTipPaymentIntentId() {
            return tipPaymentIntentId;
        }

        public String getToken() {
            return token;
        }

        public double getTollAmount() {
            return tollAmount;
        }

        public double getTotal() {
            return total;
        }

        public double getTotalAfterPromoPayment() {
            return totalAfterPromoPayment;
        }

        public double getTotalAfterUserTaxFees() {
            return totalAfterUserTaxFees;
        }

        public double getTotalAfterWalletPayment() {
            return totalAfterWalletPayment;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public double getTotalInAdminCurrency() {
            return totalInAdminCurrency;
        }

        public double getTotalServiceFees() {
            return totalServiceFees;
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

        public String getTripServiceCityTypeId() {
            return tripServiceCityTypeId;
        }

        /**
         * Returns the list in JSON order; the most recent entry is not picked out here.
         */
        public List<TripStatus> getTripStatus() {
            return tripStatus;
        }

        public double getTripType() {
            return tripType;
        }

        public double getTripTypeAmount() {
            return tripTypeAmount;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getUniqueId() {
            return uniqueId;
        }

        public int getUnit() {
            return unit;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUserAppVersion() {
            return userAppVersion;
        }

        public String getUserCreateTime() {
            return userCreateTime;
        }

        public String getUserDeviceType() {
            return userDeviceType;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        public double getVersion() {
            return version;
        }

        public int getVehicleCapacity() {
            return vehicleCapacity;
        }

        public double getWalletPayment() {
            return walletPayment;
        }

        /**
         * The only setter in this class. It replaces whatever Gson read from user_create_time, and
         * nothing else here changes after parsing except through the mutable lists that the
         * getters return.
         */
        public void setUserCreateTime(String userCreateTime) {
            this.userCreateTime = userCreateTime;
        }
    }
}
