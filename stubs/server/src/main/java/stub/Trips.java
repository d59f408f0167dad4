package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static stub.Store.*;

/** Trips and their status machine, the rider's side (admin calls), invoices, payments of trips, history, earnings, open rides. */
class Trips {
    static void register(Map<String, Main.Handler> m) {
        m.put("getTripsDetail", Trips::getTripsDetail);
        m.put("getTripStatus", r -> status(own(r)));
        m.put("respondTrip", Trips::respondTrip);
        m.put("respondDispatcherTrip", Trips::respondTrip);
        m.put("respondToScheduleTrip", Trips::respondTrip);
        m.put("setTripStatus", Trips::setTripStatus);
        m.put("setOpenRideStatus", Trips::setTripStatus);
        m.put("updateTripStopAddress", Trips::updateStop);
        m.put("checkDestination", Trips::checkDestination);
        m.put("completeTrip", Trips::completeTrip);
        m.put("completeOpenRide", Trips::completeTrip);
        m.put("cancelTrip", Trips::cancelTrip);
        m.put("cancelOpenRide", Trips::cancelTrip);
        m.put("getCancellationReasons", r -> {
            auth(r);
            return ok("reasons", settings.get("cancellation_reasons"));
        });
        m.put("twilioCall", Trips::call);
        m.put("contactUser", Trips::call);
        m.put("getTripPath", r -> {
            auth(r);
            JsonObject t = trip(r.need("trip_id"));
            JsonObject l = o("googlePathStartLocationToPickUpLocation", s(t, "googlePathStartLocationToPickUpLocation"),
                    "googlePickUpLocationToDestinationLocation", s(t, "googlePickUpLocationToDestinationLocation"),
                    "startTripToEndTripLocations", t.get("startTripToEndTripLocations"));
            return ok("triplocation", l);
        });
        m.put("setTripPath", r -> {
            JsonObject t = own(r);
            for (String k : new String[]{"googlePathStartLocationToPickUpLocation", "googlePickUpLocationToDestinationLocation"})
                if (r.p.has(k)) t.addProperty(k, r.str(k));
            return ok();
        });
        m.put("getInvoice", r -> {
            JsonObject t = own(r);
            return ok("trip", out(t), "tripservice", cityType(s(t, "service_type_id")));
        });
        m.put("payTripPayment", Trips::pay);
        m.put("payOpenRideTripPayment", Trips::pay);
        m.put("getStripePaymentIntent", r -> {
            JsonObject t = own(r);
            if (i(t, "payment_status") != 0 || s(t, "payment_intent_id").isEmpty()) throw new Main.Fail(432, "nothing to pay by card");
            return ok("payment_method", "pm_card_" + s(t, "user_id"), "client_secret", s(t, "payment_intent_id") + "_secret");
        });
        m.put("completeStripePayment", r -> paid(own(r), 1));
        m.put("failStripePayment", r -> paid(own(r), 2));
        m.put("getTripHistory", Trips::history);
        m.put("getTripDetails", r -> {
            JsonObject t = own(r);
            return ok("trip", out(t), "tripservice", cityType(s(t, "service_type_id")), "user", users.get(s(t, "user_id")),
                    "startTripToEndTripLocations", t.get("startTripToEndTripLocations"));
        });
        m.put("submitRating", Trips::rate);
        m.put("getPendingScheduleTrips", Trips::schedules);
        m.put("getOpenRides", Trips::openRides);
        m.put("getOpenRideDetail", r -> {
            auth(r);
            return ok("trip", openOut(trip(r.need("open_ride_id"))));
        });
        m.put("setOpenRideUserStatus", Trips::riderStatus);
        m.put("updateOpenRideUserStatus", Trips::riderStatus);
        m.put("getWeeklyEarning", r -> earning(r, false));
        m.put("getOpenRideWeeklyEarning", r -> earning(r, true));
        m.put("getProviderHubList", r -> {
            auth(r);
            List<JsonObject> list = new ArrayList<>(hubs);
            if (r.has("latitude")) list.sort(Comparator.comparingDouble(h -> Geo.dist(r.num("latitude"), r.num("longitude"),
                    h.getAsJsonArray("location").get(0).getAsDouble(), h.getAsJsonArray("location").get(1).getAsDouble())));
            return ok("hubs", list);
        });
        m.put("getNotifications", r -> {
            JsonArray out = new JsonArray();
            for (int k = notifications.size() - 1; k >= 0; k--) {
                JsonObject n = notifications.get(k);
                if (s(n, "provider_id").isEmpty() || s(n, "provider_id").equals(r.str("user_id"))) out.add(n);
            }
            return ok("notifications", out, "timezone", "UTC");
        });

        m.put("admin/createTrip", Trips::createTrip);
        m.put("admin/createOpenRide", Trips::createOpenRide);
        m.put("admin/bookOpenRide", Trips::bookOpenRide);
        m.put("admin/cancelTrip", Trips::riderCancel);
        m.put("admin/updateDestination", r -> {
            JsonObject t = trip(r.need("trip_id"));
            t.add("destinationLocation", a(r.num("latitude"), r.num("longitude")));
            t.addProperty("destination_address", r.has("address") ? r.str("address")
                    : Geo.address(new double[]{r.num("latitude"), r.num("longitude")}));
            t.addProperty("googlePickUpLocationToDestinationLocation", "");
            changed(t, 210);
            return ok("trip", out(t));
        });
        m.put("admin/setPaymentMode", r -> {
            JsonObject t = trip(r.need("trip_id"));
            t.addProperty("payment_mode", r.i("payment_mode"));
            changed(t, r.i("payment_mode") == 1 ? 211 : 212);
            return ok("trip", out(t));
        });
        m.put("admin/trip", r -> ok("trip", trip(r.need("trip_id"))));
        m.put("admin/takeTrip", r -> {
            // Another driver (provider_id) accepts the request; its first driver is told (232).
            JsonObject t = trip(r.need("trip_id"));
            JsonObject p = provider(r.need("provider_id"));
            if (i(t, "is_provider_accepted") == 1 || i(t, "is_trip_cancelled") == 1) throw new Main.Fail(424, "trip already answered");
            String before = s(t, "provider_id");
            t.addProperty("provider_id", s(p, "_id"));
            t.addProperty("confirmed_provider", s(p, "_id"));
            t.addProperty("is_provider_accepted", 1);
            t.addProperty("is_provider_status", 1);
            history(t, 1);
            push(before, 232, "trip_id", s(t, "_id"));
            return ok("trip", out(t));
        });
        m.put("admin/endTrip", r -> {
            // The trip is ended from the admin's side, as its driver would end it, who is told (241).
            JsonObject t = trip(r.need("trip_id"));
            JsonObject p = provider(s(t, "provider_id"));
            r.p.addProperty("provider_id", s(p, "_id"));
            r.p.addProperty("token", s(p, "token"));
            JsonObject out = completeTrip(r);
            push(s(p, "_id"), 241, "trip_id", s(t, "_id"));
            return out;
        });
    }

