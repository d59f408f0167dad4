/*
 * Holds the whole in-memory state as static collections that reset() recreates and seeds with
 * settings, four countries each with one city, two city types and three document types, so calling
 * it again wipes everything. Ids come from an incrementing counter formatted as 24 hex digits.
 * Timestamps are UTC ISO strings that ms() parses back, giving 0 on bad input. The JSON helpers
 * build objects from alternating key/value arguments and read fields leniently, so a missing or
 * null field gives "", 0 or false. Lookups throw Fail with an error code when an id is unknown.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** All state, in memory, plus small JSON helpers. Every access runs under the Store.class lock. */
class Store {
    static JsonObject settings;
    static Map<String, JsonObject> countries, cities, cityTypes, providers, users, trips, payments;
    static List<JsonObject> docTypes, wallet, redeem, notifications, hubs;
    static Map<String, JsonArray> docs, pushes, cards;
    static Map<String, JsonObject> banks;
    static Map<String, String> otps, mails;
    static long counter, uniqueCounter;
    /** A test's admin call (approveNextPayment) lets the next gateway answer paid; otherwise it declines. */
    static boolean approveNext;

    static void reset() {
        counter = 0x5f00;
        approveNext = false;
        uniqueCounter = 1000;
        countries = new LinkedHashMap<>();
        cities = new LinkedHashMap<>();
        cityTypes = new LinkedHashMap<>();
        providers = new LinkedHashMap<>();
        users = new LinkedHashMap<>();
        trips = new LinkedHashMap<>();
        payments = new LinkedHashMap<>();
        docTypes = new ArrayList<>();
        wallet = new ArrayList<>();
        redeem = new ArrayList<>();
        notifications = new ArrayList<>();
        hubs = new ArrayList<>();
        docs = new LinkedHashMap<>();
        pushes = new LinkedHashMap<>();
        cards = new LinkedHashMap<>();
        banks = new LinkedHashMap<>();
        otps = new LinkedHashMap<>();
        mails = new LinkedHashMap<>();
        settings = o("android_provider_app_version_code", "1.0.0", "android_provider_app_force_update", false,
                "is_provider_social_login", true, "is_provider_login_by_email", true, "is_provider_login_by_phone", true,
                "is_provider_login_by_otp", true, "is_provider_phone_verification", true, "is_referral_enabled", true,
                "minimum_phone_number_length", 8, "maximum_phone_number_length", 12,
                "admin_email", "support@rideapp.example", "admin_phone", "+355000000000",
                "google_api_key", "stub-key", "google_direction_key", "stub-key", "google_distance_matrix_key", "stub-key",
                "google_geocode_key", "stub-key", "places_api_key", "", "stripe_publishable_key", "pk_test_stub",
                "paypal_client_id", "stub-paypal", "paypal_environment", "sandbox",
                "is_open_ride_allowed", true, "is_send_money_for_provider", true, "is_show_estimation_in_provider_app", true,
                "is_twilio_call_masking", false, "is_google_route_draw", true, "is_allow_mock_location", true,
                "is_destination_show", true, "is_chat_show", true, "is_call_show", true,
                "provider_timeout", 30, "destination_check_radius_km", 1.0, "referral_bonus", 5.0,
                "referral_bonus_to_referrer", 5.0, "driver_redeem_point_value", 1,
                "driver_minimum_point_require_for_withdrawal", 100, "redeem_points_per_trip", 10,
                "is_provider_earning_to_wallet", false, "gateway_11_required_param", "",
                "stripe_payment_needs_confirmation", false, "pending_payment_expiry_seconds", 120, "paypal_supported_countries", a("US", "GB"),
                "cancellation_reasons", a("Rider did not show up", "Rider asked to cancel", "Vehicle problem"),
                "payment_gateway", a(o("id", 10, "name", "Stripe"), o("id", 11, "name", "PayStack"),
                        o("id", 12, "name", "PayU"), o("id", 13, "name", "Web checkout"), o("id", 14, "name", "PayPal"),
                        o("id", 15, "name", "PayTabs")),
                "payment_gateway_type", 10);
        country("Albania", "+355", "AL", "ALL", "L", 8, 9, "Tirana", 41.3275, 19.8187, 1);
        country("United States", "+1", "US", "USD", "$", 10, 10, "New York", 40.7128, -74.0060, 0);
        country("India", "+91", "IN", "INR", "₹", 10, 10, "Mumbai", 19.0760, 72.8777, 1);
        country("United Kingdom", "+44", "GB", "GBP", "£", 10, 10, "London", 51.5074, -0.1278, 0);
        cityType("Standard", 2.0, 1.0, 1.0, 1.0, 0.2, 0.1, 3.0, 80.0);
        cityType("Comfort", 3.0, 1.0, 1.0, 1.5, 0.3, 0.2, 5.0, 80.0);
        docTypes.add(o("_id", id(), "name", "Driving licence", "option", 1, "is_expired_date", true, "is_unique_code", true));
        docTypes.add(o("_id", id(), "name", "Vehicle registration", "option", 1, "is_expired_date", true, "is_unique_code", false));
        docTypes.add(o("_id", id(), "name", "Photo ID", "option", 0, "is_expired_date", false, "is_unique_code", false));
    }

