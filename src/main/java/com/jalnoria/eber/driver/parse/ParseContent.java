/*
 * Keeps one shared instance that holds the application context and the PreferenceHelper, both set
 * by init, so reply handling can write preferences and show error toasts without an Activity.
 * Sign-in, profile and settings replies are written into PreferenceHelper, and the trip's rider
 * goes into the CurrentTrip singleton. Invoice and earning rows are built from the trip and
 * earning models, with each amount turned to text by a currency NumberFormat, and charges that are
 * not above zero are left out. Google distance matrix and geocode replies are read from raw JSON
 * text into small string maps, with null for a failed status or a malformed body.
 */
package com.jalnoria.eber.driver.parse;

import al.speedtaxi.driverapp.R;

import android.content.Context;

import androidx.annotation.StringRes;

import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.datamodels.Analytic;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.EarningData;
import com.jalnoria.eber.driver.models.datamodels.Invoice;
import com.jalnoria.eber.driver.models.datamodels.Provider;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.datamodels.User;
import com.jalnoria.eber.driver.models.responsemodels.EarningResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Checks the server's replies, stores what they carry (settings, provider, rider) and turns
 * replies into rows for the screens. It also holds the shared date and number formats.
 * init(Context) must run once before the methods that store or read resources are used.
 */
public class ParseContent {

    /**
     * Log tag passed to LogHelper when reading a Google reply fails.
     */
    private static final String TAG = "ParseContent";

    /**
     * Month name, as in "March".
     */
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MMMM", Locale.getDefault());