    // ---- records ----

    static JsonObject own(Main.Req r) {
        JsonObject p = auth(r);
        JsonObject t = trip(r.has("trip_id") ? r.str("trip_id") : r.need("open_ride_id"));
        expire(t);
        if (!s(t, "provider_id").equals(s(p, "_id"))) throw new Main.Fail(417, "not your trip");
        return t;
    }

    static int secondsLeft(JsonObject t) {
        return (int) (i(settings, "provider_timeout") - (System.currentTimeMillis() - ms(s(t, "assigned_at"))) / 1000);
    }

    /** An unanswered request runs out after provider_timeout seconds; with no other driver here it ends cancelled. */
    static void expire(JsonObject t) {
        if (i(t, "is_provider_status") == 0 && i(t, "is_provider_accepted") == 0 && !b(t, "is_schedule_trip") && !b(t, "openride")
                && i(t, "is_trip_cancelled") == 0 && secondsLeft(t) <= 0) release(t, "No driver accepted the request");
    }

    /** The driver's own timeout or reject: the request ends cancelled and is no longer theirs (their calls for it get 417). */
    static void release(JsonObject t, String reason) {
        cancel(t, reason, 0);
        t.addProperty("provider_id", "");
    }

    static JsonObject out(JsonObject t) {
        expire(t);
        JsonObject c = t.deepCopy();
        c.addProperty("time_left_to_responds_trip", Math.max(0, secondsLeft(t)));
        return c;
    }

    /** Open-ride records as the open-ride models read them: stops as plain addresses. */
    static JsonObject openOut(JsonObject t) {
        JsonObject c = out(t);
        for (String k : new String[]{"destination_addresses", "actual_destination_addresses"}) {
            JsonArray plain = new JsonArray();
            for (JsonElement e : t.getAsJsonArray(k)) plain.add(s(e.getAsJsonObject(), "address"));
            c.add(k, plain);
        }
        return c;
    }

    static JsonObject status(JsonObject t) {
        expire(t);
        if (i(t, "is_trip_cancelled") == 1) throw new Main.Fail(807, "trip cancelled");
        JsonObject type = cityType(s(t, "service_type_id"));
        long wait = 0;
        if (i(t, "is_provider_status") == 4)
            wait = (System.currentTimeMillis() - ms(s(t, "provider_arrived_time"))) / 1000 - i(type, "waiting_time_start_after_minute") * 60L;
        return ok("trip", out(t), "tripservice", type, "user", users.get(s(t, "user_id")), "is_guest_user", false,
                "map_pin_image_url", s(type, "map_pin_image_url"), "price_for_waiting_time", d(type, "price_for_waiting_time"),
                "total_wait_time", wait);
    }

    static void history(JsonObject t, int status) {
        JsonObject p = providers.get(s(t, "provider_id"));
        t.getAsJsonArray("trip_status").add(o("status", status, "timestamp", now(), "user_type", 2,
                "user_id", s(t, "provider_id"), "username", p == null ? "" : s(p, "first_name") + " " + s(p, "last_name")));
    }

    /** Tells the trip room (and the driver's push list) that the rider's side changed the trip. */
    static void changed(JsonObject t, int push) {
        if (push > 0 && !s(t, "provider_id").isEmpty()) push(s(t, "provider_id"), push, "trip_id", s(t, "_id"));
        Main.emit(s(t, "_id"), o("trip_id", s(t, "_id"), "is_trip_updated", true, "near_destination_trip_id", "",
                "total_distance", d(t, "total_distance"), "total_time", d(t, "total_time")));
    }

    static void cancel(JsonObject t, String reason, int push) {
        t.addProperty("is_trip_cancelled", 1);
        t.addProperty("cancel_reason", reason);
        history(t, 25);
        changed(t, push);
    }

    static double[] loc(JsonObject t, String k) {
        JsonArray l = t.getAsJsonArray(k);
        return new double[]{l.get(0).getAsDouble(), l.get(1).getAsDouble()};
    }

    static JsonObject user(Main.Req r) {
        if (r.has("user_id")) {
            JsonObject u = users.get(r.str("user_id"));
            if (u == null) throw new Main.Fail(404, "no such user");
            return u;
        }
        return Accounts.createUser(new Main.Req());
    }

    /** The distance unit of the driver's city: 1 km, 0 miles (km when the city is unknown). */
    static int unit(JsonObject p) {
        JsonObject city = cities.get(s(p, "city_id"));
        return city == null ? 1 : i(city, "unit");
    }

    /** Metres in one unit of the trip's distances. */
    static double metresPerUnit(JsonObject t) {
        return i(t, "unit") == 1 ? 1000 : 1609.344;
    }