    static void country(String name, String code, String iso, String cur, String sign, int min, int max, String city,
                        double lat, double lng, int unit) {
        String id = id();
        countries.put(id, o("_id", id, "countryname", name, "countryphonecode", code, "countrycode", iso,
                "currencycode", cur, "currencysign", sign, "minimum_phone_number_length", min,
                "maximum_phone_number_length", max, "isBusiness", 1));
        String cid = id();
        cities.put(cid, o("_id", cid, "cityname", city, "full_city_name", city + ", " + name, "country_id", id,
                "countryname", name, "cityLatLong", a(lat, lng), "unit", unit, "is_business", 1));
    }

    static JsonObject cityType(String name, double base, double baseDist, double baseTime, double perDist, double perMin,
                               double perWaitMin, double minFare, double profit) {
        String id = id();
        JsonObject t = o("_id", id, "typename", name, "base_price", base, "base_price_distance", baseDist,
                "base_price_time", baseTime, "price_per_unit_distance", perDist, "price_for_total_time", perMin,
                "price_for_waiting_time", perWaitMin, "waiting_time_start_after_minute", 2, "min_fare", minFare,
                "tax", 10.0, "user_miscellaneous_fee", 0.0, "provider_miscellaneous_fee", 0.0, "provider_profit", profit,
                "type_image_url", "", "map_pin_image_url", "");
        cityTypes.put(id, t);
        return t;
    }

    // ---- ids, time ----
    static String id() {
        return String.format("%024x", ++counter);
    }

    static int unique() {
        return (int) ++uniqueCounter;
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }

    static long ms(String iso) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(iso).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- JSON helpers ----
    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray arr = new JsonArray();
            for (Object x : (Iterable<?>) v) arr.add(j(x));
            return arr;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static JsonArray a(Object... items) {
        JsonArray arr = new JsonArray();
        for (Object x : items) arr.add(j(x));
        return arr;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("success", true);
        return o;
    }

    static JsonObject fail(Main.Fail f) {
        return o("success", false, "error_code", f.code, "message", f.getMessage());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (Exception x) {
            return e.getAsBoolean() ? 1 : 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) Math.round(d(o, k));
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return false;
        String v = e.getAsString();
        return v.equals("true") || v.equals("1");
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- look-ups ----
    static JsonObject provider(String id) {
        JsonObject p = providers.get(id);
        if (p == null) throw new Main.Fail(479, "provider not found");
        return p;
    }

    /** The calling provider (provider_id, user_id or type_id); when the call carries a token it must be the session's. */
    static JsonObject auth(Main.Req r) {
        String id = r.has("provider_id") ? r.str("provider_id") : r.has("user_id") ? r.str("user_id") : r.str("type_id");
        JsonObject p = provider(id);
        if (r.p.has("token") && !r.str("token").equals(s(p, "token"))) throw new Main.Fail(451, "invalid token");
        return p;
    }

    static JsonObject trip(String id) {
        JsonObject t = trips.get(id);
        if (t == null) throw new Main.Fail(417, "trip not found");
        return t;
    }

    static JsonObject cityType(String id) {
        JsonObject t = cityTypes.get(id);
        return t != null ? t : cityTypes.values().iterator().next();
    }

    static JsonObject countryByCode(String phoneCode) {
        for (JsonObject c : countries.values()) if (s(c, "countryphonecode").equals(phoneCode)) return c;
        return countries.values().iterator().next();
    }

    /** A provider as the app sees it: no password. */
    static JsonObject pub(JsonObject p) {
        JsonObject c = p.deepCopy();
        c.remove("password");
        return c;
    }

    /** What the app would receive as a push (FCM data id + text); tests read them at /admin/pushes. */
    static void push(String providerId, int id, Object... extra) {
        JsonObject m = o(extra);
        m.addProperty("id", String.valueOf(id));
        m.addProperty("seq", pushes.computeIfAbsent(providerId, k -> new JsonArray()).size() + 1);
        m.addProperty("created_at", now());
        pushes.get(providerId).add(m);
    }

    static void walletEntry(JsonObject owner, double amount, int status, int comment, String description) {
        double before = d(owner, "wallet");
        double after = round2(status == 1 ? before + amount : before - amount);
        owner.addProperty("wallet", after);
        String cur = s(owner, "wallet_currency_code");
        wallet.add(o("_id", id(), "unique_id", unique(), "user_id", s(owner, "_id"), "user_type", 2, "wallet_amount", before,
                "added_wallet", round2(amount), "total_wallet_amount", after, "wallet_status", status,
                "wallet_comment_id", comment, "wallet_description", description, "from_currency_code", cur,
                "to_currency_code", cur, "from_amount", round2(amount), "current_rate", 1, "created_at", now(),
                "updated_at", now()));
    }
}