    /**
     * The server's date-time text, as in "2024-03-15T18:30:00.000Z", read and written as UTC.
     */
    public final SimpleDateFormat serverDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    {
        // Runs right after serverDateTimeFormat is built, because instance initializers run in
        // text order, so parsing and formatting treat the literal 'Z' text as UTC rather than the
        // device's zone; webFormat points at this same object and so gets the zone too.
        serverDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    // Another name used for serverDateTimeFormat.
    public final SimpleDateFormat webFormat = serverDateTimeFormat;
    /**
     * Day, short month name and year in the device language; no zone is set on this or the display
     * formats below, so they show times in the device's zone.
     */
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    // Another name used for displayDateFormat.
    public final SimpleDateFormat dateFormat = displayDateFormat;
    /**
     * Twelve-hour clock with an AM/PM marker, so 18:30 shows as "06:30 PM" in an English locale.
     */
    public final SimpleDateFormat displayTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Two-digit day of the month, so the fifth shows as "05".
     */
    public final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd", Locale.getDefault());
    public final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    /**
     * Day and short month name with no year.
     */
    public final SimpleDateFormat weekDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

    /**
     * Always two decimals with half-even rounding, so 1.5 gives "1.50" and 3 gives "3.00"; the
     * decimal separator follows the device locale. It formats the surge multiplier and the earning
     * totals of distance and time.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One decimal, so 4.66 gives "4.7".
     */
    public final DecimalFormat ratingFormat = new DecimalFormat("0.0");
    /**
     * No decimals and half-even rounding, so 42.5 gives "42" and 43.5 gives "44".
     */
    public final DecimalFormat speedFormat = new DecimalFormat("0");

    /**
     * The single instance, created lazily by getInstance.
     */
    private static ParseContent parseContent;
    /**
     * Application context set by init; null until then, so any method that reads a string resource
     * or shows an error toast through it needs init to have run.
     */
    private Context context;
    /**
     * Null until init; saveSettingsDetails and saveProviderData write through it.
     */
    private PreferenceHelper preferenceHelper;

    private ParseContent() {
    }

    /**
     * Synchronized, so two threads asking at the same moment do not build two instances; the
     * instance it returns cannot store anything until init has run.
     */
    public static synchronized ParseContent getInstance() {
        if (parseContent == null) {
            parseContent = new ParseContent();
        }
        return parseContent;
    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold on to an Activity; calling it again swaps the context, but the
     * PreferenceHelper stays the one created first.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    /**
     * A reply with a 2xx status and a body.
     */
    public boolean isSuccessful(Response<?> response) {
        // Retrofit's isSuccessful means a status from 200 to 299; a reply with such a status and
        // no body, such as a 204, still fails here. The server's own success flag inside the body
        // is not checked.
        return response.isSuccessful() && response.body() != null;
    }

    // Another name used for isSuccessful.
    public boolean isValidResponse(Response<?> response) {
        return isSuccessful(response);
    }

    /**
     * Builds a new format on each call with Locale.US, so month names and digits come out the same
     * on every device; it uses the device's time zone.
     */
    public SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Stores the admin settings of the settings reply.
     */
    public void saveSettingsDetails(SettingsDetailsResponse response) {
        AdminSettings settings = response.getAdminSettings();
        // When the reply has no admin settings, nothing is written and the values stored earlier
        // stay.
        if (settings == null) {
            return;
        }
        // Each flag is stored under the key named after the reply's field, each in its own edit.
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_SOCIAL_LOGIN_ENABLED, settings.isSocialLoginEnabled());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_OTP_LOGIN_ENABLED, settings.isOtpLoginEnabled());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_MOCK_LOCATION_ALLOWED, settings.isMockLocationAllowed());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_OPEN_RIDE_ALLOWED, settings.isOpenRideAllowed());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_SEND_MONEY_ENABLED, settings.isSendMoneyEnabled());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_SHOW_ESTIMATION, settings.isShowEstimation());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_CALL_MASKING, settings.isCallMasking());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_GOOGLE_ROUTE_ENABLED, settings.isGoogleRouteEnabled());
        preferenceHelper.putBooleanSetting(PreferenceHelper.IS_PROVIDER_PHONE_VERIFICATION,
                settings.isProviderPhoneVerification());
        // These three have no named key in PreferenceHelper; read them back with getBooleanSetting
        // and the same literal text.
        preferenceHelper.putBooleanSetting("is_destination_show", settings.isDestinationShow());
        preferenceHelper.putBooleanSetting("is_chat_show", settings.isChatShow());
        preferenceHelper.putBooleanSetting("is_call_show", settings.isCallShow());
        // Both lengths go in one edit; a length sent as 0 reads the same as one that was never
        // stored.
        preferenceHelper.putPhoneNumberDigits(settings.getMinimumPhoneNumberLength(),
                settings.getMaximumPhoneNumberLength());
        // SharedPreferences treats putString with null as a removal, so a null here removes the
        // key and the matching getter returns its default null again.
        preferenceHelper.putAdminEmail(settings.getAdminEmail());
        preferenceHelper.putAdminPhone(settings.getAdminPhone());
        preferenceHelper.putPlacesApiKey(settings.getPlacesApiKey());
        preferenceHelper.putGoogleDirectionKey(settings.getGoogleDirectionKey());
        preferenceHelper.putGoogleDistanceMatrixKey(settings.getGoogleDistanceMatrixKey());
        preferenceHelper.putGoogleGeocodeKey(settings.getGoogleGeocodeKey());
        preferenceHelper.putStripePublishableKey(settings.getStripePublishableKey());
        preferenceHelper.putPayPalClientId(settings.getPaypalClientId());
        preferenceHelper.putPaypalEnvironment(settings.getPaypalEnvironment());
    }

    /**
     * Stores the provider of a sign-in (isLogin: with its session token and id) or of a profile
     * update. A reply that is not a success shows its error code and returns false.
     */
    public boolean saveProviderData(ProviderDataResponse response, boolean isLogin) {
        // The success flag and the provider object must both be present; a success without
        // provider data is handled as a failure and shows the reply's error code.
        if (!response.isSuccess() || response.getProviderData() == null) {
            // Uses the context from init, so init must have run before this.
            AppUtils.showErrorToast(response.getErrorCode(), context);
            return false;
        }
        Provider provider = response.getProviderData();
        // Only sign-in replaces the session token and provider id; a profile update keeps the ones
        // stored at sign-in.
        if (isLogin) {
            preferenceHelper.putSessionToken(provider.getToken());
            preferenceHelper.putProviderId(provider.getId());
        }
        preferenceHelper.putLoginBy(provider.getLoginBy());
        preferenceHelper.putSocialId(provider.getSocialUniqueId());
        preferenceHelper.putFirstName(provider.getFirstName());
        preferenceHelper.putLastName(provider.getLastName());
        preferenceHelper.putEmail(provider.getEmail());
        preferenceHelper.putContact(provider.getPhone());
        preferenceHelper.putCountryPhoneCode(provider.getCountryPhoneCode());
        preferenceHelper.putCountryCode(provider.getCountryCode());
        preferenceHelper.setAddress(provider.getAddress());
        preferenceHelper.putBio(provider.getBio());
        preferenceHelper.putZipCode(provider.getZipcode());
        preferenceHelper.putProfilePicture(provider.getPicture());
        preferenceHelper.putReferralCode(provider.getReferralCode());
        preferenceHelper.setIsReferralApplied(provider.getIsReferral());
        preferenceHelper.setDocumentsUploaded(provider.getIsDocumentUploaded());
        preferenceHelper.setIsApproved(provider.getIsApproved());
        preferenceHelper.setIsPartnerApprovedByAdmin(provider.getIsPartnerApprovedByAdmin());
        preferenceHelper.setIsDocumentsExpired(provider.isIsDocumentsExpired());
        preferenceHelper.setProviderType(provider.getProviderType());
        // The rate is stored as text, so it reads back in the string form of the number and not
        // through ratingFormat.
        preferenceHelper.setRating(String.valueOf(provider.getRate()));
        preferenceHelper.setVehicleType(provider.getVehicleType());
        preferenceHelper.putCurrencyCode(provider.getWalletCurrencyCode());
        // Written under the is_active key, which getIsProviderOnline reads.
        preferenceHelper.setIsActive(provider.getIsActive());
        return true;
    }

    /**
     * Keeps the trip's rider in CurrentTrip; the picture is kept as a full URL. An open ride has
     * no single rider, so there is none to keep.
     */
    public void saveUser(User user) {
        // A null rider leaves the rider fields of CurrentTrip as the previous trip set them.
        if (user == null) {
            return;
        }
        CurrentTrip currentTrip = CurrentTrip.getInstance();
        currentTrip.setUserFirstName(user.getFirstName());
        currentTrip.setUserLastName(user.getLastName());
        // The stored path is appended to IMAGE_BASE_URL, which holds the API URL setting, so the
        // image loads only once that setting points at the server.
        currentTrip.setUserProfileImage(Constants.IMAGE_BASE_URL + user.getPicture());
        currentTrip.setUserRate(user.getRate());
        currentTrip.setPhoneCountryCode(user.getCountryPhoneCode());
        currentTrip.setUserPhone(user.getPhone());
    }

    public Invoice createRow(String title, String price) {
        // Invoice takes the subtitle second and the price third, the reverse of this method's
        // order; an empty subtitle marks a plain row.
        return new Invoice(title, "", price);
    }

    public Invoice createDetailRow(String title, String price, String subTitle) {
        // Reorders the arguments to the Invoice constructor's order: title, subTitle, price.
        return new Invoice(title, subTitle, price);
    }

    public String getUnitPerTime(@StringRes int unitPerTime) {
        // Resolves the resource through the context stored by init.
        return context.getString(unitPerTime);
    }

    /**
     * The invoice rows of a trip: its charges, then what was taken off or already paid. A charge
     * of zero adds no row.
     */
    public ArrayList<Invoice> getInvoiceItems(Context context, Trip trip, CityType cityType, NumberFormat currencyFormat) {
        // Every label is resolved through the context passed in, not the one stored by init.
        ArrayList<Invoice> items = new ArrayList<>();
        String unit = AppUtils.getUnitString(context, trip.getUnit());
        String perTime = context.getString(R.string.text_unit_per_time);
        // A fixed fare gives one row for the fixed price, shown even when it is 0, in place of the
        // base, distance, time, waiting and surge rows.
        if (trip.isFixedFare()) {
            items.add(createRow(context.getString(R.string.text_fixed_rate), currencyFormat.format(trip.getFixedPrice())));
        } else {
            // The base price goes through addRow, so a base of 0 adds no row.
            addRow(items, context, R.string.text_base_price, trip.getBaseDistanceCost(), currencyFormat);
            if (trip.getDistanceCost() > 0) {
                // The subtitle is the city type's price per unit of distance followed by the rate
                // suffix that AppUtils builds for one of the trip's units.
                items.add(createDetailRow(context.getString(R.string.text_distance_cost),
                        currencyFormat.format(trip.getDistanceCost()),
                        currencyFormat.format(cityType.getPricePerUnitDistance()) + AppUtils.getRateSuffix(1, unit)));
            }
            if (trip.getTimeCost() > 0) {
                items.add(createDetailRow(context.getString(R.string.text_time_cost),
                        currencyFormat.format(trip.getTimeCost()),
                        currencyFormat.format(cityType.getPriceForTotalTime()) + perTime));
            }
            if (trip.getWaitingTimeCost() > 0) {
                items.add(createDetailRow(context.getString(R.string.text_wait_time),
                        currencyFormat.format(trip.getWaitingTimeCost()),
                        currencyFormat.format(cityType.getPriceForWaitingTime()) + perTime));
            }
            if (trip.getSurgeFee() > 0) {
                items.add(createDetailRow(context.getString(R.string.text_surge_price),
                        currencyFormat.format(trip.getSurgeFee()), "x" + decimalFormat.format(trip.getSurgeMultiplier())));
            }
        }
        // The remaining rows follow the charges in this fixed order, each only when its amount is
        // above 0. A metered trip with base 5, distance cost 0, time cost 2, tax 0 and tip 1 gives
        // three rows: base price, time cost and tip.
        addRow(items, context, R.string.text_tax, trip.getTaxFee(), currencyFormat);
        addRow(items, context, R.string.text_user_miscellaneous_fee, trip.getUserMiscellaneousFee(), currencyFormat);
        addRow(items, context, R.string.text_user_city_tax, trip.getUserTaxFee(), currencyFormat);
        addRow(items, context, R.string.text_provider_miscellaneous_fee, trip.getProviderMiscellaneousFee(), currencyFormat);
        addRow(items, context, R.string.text_provider_city_tax, trip.getProviderTaxFee(), currencyFormat);
        addRow(items, context, R.string.text_tip, trip.getTipAmount(), currencyFormat);
        addRow(items, context, R.string.text_toll, trip.getTollAmount(), currencyFormat);
        addRow(items, context, R.string.text_promo_bonus, trip.getPromoPayment(), currencyFormat);
        addRow(items, context, R.string.text_referral_bonus, trip.getReferralPayment(), currencyFormat);
        addRow(items, context, R.string.text_wallet, trip.getWalletPayment(), currencyFormat);
        addRow(items, context, R.string.text_remain, trip.getRemainingPayment(), currencyFormat);
        return items;
    }

    private void addRow(ArrayList<Invoice> items, Context context, @StringRes int title, double amount,
                        NumberFormat currencyFormat) {
        // The test is strictly greater than 0, so zero, negative and NaN amounts add no row.
        if (amount > 0) {
            items.add(createRow(context.getString(title), currencyFormat.format(amount)));
        }
    }

    /**
     * Fills orders with one section of the week's (isWeek) or day's earnings and analytics with
     * its distance and time.
     */
    public void parseEarning(EarningResponse response, ArrayList orders, ArrayList analytics, boolean isWeek,
                             Context context) {
        EarningResponse.ProviderWeekEarning earning = response.getProviderWeekEarning();
        // Without a week earning block, orders and analytics are left as they were passed in.
        if (earning == null) {
            return;
        }
        // The currency comes from the stored wallet currency code; it reads PreferenceHelper
        // directly instead of through the field set by init.
        NumberFormat currencyFormat = CurrencyFormatter.getInstance(context)
                .getCurrencyFormat(PreferenceHelper.getInstance(context).getCurrencyCode());
        String title = context.getString(R.string.text_earning);
        // The four rows share the earning title and form one section, which orders receives as a
        // single element.
        ArrayList<EarningData> section = new ArrayList<>();
        section.add(new EarningData(title, context.getString(R.string.lable_trip_fare), currencyFormat.format(earning.getTotal())));
        section.add(new EarningData(title, context.getString(R.string.text_cash),
                currencyFormat.format(earning.getTotalProviderHaveCash())));
        section.add(new EarningData(title, context.getString(R.string.text_wallet),
                currencyFormat.format(earning.getTotalProviderIncomeSetInWallet())));
        section.add(new EarningData(title, context.getString(R.string.text_payments),
                currencyFormat.format(earning.getTotalPayToProvider())));
        // Appends without clearing, so two calls with the same lists give two sections.
        orders.add(section);
        // The distance at two decimals, then a space and the label for the earning's unit.
        analytics.add(new Analytic(context.getString(R.string.text_total_distance),
                decimalFormat.format(earning.getTotalDistance()) + " " + AppUtils.getUnitString(context, earning.getUnit())));
        // The total time at two decimals followed by a space and the minutes label, so 42 shows as
        // "42.00" and then that label.
        analytics.add(new Analytic(context.getString(R.string.text_total_time),
                decimalFormat.format(earning.getTotalTime()) + " " + context.getString(R.string.text_unit_mins)));
    }

    /**
     * The first element of a Google distance matrix reply: "distance" in metres and "duration" in
     * seconds, as texts; null when the reply has no result.
     */
    public HashMap<String, String> parseDistanceMatrix(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            // optString gives "" when status is missing, so a reply without a status returns null
            // just as a failed one does.
            if (!"OK".equals(reply.optString("status"))) {
                return null;
            }
            // Only the first origin and first destination are read; an empty rows or elements
            // array makes getJSONObject throw, which ends in the catch and returns null.
            JSONObject element = reply.getJSONArray("rows").getJSONObject(0)
                    .getJSONArray("elements").getJSONObject(0);
            // The element carries its own status, which is checked separately from the reply's
            // status.
            if (!"OK".equals(element.optString("status"))) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            // Each value goes through getDouble and String.valueOf, so a distance value of 1234
            // comes out as "1234.0".
            map.put("distance", String.valueOf(element.getJSONObject("distance").getDouble("value")));
            map.put("duration", String.valueOf(element.getJSONObject("duration").getDouble("value")));
            return map;
        } catch (JSONException e) {
            // A missing key or malformed text is logged under TAG and gives null, the same result
            // as a failed status.
            LogHelper.logException(TAG, e);
            return null;
        }
    }

    /**
     * The first result of a Google geocode reply: its "formatted_address"; null when the reply
     * has no result.
     */
    public HashMap<String, String> parseGeocode(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONArray results = reply.optJSONArray("results");
            // The status must be OK and results must hold at least one entry; optJSONArray gives
            // null when results is missing or is not an array.
            if (!"OK".equals(reply.optString("status")) || results == null || results.length() == 0) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            // A first result without formatted_address throws here and ends in null through the
            // catch.
            map.put("formatted_address", results.getJSONObject(0).getString("formatted_address"));
            return map;
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
            return null;
        }
    }
}