    static JsonObject newTrip(Main.Req r, JsonObject p, JsonObject u) {
        JsonObject country = countries.get(s(p, "country_id"));
        String typeId = r.has("service_type_id") ? r.str("service_type_id") : s(p, "service_type");
        double[] src = {r.num("source_latitude"), r.num("source_longitude")};
        double[] dst = r.has("destination_latitude") ? new double[]{r.num("destination_latitude"), r.num("destination_longitude")} : null;
        String support = s(settings, "admin_phone"), code = s(u, "country_phone_code");
        JsonArray stops = new JsonArray();
        if (r.has("stops")) for (JsonElement e : JsonParser.parseString(r.str("stops")).getAsJsonArray()) {
            JsonObject x = e.getAsJsonObject();
            double[] sp = {d(x, "latitude"), d(x, "longitude")};
            stops.add(o("address", x.has("address") ? s(x, "address") : Geo.address(sp), "location", a(sp[0], sp[1]), "arrived_time", null));
        }
        String id = id();
        int unique = unique();
        String created = now();
        return o("_id", id, "trip_id", id, "unique_id", unique, "invoice_number", "", "provider_id", s(p, "_id"),
                "confirmed_provider", "", "user_id", s(u, "_id"), "user_first_name", s(u, "first_name"), "user_last_name", s(u, "last_name"),
                "service_type_id", s(cityType(typeId), "_id"), "typename", s(cityType(typeId), "typename"),
                "source_address", r.has("source_address") ? r.str("source_address") : Geo.address(src),
                "destination_address", dst == null ? "" : r.has("destination_address") ? r.str("destination_address") : Geo.address(dst),
                "sourceLocation", a(src[0], src[1]), "destinationLocation", dst == null ? a() : a(dst[0], dst[1]),
                "destination_addresses", stops, "actual_destination_addresses", a(),
                "user_create_time", created, "created_at", created, "assigned_at", created, "timezone", "UTC",
                "is_schedule_trip", r.bool("is_schedule_trip"), "schedule_start_time", r.str("start_time"), "schedule_time", r.str("start_time"),
                "server_start_time_for_schedule", r.has("start_time") ? r.str("start_time") : created,
                "trip_type", r.i("trip_type"), "unit", unit(p),
                "currency", country == null ? "" : s(country, "currencysign"), "currencycode", s(p, "wallet_currency_code"),
                "payment_mode", r.has("payment_mode") ? r.i("payment_mode") : 1, "payment_status", 0, "payment_intent_id", "",
                "is_fixed_fare", r.bool("is_fixed_fare"), "fixed_price", r.num("fixed_price"),
                "min_estimated_fare", r.num("min_estimated_fare"), "max_estimated_fare", r.num("max_estimated_fare"),
                "is_provider_status", 0, "is_provider_accepted", 0, "is_trip_cancelled", 0, "is_trip_cancelled_by_user", 0,
                "is_trip_cancelled_by_provider", 0, "cancel_reason", "", "is_trip_completed", 0, "is_trip_end", 0,
                "is_user_rated", 0, "is_provider_rated", 0, "is_cancellation_fee", 0, "openride", false,
                "is_toll", r.bool("is_toll"), "toll_amount", 0.0, "tip_amount", 0.0, "is_trip_bidding", r.bool("is_trip_bidding"),
                "bid_price", r.num("bid_price"), "driver_max_bidding_limit", r.has("driver_max_bidding_limit") ? r.num("driver_max_bidding_limit") : 20.0,
                "car_rental_id", r.str("car_rental_id"), "support_phone_user", !code.isEmpty() && support.startsWith(code) ? support.substring(code.length()) : support,
                "is_favourite_provider", false, "is_provider_assigned_by_dispatcher", r.bool("is_provider_assigned_by_dispatcher"),
                "confirmation_code", 1000 + unique % 9000, "is_otp_verification", r.bool("is_otp_verification"),
                "is_min_fare_used", 0, "total", 0.0, "total_time", 0.0, "total_distance", 0.0, "total_waiting_time", 0.0,
                "provider_service_fees", 0.0, "provider_have_cash", 0.0, "pay_to_provider", 0.0, "provider_income_set_in_wallet", 0.0,
                "cash_payment", 0.0, "card_payment", 0.0, "wallet_payment", 0.0, "trip_status", a(),
                "startTripToEndTripLocations", a(), "googlePathStartLocationToPickUpLocation", "",
                "googlePickUpLocationToDestinationLocation", "", "provider_arrived_time", "", "provider_trip_start_time", "",
                "provider_trip_end_time", "", "user_details", a(), "user_ids", a(), "booked_seats", 0, "vehicle_capacity", 0);
    }

    /** Rider's side: a trip request for a driver (source/destination lat, lng; stops as a JSON array; see README). */
    static JsonObject createTrip(Main.Req r) {
        JsonObject p = provider(r.need("provider_id"));
        JsonObject u = user(r);
        JsonObject t = newTrip(r, p, u);
        t.addProperty("user_picture", s(u, "picture"));
        if (!r.has("min_estimated_fare") && t.getAsJsonArray("destinationLocation").size() == 2) estimate(t);
        trips.put(s(t, "_id"), t);
        history(t, 0);
        boolean busy = false;
        for (JsonObject x : trips.values())
            busy |= x != t && s(x, "provider_id").equals(s(p, "_id")) && i(x, "is_provider_accepted") == 1
                    && i(x, "is_trip_cancelled") == 0 && i(x, "is_provider_status") < 9 && !b(x, "openride");
        // A driver already running a trip is told of the new request with its own id.
        if (!b(t, "is_schedule_trip")) push(s(p, "_id"), busy ? 235 : 201, "trip_id", s(t, "_id"));
        return ok("trip", out(t));
    }

