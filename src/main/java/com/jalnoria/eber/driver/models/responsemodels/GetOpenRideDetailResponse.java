package com.jalnoria.eber.driver.models.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import sd.c_2;

/**
 * Response wrapper for an open-ride trip lookup; fields are filled by name from the annotated JSON
 * keys, so a key absent from the payload leaves the Java default (false, 0, 0.0 or null).
 */
public class GetOpenRideDetailResponse {
    @c_2("success")
    private boolean success;
    /**
     * The JSON key "trip" maps to details; getDetails returns null when the response has no trip
     * object.
     */
    @c_2("trip")
    private Details details;

    public Details getDetails() {
        return details;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Flat mirror of the trip record; list fields stay null, not empty, when their key is missing,
     * so callers must null-check before indexing.
     */
    public static class Details {
        @c_2("_id")
        private String Id;
        @c_2("provider_id")
        private String providerId;
        @c_2("token")
        private String token;
        @c_2("status")
        private int status;
        @c_2("trip_type")
        private int tripType;
        @c_2("trip_status")
        private List<TripStatus> tripStatus;
        @c_2("user_ids")
        private List<String> userIds;
        /**
         * Coordinate pairs arrive as lists of doubles; index access assumes at least two entries,
         * and an empty or missing list gives IndexOutOfBounds or NullPointerException
         * respectively.
         */
        @c_2("sourceLocation")
        private List<Double> sourcelocation;
        @c_2("destinationLocation")
        private List<Double> destinationlocation;
        @c_2("initialDestinationLocation")
        private List<Double> initialdestinationlocation;
        @c_2("providerLocation")
        private List<Double> providerlocation;
        @c_2("providerPreviousLocation")
        private List<Double> providerpreviouslocation;
        @c_2("bearing")
        private double bearing;
        @c_2("speed")
        private double speed;
        @c_2("is_trip_cancelled")
        private int isTripCancelled;
        @c_2("is_trip_cancelled_by_admin")
        private int isTripCancelledByAdmin;
        @c_2("is_trip_cancelled_by_provider")
        private int isTripCancelledByProvider;
        @c_2("is_trip_end")
        private int isTripEnd;
        @c_2("is_trip_completed")
        private int isTripCompleted;
        @c_2("user_app_version")
        private String userAppVersion;
        @c_2("provider_app_version")
        private String providerAppVersion;
        @c_2("user_device_type")
        private String userDeviceType;
        @c_2("provider_device_type")
        private String providerDeviceType;
        @c_2("provider_arrived_time")
        private String providerArrivedTime;
        @c_2("provider_trip_start_time")
        private String providerTripStartTime;
        @c_2("provider_trip_end_time")
        private String providerTripEndTime;
        @c_2("is_provider_accepted")
        private int isProviderAccepted;
        @c_2("is_provider_status")
        private int isProviderStatus;
        @c_2("is_user_rated")
        private int isUserRated;
        @c_2("is_provider_rated")
        private int isProviderRated;
        @c_2("actual_destination_addresses")
        private List<String> actualDestinationAddresses;
        @c_2("destination_addresses")
        private List<String> destinationAddresses;
        @c_2("payment_status")
        private int paymentStatus;
        @c_2("is_provider_invoice_show")
        private int isProviderInvoiceShow;
        @c_2("provider_details")
        private List<ProviderDetails> providerDetails;
        @c_2("user_details")
        private List<UserDetails> userDetails;
        @c_2("source_city_name")
        private String sourceCityName;
        @c_2("destination_city_name")
        private String destinationCityName;
        @c_2("timezone")
        private String timezone;
        @c_2("currencycode")
        private String currencycode;
        @c_2("promo_payment")
        private int promoPayment;
        @c_2("current_rate")
        private double currentRate;
        @c_2("is_tip")
        private boolean isTip;
        @c_2("is_min_fare_used")
        private int isMinFareUsed;
        @c_2("confirmed_provider")
        private String confirmedProvider;
        @c_2("payment_gateway_type")
        private int paymentGatewayType;
        @c_2("total")
        private double total;
        @c_2("total_after_surge_fees")
        private double totalAfterSurgeFees;
        @c_2("total_after_promo_payment")
        private double totalAfterPromoPayment;
        /**
         * The "__v" key maps to a field named version, exposed through getV.
         */
        @c_2("__v")
        private int version;
        @c_2("unique_id")
        private int uniqueId;
        @c_2("schedule_start_time")
        private String scheduleStartTime;
        @c_2("is_provider_earning_added_in_wallet")
        private boolean isProviderEarningAddedInWallet;
        @c_2("is_schedule_trip")
        private boolean isScheduleTrip;
        @c_2("payment_error")
        private String paymentError;
        @c_2("payment_error_message")
        private String paymentErrorMessage;
        @c_2("payment_transaction")
        private List<String> paymentTransaction;
        @c_2("is_toll")
        private boolean isToll;
        @c_2("toll_amount")
        private int tollAmount;
        @c_2("created_by")
        private int createdBy;
        @c_2("is_cancellation_fee")
        private double isCancellationFee;
        @c_2("booking_type")
        private List<Integer> bookingType;
        @c_2("is_surge_hours")
        private double isSurgeHours;
        @c_2("country_id")
        private String countryId;
        @c_2("accessibility")
        private List<String> accessibility;
        @c_2("luggage_allowacation")
        private int luggageAllowacation;
        @c_2("support_phone_user")
        private String supportPhoneUser;
        @c_2("city_id")
        private String cityId;
        @c_2("is_transfered")
        private boolean isTransfered;
        @c_2("payment_intent_id")
        private String paymentIntentId;
        @c_2("actual_time")
        private double actualTime;
        @c_2("actual_distance")
        private double actualDistance;
        @c_2("total_distance")
        private double totalDistance;
        @c_2("total_time")
        private double totalTime;
        @c_2("total_waiting_time")
        private double totalWaitingTime;
        @c_2("total_stop_waiting_time")
        private double totalStopWaitingTime;
        @c_2("tax_fee")
        private double taxFee;
        @c_2("time_cost")
        private double timeCost;
        @c_2("base_distance_cost")
        private double baseDistanceCost;
        @c_2("admin_currency")
        private String adminCurrency;
        @c_2("currency")
        private String currency;
        @c_2("created_at")
        private String createdAt;
        @c_2("updated_at")
        private String updatedAt;
        @c_2("user_create_time")
        private String userCreateTime;
        @c_2("surge_multiplier")
        private double surgeMultiplier;
        @c_2("user_miscellaneous_fee")
        private double userMiscellaneousFee;
        @c_2("fixed_price")
        private double fixedPrice;
        @c_2("cash_payment")
        private double cashPayment;
        @c_2("card_payment")
        private double cardPayment;
        @c_2("wallet_payment")
        private double walletPayment;
        @c_2("invoice_number")
        private String invoiceNumber;
        @c_2("booked_seats")
        private int bookedSeats;
        @c_2("vehicle_capacity")
        private int vehicleCapacity;
        @c_2("is_provider_earning_set_in_wallet")
        private boolean isProviderEarningSetInWallet;
        @c_2("provider_profit_fees")
        private double providerProfitFees;
        @c_2("user_tax_fee")
        private double userTaxFee;
        @c_2("user_tax")
        private double userTax;
        @c_2("total_after_user_tax_fees")
        private double totalAfterUserTaxFees;
        @c_2("is_fixed_fare")
        private boolean isFixedFare;
        /**
         * Both "typeid" and "type_id" are mapped, to typeid and typeId; they are distinct fields
         * with distinct getters (getTypeid and getTypeId), and the two must not be merged.
         */
        @c_2("typeid")
        private String typeid;
        @c_2("service_type_id")
        private String serviceTypeId;
        @c_2("min_fare")
        private double minFare;
        @c_2("distance_cost")
        private double distanceCost;
        @c_2("total_service_fees")
        private double totalServiceFees;
        @c_2("total_in_admin_currency")
        private double totalInAdminCurrency;
        @c_2("provider_income_set_in_wallet")
        private double providerIncomeSetInWallet;
        @c_2("service_total_in_admin_currency")
        private double serviceTotalInAdminCurrency;
        @c_2("provider_service_fees_in_admin_currency")
        private double providerServiceFeesInAdminCurrency;
        @c_2("wallet_current_rate")
        private int walletCurrentRate;
        @c_2("trip_service_city_type_id")
        private String tripServiceCityTypeId;
        @c_2("provider_miscellaneous_fee")
        private double providerMiscellaneousFee;
        @c_2("complete_date_in_city_timezone")
        private String completeDateInCityTimezone;
        @c_2("provider_tax_fee")
        private double providerTaxFee;
        @c_2("pay_to_provider")
        private double payToProvider;
        @c_2("provider_service_fees")
        private double providerServiceFees;
        @c_2("provider_vehicle_id")
        private String providerVehicleId;
        @c_2("cancel_reason")
        private String cancelReason;
        @c_2("total_after_tax_fees")
        private double totalAfterTaxFees;
        @c_2("admin_currencycode")
        private String adminCurrencycode;
        @c_2("complete_date_tag")
        private String completeDateTag;
        @c_2("destination_address")
        private String destinationAddress;
        @c_2("provider_have_cash")
        private double providerHaveCash;
        @c_2("provider_language")
        private List<String> providerLanguage;
        @c_2("received_trip_from_gender")
        private List<String> receivedTripFromGender;
        @c_2("server_start_time_for_schedule")
        private String serverStartTimeForSchedule;
        @c_2("source_address")
        private String sourceAddress;
        /**
         * surgeFee is stored as an int although getSurgeFee returns double, so any fractional
         * surge fee in the JSON cannot be held exactly.
         */
        @c_2("surge_fee")
        private int surgeFee;
        @c_2("tip_amount")
        private double tipAmount;
        @c_2("tip_payment_intent_id")
        private String tipPaymentIntentId;
        @c_2("trip_type_amount")
        private double tripTypeAmount;
        @c_2("type_id")
        private String typeId;
        @c_2("unit")
        private int unit;

        /**
         * One of only two setters on Details, letting seat count be changed locally after parsing
         * without a new response.
         */
        public void setBookedSeats(int bookedSeats) {
            this.bookedSeats = bookedSeats;
        }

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

        public double getIsCancellationFee() {
            return isCancellationFee;
        }

        public List<Integer> getBookingType() {
            return bookingType;
        }

        public double getIsSurgeHours() {
            return isSurgeHours;
        }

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

        public boolean isFixedFare() {
            return isFixedFare;
        }

        public String getTypeid() {
            return typeid;
        }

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
         * Allows status to be overwritten locally; the value is not sent back anywhere by this
         * class.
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
            return Id;
        }

        public double getCurrentRate() {
            return currentRate;
        }

        public boolean getIsTip() {
            return isTip;
        }

        public int getIsMinFareUsed() {
            return isMinFareUsed;
        }

        public int getV() {
            return version;
        }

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

        public int getTollAmount() {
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

        /**
         * Widens the int field to double; the value has no fractional part.
         */
        public double getSurgeFee() {
            return surgeFee;
        }

        public double getProviderTaxFee() {
            return providerTaxFee;
        }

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
         * openride is declared after its getter; field position has no effect on JSON mapping,
         * which goes by the annotated key.
         */
        public boolean getOpenride() {
            return openride;
        }

        /**
         * Defaults to false when the key is missing.
         */
        @c_2("openride")
        private boolean openride;

        /**
         * Nested provider record; uniqueId is a double here, while Details.uniqueId is an int, so
         * the same JSON key yields different Java types in different classes.
         */
        public static class ProviderDetails {
            @c_2("first_name")
            private String firstName;
            @c_2("last_name")
            private String lastName;
            @c_2("country_phone_code")
            private String countryPhoneCode;
            @c_2("phone")
            private String phone;
            @c_2("email")
            private String email;
            @c_2("_id")
            private String Id;
            @c_2("picture")
            private String picture;
            @c_2("rate")
            private double rate;
            @c_2("unique_id")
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
                return Id;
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
         * One entry of the trip status history; status and userType are doubles, so compare them
         * with care against int codes, though whole numbers compare exactly.
         */
        public static class TripStatus {
            @c_2("username")
            private String username;
            @c_2("timestamp")
            private String timestamp;
            @c_2("status")
            private double status;
            @c_2("user_id")
            private String userId;
            @c_2("user_type")
            private double userType;

            public String getUsername() {
                return username;
            }

            public String getTimestamp() {
                return timestamp;
            }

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
     * UserDetails is filled from JSON through the annotated names and can also be passed between
     * Android components as a Parcelable; both paths must be kept in step when a field is added.
     */
    public static class UserDetails implements Parcelable {
        @c_2("rate")
        private double rate;
        @c_2("picture")
        private String picture;
        @c_2("email")
        private String email;
        @c_2("phone")
        private String phone;
        @c_2("country_phone_code")
        private String countryPhoneCode;
        @c_2("last_name")
        private String lastName;
        @c_2("first_name")
        private String firstName;
        @c_2("_id")
        private String Id;
        @c_2("user_id")
        private String userId;
        @c_2("source_address")
        private String sourceAddress;
        @c_2("destination_address")
        private String destinationAddress;
        @c_2("booking_cancelled_by_user")
        private double bookingCancelledByUser;
        @c_2("booking_cancelled_by_provider")
        private double bookingCancelledByProvider;
        @c_2("booking_cancelled")
        private double bookingCancelled;
        @c_2("booking_cancell_by_user")
        private double bookingCancellByUser;
        @c_2("cancel_reason")
        private String cancelReason;
        @c_2("is_user_invoice_show")
        private double isUserInvoiceShow;
        @c_2("user_booked_time")
        private String userBookedTime;
        @c_2("unique_id")
        private double uniqueId;
        @c_2("status")
        private int status;
        @c_2("wallet_payment")
        private double walletPayment;
        @c_2("card_payment")
        private double cardPayment;
        @c_2("cash_payment")
        private double cashPayment;
        @c_2("is_amount_refund")
        private boolean isAmountRefund;
        @c_2("refund_amount")
        private double refundAmount;
        @c_2("remaining_payment")
        private double remainingPayment;
        @c_2("payment_gateway_type")
        private double paymentGatewayType;
        /**
         * The JSON key here differs in form from the payment intent key used in Details, so this
         * field is filled only when the payload uses exactly this name; otherwise it stays null.
         */
        @c_2("payment_doubleent_id")
        private String paymentIntentId;
        @c_2("total")
        private double total;
        @c_2("payment_status")
        private double paymentStatus;
        @c_2("payment_mode")
        private double paymentMode;
        @c_2("user_ride_completed")
        private int userRideCompleted;

        /**
         * Reads fields in exactly the order writeToParcel writes them; a type mismatch (for
         * example readInt where a double was written) desynchronises the stream rather than
         * failing.
         */
        protected UserDetails(Parcel in) {
            Id = in.readString();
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
            // The boolean travels as one byte, 1 for true and 0 for false, because it is written
            // that way in writeToParcel; any non-zero byte reads back as true.
            isAmountRefund = in.readByte() != 0;
            refundAmount = in.readDouble();
            remainingPayment = in.readDouble();
            total = in.readDouble();
            paymentStatus = in.readDouble();
            paymentMode = in.readDouble();
            // Matches the writeInt for status; the getter widens it to double, but the stored and
            // parcelled value is an int.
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
            bookingCancelledByUser = in.readDouble();
            rate = in.readDouble();
            userRideCompleted = in.readInt();
        }

        /**
         * Required by Android to rebuild instances from a Parcel; newArray only allocates an array
         * of nulls of the given size.
         */
        public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
            @Override
            public UserDetails createFromParcel(Parcel in) {
                return new UserDetails(in);
            }

            @Override
            public UserDetails[] newArray(int size) {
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
            return Id;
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
         * Returns the int status widened to double, so callers comparing with int codes get an
         * exact match for any int value.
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
         * Local setter; changing it after parcelling does not affect copies already rebuilt from a
         * Parcel.
         */
        public void setUserRideCompleted(int userRideCompleted) {
            this.userRideCompleted = userRideCompleted;
        }


        /**
         * Local setter for the int status; the parcelled form picks up the new value only on the
         * next writeToParcel.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor read for read; Parcel carries no
         * field names, so inserting, removing or reordering one write shifts every later value
         * into the wrong field on the receiving side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Id);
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
            // Encodes the boolean as a byte so the constructor's readByte() != 0 check can restore
            // it.
            dest.writeByte((byte) (isAmountRefund ? 1 : 0));
            dest.writeDouble(refundAmount);
            dest.writeDouble(remainingPayment);
            dest.writeDouble(total);
            dest.writeDouble(paymentStatus);
            dest.writeDouble(paymentMode);
            // status is an int field and is written with writeInt, unlike most numeric fields
            // here, which are written as doubles; the constructor must read it with readInt at
            // this same position.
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
            // userRideCompleted is written last, so the constructor reads it last; a field added
            // to this class must be written and read at the same position in both methods.
            dest.writeInt(userRideCompleted);
        }
    }
}