    /**
     * A request's fare range from its route (pickup, stops, destination) and the city type's prices, as the invoice works
     * it out: from the fare without the time to the fare with the route's driving time at the directions' speed.
     */
    static void estimate(JsonObject t) {
        JsonObject e = t.deepCopy();
        e.addProperty("is_fixed_fare", false);
        e.add("actual_destination_addresses", t.get("destination_addresses"));
        String start = now();
        for (String k : new String[]{"provider_arrived_time", "provider_trip_start_time", "provider_trip_end_time"}) e.addProperty(k, start);
        fare(e, 0);
        t.addProperty("min_estimated_fare", d(e, "total"));
        double metres = d(e, "total_distance") * metresPerUnit(t);
        e.addProperty("provider_trip_end_time", iso(ms(start) + Math.round(metres / Geo.SPEED_MS * 1000)));
        fare(e, 0);
        t.addProperty("max_estimated_fare", d(e, "total"));
    }

    static JsonObject createOpenRide(Main.Req r) {
        JsonObject p = provider(r.need("provider_id"));
        JsonObject t = newTrip(r, p, o());
        t.addProperty("user_id", "");
        t.addProperty("openride", true);
        t.addProperty("is_provider_accepted", 1);
        t.addProperty("is_fixed_fare", true);
        t.addProperty("fixed_price", r.has("price_per_seat") ? r.num("price_per_seat") : 5.0);
        t.addProperty("vehicle_capacity", r.has("seats") ? r.i("seats") : 4);
        trips.put(s(t, "_id"), t);
        return ok("trip", openOut(t));
    }

    static JsonObject bookOpenRide(Main.Req r) {
        JsonObject t = trip(r.need("open_ride_id"));
        JsonObject u = user(r);
        int seats = r.has("seats") ? r.i("seats") : 1;
        if (i(t, "booked_seats") + seats > i(t, "vehicle_capacity")) throw new Main.Fail(433, "no seats left");
        t.addProperty("booked_seats", i(t, "booked_seats") + seats);
        t.getAsJsonArray("user_ids").add(s(u, "_id"));
        t.getAsJsonArray("user_details").add(o("_id", id(), "user_id", s(u, "_id"), "first_name", s(u, "first_name"),
                "last_name", s(u, "last_name"), "email", s(u, "email"), "phone", s(u, "phone"), "country_phone_code",
                s(u, "country_phone_code"), "picture", "", "rate", d(u, "rate"), "unique_id", i(u, "unique_id"),
                "source_address", s(t, "source_address"), "destination_address", s(t, "destination_address"), "booked_seats", seats,
                "status", 0, "payment_mode", 1, "total", round2(seats * d(t, "fixed_price")), "cash_payment", 0.0, "card_payment", 0.0,
                "wallet_payment", 0.0, "remaining_payment", round2(seats * d(t, "fixed_price")), "payment_status", 0,
                "user_ride_completed", 0, "user_booked_time", now()));
        changed(t, 0);
        return ok("trip", openOut(t));
    }

    static JsonObject riderCancel(Main.Req r) {
        JsonObject t = trip(r.need("trip_id"));
        if (i(t, "is_trip_cancelled") == 1 || i(t, "is_provider_status") >= 9) throw new Main.Fail(424, "trip can't be cancelled now");
        String by = r.has("by") ? r.str("by") : "user";
        if (by.equals("user")) t.addProperty("is_trip_cancelled_by_user", 1);
        cancel(t, r.has("reason") ? r.str("reason") : "Cancelled by " + by, by.equals("admin") ? 218 : by.equals("dispatch") ? 219 : 205);
        return ok("trip", out(t));
    }

    // ---- the driver's calls ----

    static JsonObject getTripsDetail(Main.Req r) {
        JsonObject p = auth(r);
        JsonArray list = new JsonArray();
        long soon = System.currentTimeMillis() + 15 * 60000L;
        for (JsonObject t : trips.values()) {
            expire(t);
            if (!s(t, "provider_id").equals(s(p, "_id")) || i(t, "is_trip_cancelled") == 1 || i(t, "is_trip_completed") == 1) continue;
            if (b(t, "is_schedule_trip") && (i(t, "is_provider_accepted") != 1 || ms(s(t, "server_start_time_for_schedule")) > soon)) continue;
            if (b(t, "openride") && (i(t, "is_trip_end") == 1 || ms(s(t, "server_start_time_for_schedule")) > soon)) continue;
            list.add(o("trip_id", s(t, "_id"), "unique_id", i(t, "unique_id"), "time_left_to_responds_trip", Math.max(0, secondsLeft(t))));
        }
        return ok("trip_detail", list, "message", "");
    }

    static JsonObject respondTrip(Main.Req r) {
        JsonObject p = r.p.has("token") ? auth(r) : provider(r.need("provider_id"));
        JsonObject t = trip(r.need("trip_id"));
        expire(t);
        if (!s(t, "provider_id").equals(s(p, "_id"))) throw new Main.Fail(417, "not your trip");
        if (i(t, "is_trip_cancelled") == 1 && r.i("is_provider_accepted") != 1) return ok("is_provider_accepted", 0, "message", "");
        if (i(t, "is_trip_cancelled") == 1) throw new Main.Fail(807, "trip cancelled");
        if (i(t, "is_provider_accepted") == 1) throw new Main.Fail(424, "already answered");
        if (r.i("is_provider_accepted") == 1) {
            if (b(t, "is_trip_bidding") || r.num("bid_price") > 0) {
                double max = d(t, "bid_price") * (1 + d(t, "driver_max_bidding_limit") / 100);
                if (d(t, "bid_price") > 0 && r.num("bid_price") > max) throw new Main.Fail(434, "bid above the limit");
                if (r.num("bid_price") > 0) {
                    t.addProperty("bid_price", r.num("bid_price"));
                    t.addProperty("is_fixed_fare", true);
                    t.addProperty("fixed_price", r.num("bid_price"));
                }
            }
            t.addProperty("is_provider_accepted", 1);
            t.addProperty("is_provider_status", 1);
            t.addProperty("confirmed_provider", s(p, "_id"));
            history(t, 1);
        } else {
            t.addProperty("is_provider_accepted", 0);
            release(t, r.bool("is_request_timeout") ? "No driver accepted the request" : "Rejected by the driver");
        }
        return ok("is_provider_accepted", i(t, "is_provider_accepted"), "message", "");
    }

    static JsonObject setTripStatus(Main.Req r) {
        JsonObject t = own(r);
        if (i(t, "is_trip_cancelled") == 1) throw new Main.Fail(807, "trip cancelled");
        int now = i(t, "is_provider_status"), next = r.i("is_provider_status");
        boolean open = b(t, "openride");
        if (next < now || next > 6 || now == 0 && !open || next == now && next != 6) throw new Main.Fail(424, "wrong trip state");
        if (next == 6 && now < 6 && b(t, "is_otp_verification") && !r.str("trip_start_otp").equals(s(t, "confirmation_code")))
            throw new Main.Fail(430, "wrong trip start code");
        JsonArray actual = t.getAsJsonArray("actual_destination_addresses");
        if (next == 4) t.addProperty("provider_arrived_time", now());
        if (next == 6 && now < 6) {
            if (s(t, "provider_arrived_time").isEmpty()) t.addProperty("provider_arrived_time", now());
            t.addProperty("provider_trip_start_time", now());
            if (r.has("latitude")) t.getAsJsonArray("startTripToEndTripLocations").add(a(r.num("latitude"), r.num("longitude"), System.currentTimeMillis()));
            if (t.getAsJsonArray("destination_addresses").size() > 0) actual.add(o("address", "", "location", a(), "arrived_time", null));
        } else if (next == 6) {
            if (actual.size() == 0 || actual.get(actual.size() - 1).getAsJsonObject().get("arrived_time").isJsonNull())
                throw new Main.Fail(424, "wrong trip state");
            actual.get(actual.size() - 1).getAsJsonObject().addProperty("start_time", now());
            actual.add(o("address", "", "location", a(), "arrived_time", null));
        }
        t.addProperty("is_provider_status", next);
        history(t, next);
        return status(t);
    }

    static JsonObject updateStop(Main.Req r) {
        JsonObject t = own(r);
        JsonArray actual = t.getAsJsonArray("actual_destination_addresses");
        if (i(t, "is_provider_status") != 6 || actual.size() == 0) throw new Main.Fail(424, "wrong trip state");
        JsonObject last = actual.get(actual.size() - 1).getAsJsonObject();
        if (!last.get("arrived_time").isJsonNull()) throw new Main.Fail(424, "wrong trip state");
        last.addProperty("address", r.str("address"));
        last.add("location", a(r.num("latitude"), r.num("longitude")));
        last.addProperty("arrived_time", now());
        return status(t);
    }

    static JsonObject checkDestination(Main.Req r) {
        JsonObject t = own(r);
        double radius = d(settings, "destination_check_radius_km");
        if (t.getAsJsonArray("destinationLocation").size() < 2) return ok();
        double[] dst = loc(t, "destinationLocation");
        if (radius > 0 && Geo.dist(dst[0], dst[1], r.num("latitude"), r.num("longitude")) > radius * 1000)
            throw new Main.Fail(425, "too far from the destination");
        return ok();
    }

    /** From the trip screen (status 6): ends the trip and works out the fare. From the invoice (paid): closes it. */
    static JsonObject completeTrip(Main.Req r) {
        JsonObject t = own(r);
        if (i(t, "is_trip_cancelled") == 1) throw new Main.Fail(807, "trip cancelled");
        if (i(t, "is_provider_status") == 9) {
            if (i(t, "is_trip_end") == 0) throw new Main.Fail(426, "trip not paid yet");
            if (i(t, "is_trip_completed") == 0) close(t);
            return ok();
        }
        if (i(t, "is_provider_status") != 6) throw new Main.Fail(424, "wrong trip state");
        JsonArray path = t.getAsJsonArray("startTripToEndTripLocations");
        if (r.has("location")) for (JsonElement e : JsonParser.parseString(r.str("location")).getAsJsonArray()) addPoint(t, e.getAsJsonArray());
        if (r.has("latitude")) {
            t.add("destinationLocation", a(r.num("latitude"), r.num("longitude")));
            addPoint(t, a(r.num("latitude"), r.num("longitude"), System.currentTimeMillis()));
        }
        if (r.has("destination_address")) t.addProperty("destination_address", r.str("destination_address"));
        JsonArray actual = t.getAsJsonArray("actual_destination_addresses");
        if (actual.size() > 0 && actual.get(actual.size() - 1).getAsJsonObject().get("arrived_time").isJsonNull()) {
            JsonObject last = actual.get(actual.size() - 1).getAsJsonObject();
            last.addProperty("address", s(t, "destination_address"));
            last.add("location", t.get("destinationLocation"));
            last.addProperty("arrived_time", now());
        }
        t.addProperty("toll_amount", round2(r.num("toll_amount")));
        t.addProperty("provider_trip_end_time", now());
        t.addProperty("complete_date_in_city_timezone", now());
        t.addProperty("complete_date_tag", now().substring(0, 10));
        if (b(t, "openride")) {
            double total = 0;
            for (JsonElement e : t.getAsJsonArray("user_details"))
                if (i(e.getAsJsonObject(), "status") == 3) total += d(e.getAsJsonObject(), "total");
            t.addProperty("fixed_price", round2(total));
        }
        fare(t, path.size());
        t.addProperty("is_provider_status", 9);
        history(t, 9);
        return ok("message", "");
    }

    static void addPoint(JsonObject t, JsonArray pt) {
        JsonArray path = t.getAsJsonArray("startTripToEndTripLocations");
        double lat = pt.get(0).getAsDouble(), lng = pt.get(1).getAsDouble();
        if (path.size() > 0) {
            JsonArray last = path.get(path.size() - 1).getAsJsonArray();
            double m = Geo.dist(last.get(0).getAsDouble(), last.get(1).getAsDouble(), lat, lng);
            t.addProperty("total_distance", round2(d(t, "total_distance") + m / metresPerUnit(t)));
        }
        path.add(a(lat, lng, pt.size() > 2 ? pt.get(2).getAsLong() : System.currentTimeMillis()));
        t.addProperty("total_time", Math.max(0, (System.currentTimeMillis() - ms(s(t, "provider_trip_start_time"))) / 60000));
    }

    /** The fare from the city type's prices (see README): base, distance, time, waiting, tax, minimum fare, toll. */
    static void fare(JsonObject t, int pathPoints) {
        JsonObject c = cityType(s(t, "service_type_id"));
        double perUnit = metresPerUnit(t);
        double dist = d(t, "total_distance");
        if (pathPoints < 3) {
            List<double[]> pts = new ArrayList<>();
            pts.add(loc(t, "sourceLocation"));
            for (JsonElement e : t.getAsJsonArray("actual_destination_addresses")) {
                JsonArray l = e.getAsJsonObject().getAsJsonArray("location");
                if (l.size() == 2) pts.add(new double[]{l.get(0).getAsDouble(), l.get(1).getAsDouble()});
            }
            pts.add(loc(t, "destinationLocation"));
            dist = 0;
            for (int k = 0; k + 1 < pts.size(); k++) dist += Geo.dist(pts.get(k)[0], pts.get(k)[1], pts.get(k + 1)[0], pts.get(k + 1)[1]) / perUnit;
        }
        long start = ms(s(t, "provider_trip_start_time")), end = ms(s(t, "provider_trip_end_time"));
        double time = round2(Math.max(0, end - start) / 60000.0);
        double wait = Math.max(0, (start - ms(s(t, "provider_arrived_time"))) / 60000.0 - d(c, "waiting_time_start_after_minute"));
        double toll = d(t, "toll_amount"), base = d(c, "base_price");
        // Each invoice row is rounded first, so the rows add up to the total.
        double distCost = round2(Math.max(0, dist - d(c, "base_price_distance")) * d(c, "price_per_unit_distance"));
        double timeCost = round2(Math.max(0, time - d(c, "base_price_time")) * d(c, "price_for_total_time"));
        double waitCost = round2(wait * d(c, "price_for_waiting_time"));
        double sub = b(t, "is_fixed_fare") ? d(t, "fixed_price") : base + distCost + timeCost + waitCost;
        double tax = b(t, "is_fixed_fare") ? 0 : round2(sub * d(c, "tax") / 100);
        double total = sub + tax + d(c, "user_miscellaneous_fee");
        boolean minUsed = !b(t, "is_fixed_fare") && total < d(c, "min_fare");
        if (minUsed) total = d(c, "min_fare");
        t.addProperty("total_distance", round2(dist));
        t.addProperty("total_time", time);
        t.addProperty("total_waiting_time", round2(wait));
        t.addProperty("base_distance_cost", b(t, "is_fixed_fare") ? 0 : base);
        t.addProperty("distance_cost", b(t, "is_fixed_fare") ? 0 : round2(distCost));
        t.addProperty("time_cost", b(t, "is_fixed_fare") ? 0 : round2(timeCost));
        t.addProperty("waiting_time_cost", b(t, "is_fixed_fare") ? 0 : round2(waitCost));
        t.addProperty("tax_fee", round2(tax));
        t.addProperty("user_tax_fee", 0.0);
        t.addProperty("user_miscellaneous_fee", d(c, "user_miscellaneous_fee"));
        t.addProperty("total_after_tax_fees", round2(sub + tax));
        t.addProperty("is_min_fare_used", minUsed ? 1 : 0);
        t.addProperty("min_fare", d(c, "min_fare"));
        t.addProperty("total", round2(total + toll));
        t.addProperty("provider_service_fees", round2((total - tax) * d(c, "provider_profit") / 100 + toll));
        t.addProperty("invoice_number", "INV" + i(t, "unique_id"));
    }

    static JsonObject pay(Main.Req r) {
        JsonObject t = own(r);
        if (i(t, "is_provider_status") != 9) throw new Main.Fail(424, "wrong trip state");
        if (i(t, "is_trip_end") == 0 && i(t, "payment_status") == 0 && s(t, "payment_intent_id").isEmpty()) {
            double total = round2(d(t, "total") + r.num("tip_amount"));
            t.addProperty("tip_amount", round2(r.num("tip_amount")));
            t.addProperty("total", total);
            JsonObject u = users.get(s(t, "user_id"));
            if (i(t, "payment_mode") == 1 || b(t, "openride")) {
                t.addProperty("cash_payment", total);
                return paid(t, 1);
            }
            if (u != null && d(u, "wallet") >= total) {
                u.addProperty("wallet", round2(d(u, "wallet") - total));
                t.addProperty("wallet_payment", total);
                return paid(t, 1);
            }
            if (!b(settings, "stripe_payment_needs_confirmation")) return paid(t, Money.approved() ? 1 : 2);
            t.addProperty("payment_intent_id", "pi_" + s(t, "_id"));
        }
        return ok("payment_status", i(t, "payment_status"), "payment_method",
                i(t, "payment_status") == 0 ? "pm_card_" + s(t, "user_id") : "", "client_secret",
                i(t, "payment_status") == 0 ? s(t, "payment_intent_id") + "_secret" : "");
    }

    /** Payment outcome: 1 paid, 2 failed (the rider owes it). Cash stays with the driver; card money is owed to the driver. */
    static JsonObject paid(JsonObject t, int status) {
        if (i(t, "payment_status") == 0) {
            double total = d(t, "total");
            if (status == 1 && d(t, "cash_payment") == 0 && d(t, "wallet_payment") == 0) t.addProperty("card_payment", total);
            double cash = d(t, "cash_payment");
            t.addProperty("provider_have_cash", cash);
            t.addProperty("pay_to_provider", round2(d(t, "provider_service_fees") - cash));
            t.addProperty("remaining_payment", status == 2 ? total : 0);
            t.addProperty("payment_status", status);
            t.addProperty("is_trip_end", 1);
        }
        return ok("payment_status", i(t, "payment_status"), "payment_method", "", "client_secret", "");
    }

    /** The driver closes a paid trip: earnings to the wallet when the admin says so, and redeem points. */
    static void close(JsonObject t) {
        t.addProperty("is_trip_completed", 1);
        JsonObject p = providers.get(s(t, "provider_id"));
        if (b(settings, "is_provider_earning_to_wallet") && d(t, "pay_to_provider") != 0) {
            double pay = d(t, "pay_to_provider");
            walletEntry(p, Math.abs(pay), pay > 0 ? 1 : 2, 6, "Trip " + i(t, "unique_id"));
            t.addProperty("provider_income_set_in_wallet", pay);
        }
        int points = i(settings, "redeem_points_per_trip");
        if (points > 0) {
            p.addProperty("total_redeem_point", i(p, "total_redeem_point") + points);
            redeem.add(o("_id", id(), "unique_id", unique(), "user_id", s(p, "_id"), "user_type", 2, "added_redeem_point", points,
                    "total_redeem_point", i(p, "total_redeem_point"), "wallet_status", 1, "redeem_point_description",
                    "Trip " + i(t, "unique_id"), "created_at", now(), "updated_at", now()));
        }
    }

    static JsonObject cancelTrip(Main.Req r) {
        JsonObject t = trip(r.need("trip_id"));
        if (r.has("provider_id") || r.p.has("token")) {
            JsonObject p = auth(r);
            if (!s(t, "provider_id").equals(s(p, "_id"))) throw new Main.Fail(417, "not your trip");
        }
        if (i(t, "is_trip_cancelled") == 1) throw new Main.Fail(807, "trip cancelled");
        if (i(t, "is_provider_status") >= 6) throw new Main.Fail(424, "a started trip can't be cancelled");
        t.addProperty("is_trip_cancelled_by_provider", 1);
        cancel(t, r.has("cancel_reason") ? r.str("cancel_reason") : "Cancelled by the driver", 0);
        return ok("message", "");
    }

    static JsonObject call(Main.Req r) {
        JsonObject t = trip(r.need("trip_id"));
        JsonObject u = users.get(s(t, "user_id"));
        String to = r.i("type") == 3 ? r.str("support_user_phone") : u == null ? "" : s(u, "country_phone_code") + s(u, "phone");
        if (!t.has("calls")) t.add("calls", a());
        t.getAsJsonArray("calls").add(o("type", r.i("type"), "to", to, "created_at", now()));
        return ok("message", "113");
    }

    static JsonObject riderStatus(Main.Req r) {
        JsonObject t = own(r);
        JsonObject rider = null;
        for (JsonElement e : t.getAsJsonArray("user_details"))
            if (s(e.getAsJsonObject(), "user_id").equals(r.str("user_id"))) rider = e.getAsJsonObject();
        if (rider == null) throw new Main.Fail(404, "rider not on this ride");
        // a rider who leaves the ride (any status but picked up) gives the booked seats back once
        if (r.i("status") != 1 && i(rider, "status") <= 1)
            t.addProperty("booked_seats", i(t, "booked_seats") - i(rider, "booked_seats"));
        rider.addProperty("status", r.i("status"));
        if (r.i("status") == 3) {
            double total = round2(d(rider, "total") + r.num("toll"));
            rider.addProperty("total", total);
            rider.addProperty("cash_payment", total);
            rider.addProperty("remaining_payment", 0.0);
            rider.addProperty("payment_status", 1);
            rider.addProperty("user_ride_completed", 1);
        }
        return ok("message", "");
    }

    static JsonObject rate(Main.Req r) {
        JsonObject t = own(r);
        if (i(t, "is_user_rated") == 1) throw new Main.Fail(431, "already rated");
        double rating = r.num("rating");
        if (rating < 1 || rating > 5) throw new Main.Fail(400, "rating from 1 to 5");
        t.addProperty("is_user_rated", 1);
        t.addProperty("provider_review", r.str("review"));
        t.addProperty("provider_rating", rating);
        JsonObject u = users.get(s(t, "user_id"));
        if (u != null) {
            int n = i(u, "rate_count");
            u.addProperty("rate", round2((d(u, "rate") * n + rating) / (n + 1)));
            u.addProperty("rate_count", n + 1);
        }
        return ok("message", "");
    }

    static JsonObject schedules(Main.Req r) {
        JsonObject p = r.p.has("token") ? auth(r) : provider(r.need("provider_id"));
        JsonArray pending = new JsonArray(), accepted = new JsonArray();
        for (JsonObject t : trips.values())
            if (b(t, "is_schedule_trip") && s(t, "provider_id").equals(s(p, "_id")) && i(t, "is_trip_cancelled") == 0
                    && i(t, "is_provider_status") <= 1) (i(t, "is_provider_accepted") == 1 ? accepted : pending).add(out(t));
        return ok("pending_trips", pending, "accepted_trips", accepted);
    }

    /** Trips ended or cancelled after acceptance, newest first, by date (yyyy-MM-dd) and page (10 a page). */
    static List<JsonObject> past(JsonObject p, Main.Req r, boolean open) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : trips.values()) {
            boolean done = i(t, "is_provider_status") == 9 || i(t, "is_trip_cancelled") == 1 && (i(t, "is_provider_accepted") == 1 || open);
            String day = s(t, "user_create_time").substring(0, 10);
            if (s(t, "provider_id").equals(s(p, "_id")) && b(t, "openride") == open && done
                    && (!r.has("start_date") || day.compareTo(r.str("start_date")) >= 0)
                    && (!r.has("end_date") || day.compareTo(r.str("end_date")) <= 0)) list.add(0, t);
        }
        int page = Math.max(1, r.i("page"));
        return list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10));
    }

    static JsonObject history(Main.Req r) {
        JsonObject p = auth(r);
        JsonArray out = new JsonArray();
        for (JsonObject t : past(p, r, false)) {
            JsonObject h = out(t);
            JsonObject u = users.get(s(t, "user_id"));
            h.addProperty("first_name", u == null ? "" : s(u, "first_name"));
            h.addProperty("last_name", u == null ? "" : s(u, "last_name"));
            h.addProperty("picture", u == null ? "" : s(u, "picture"));
            out.add(h);
        }
        return ok("trips", out, "page", Math.max(1, r.i("page")));
    }

    static JsonObject openRides(Main.Req r) {
        JsonObject p = auth(r);
        JsonArray out = new JsonArray();
        if (r.p.has("page") || r.p.has("start_date")) {
            for (JsonObject t : past(p, r, true)) out.add(openOut(t));
        } else {
            for (JsonObject t : trips.values())
                if (b(t, "openride") && s(t, "provider_id").equals(s(p, "_id")) && i(t, "is_trip_cancelled") == 0 && i(t, "is_trip_end") == 0)
                    out.add(openOut(t));
        }
        // page: the next page to ask for (the app takes it as its next page)
        return ok("provider_open_rides", out, "page", Math.max(1, r.i("page")) + (out.size() > 0 ? 1 : 0));
    }

    /** Socket location update: moves the driver, and during a started trip adds to its path, distance and time. */
    static JsonObject location(Main.Req r) {
        JsonObject p = auth(r);
        p.add("providerLocation", a(r.num("latitude"), r.num("longitude")));
        p.addProperty("bearing", r.num("bearing"));
        p.addProperty("location_updated_at", now());
        JsonObject t = r.has("trip_id") ? trips.get(r.str("trip_id")) : null;
        double dist = 0;
        long time = 0;
        if (t != null && s(t, "provider_id").equals(s(p, "_id"))) {
            if (i(t, "is_provider_status") == 6 && r.p.has("location") && r.p.get("location").isJsonArray())
                for (JsonElement e : r.p.getAsJsonArray("location")) if (e.isJsonArray()) addPoint(t, e.getAsJsonArray());
            dist = d(t, "total_distance");
            time = (long) d(t, "total_time");
            Main.emit(s(t, "_id"), o("trip_id", s(t, "_id"), "is_trip_updated", false, "near_destination_trip_id", "",
                    "total_distance", dist, "total_time", time, "providerLocation", p.get("providerLocation"), "bearing", r.num("bearing")));
        }
        return ok("location_unique_id", r.i("location_unique_id"), "total_distance", dist, "total_time", time,
                "zone_name", "", "zone_queue_id", "", "zone_queue_number", 0, "message", "");
    }

    /** The week from date (dd MMM yyyy): earnings per day and totals, from the driver's paid trips. */
    static JsonObject earning(Main.Req r, boolean open) throws Exception {
        JsonObject p = auth(r);
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start;
        try {
            start = f.parse(r.need("date")).getTime();
        } catch (java.text.ParseException e) {
            SimpleDateFormat g = new SimpleDateFormat("dd MMM yyyy");
            g.setTimeZone(TimeZone.getTimeZone("UTC"));
            start = g.parse(r.str("date")).getTime();
        }
        double[] day = new double[7];
        double fees = 0, cash = 0, pay = 0, wallet = 0, dist = 0, time = 0, total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject t : trips.values()) {
            long end = ms(s(t, "provider_trip_end_time"));
            if (!s(t, "provider_id").equals(s(p, "_id")) || b(t, "openride") != open || i(t, "is_trip_end") != 1
                    || end < start || end >= start + 7 * 86400000L) continue;
            day[(int) ((end - start) / 86400000L)] += d(t, "provider_service_fees");
            fees += d(t, "provider_service_fees");
            cash += d(t, "provider_have_cash");
            pay += d(t, "pay_to_provider");
            wallet += d(t, "provider_income_set_in_wallet");
            dist += d(t, "total_distance");
            time += d(t, "total_time");
            total += d(t, "total");
            list.add(o("_id", s(t, "_id"), "unique_id", i(t, "unique_id"), "total", d(t, "total"),
                    "provider_service_fees", d(t, "provider_service_fees"), "provider_have_cash", d(t, "provider_have_cash"),
                    "pay_to_provider", d(t, "pay_to_provider"), "provider_income_set_in_wallet", d(t, "provider_income_set_in_wallet"),
                    "payment_mode", i(t, "payment_mode"), "provider_trip_end_time", s(t, "provider_trip_end_time")));
        }
        JsonObject amounts = new JsonObject(), dates = new JsonObject();
        for (int k = 0; k < 7; k++) {
            amounts.addProperty("date" + (k + 1), String.valueOf(round2(day[k])));
            dates.addProperty("date" + (k + 1), iso(start + k * 86400000L));
        }
        return ok("provider_week_earning", o("total_provider_service_fees", round2(fees), "total_trip", list.size(),
                        "total_distance", round2(dist), "total_time", round2(time), "total", round2(total),
                        "total_provider_have_cash", round2(cash), "total_pay_to_provider", round2(pay),
                        "total_provider_income_set_in_wallet", round2(wallet),
                        "unit", unit(p)),
                "day_of_trip_total", amounts, "day_of_week_date", dates, "trips", list);
    }
}
