/*
 * Registers request handlers by name in the map that Main dispatches; each handler reads a
 * Main.Req and either answers through ok(...) or throws Main.Fail with a numeric code and a
 * message. All state (providers, their documents, OTPs, mails, pushes and settings) lives in
 * Store's shared static collections, so a provider made by register or admin/createProvider is
 * what later login, profile and document calls find. OTPs are kept under phone code plus phone and
 * removed once checked. verifyOtp leaves a "verified:" entry, which updateProfile uses up when the
 * phone changes. The admin/ handlers let a test change settings, read the last OTP or mail, add
 * document types, hubs and notifications, and reset the store.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static stub.Store.*;

/** Start and account calls: settings, countries, register, sign-in kinds, OTP, password, documents, referral, profile. */
class Accounts {
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Main.Handler> m) {
        m.put("getSettingDetail", r -> ok("setting_detail", settings));
        m.put("getCountries", r -> ok("country_list", countries.values()));
        m.put("getCities", Accounts::getCities);
        m.put("register", r -> login(create(r), r, "manual"));
        m.put("login", Accounts::login);
        m.put("requestOtp", Accounts::requestOtp);
        m.put("sendVerificationOtp", Accounts::sendVerificationOtp);
        m.put("verifyOtp", Accounts::verifyOtp);
        m.put("forgotPassword", Accounts::forgotPassword);
        m.put("logout", r -> {
            JsonObject p = auth(r);
            p.addProperty("token", "");
            p.addProperty("is_active", 0);
            return ok("message", "111");
        });
        m.put("deleteProvider", Accounts::deleteProvider);
        m.put("updateProviderOnlineStatus", r -> {
            auth(r).addProperty("is_active", r.i("is_active"));
            return ok();
        });
        m.put("updateDeviceToken", r -> {
            auth(r).addProperty("device_token", r.str("device_token"));
            return ok();
        });
        m.put("getDocuments", r -> {
            JsonObject p = auth(r);
            return ok("providerdocument", docs.get(s(p, "_id")), "is_document_uploaded", i(p, "is_document_uploaded"));
        });
        m.put("postDocument", Accounts::postDocument);
        m.put("applyReferralCode", Accounts::applyReferralCode);
        m.put("updateProviderProfile", Accounts::updateProfile);
        m.put("getProviderDetail", r -> {
            JsonObject p = auth(r);
            refreshDocuments(p);
            return ok("provider", pub(p), "type_details", o("is_auto_transfer", b(settings, "is_provider_earning_to_wallet"),
                    "typename", s(cityType(s(p, "service_type")), "typename")));
        });

        m.put("admin/createProvider", r -> ok("provider", pub(create(r))));
        m.put("admin/updateProvider", Accounts::adminUpdate);
        m.put("admin/addVehicle", Accounts::addVehicle);
        m.put("admin/provider", r -> ok("provider", pub(find(r))));
        m.put("admin/lastOtp", r -> {
            String otp = otps.get(r.str("country_phone_code") + r.need("phone"));
            for (Map.Entry<String, String> e : otps.entrySet()) if (otp == null && e.getKey().endsWith(r.str("phone"))) otp = e.getValue();
            if (otp == null) throw new Main.Fail(404, "no OTP sent to this phone");
            return ok("otp", otp);
        });
        m.put("admin/lastMail", r -> {
            String mail = mails.get(r.need("email").toLowerCase());
            if (mail == null) throw new Main.Fail(404, "no mail sent to this address");
            return ok("message", mail);
        });
        m.put("admin/settings", r -> {
            for (String k : r.p.keySet()) settings.add(k, typed(r.p.get(k)));
            return ok("setting_detail", settings);
        });
        m.put("admin/addDocumentType", r -> {
            JsonObject t = o("_id", id(), "name", r.need("name"), "option", r.i("option"), "is_expired_date", r.bool("is_expired_date"),
                    "is_unique_code", r.bool("is_unique_code"));
            docTypes.add(t);
            for (JsonObject p : providers.values()) {
                docs.get(s(p, "_id")).add(document(t));
                refreshDocuments(p);
            }
            return ok("document_type", t);
        });
        m.put("admin/pushes", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : pushes.getOrDefault(r.need("provider_id"), new JsonArray()))
                if (i(e.getAsJsonObject(), "seq") > r.i("after")) out.add(e);
            return ok("pushes", out);
        });
        m.put("admin/reset", r -> {
            Store.reset();
            return ok();
        });
        m.put("admin/createUser", r -> ok("user", createUser(r)));
        m.put("admin/setCityType", r -> {
            JsonObject t = r.has("_id") ? cityType(r.str("_id")) : cityType(r.need("typename"), 0, 0, 0, 0, 0, 0, 0, 80);
            for (String k : r.p.keySet()) if (!k.equals("_id")) t.add(k, typed(r.p.get(k)));
            return ok("city_type", t);
        });
        m.put("admin/addNotification", r -> {
            JsonObject n = o("_id", id(), "message", r.need("message"), "provider_id", r.str("provider_id"), "created_at", now());
            notifications.add(n);
            for (JsonObject p : providers.values())
                if (!r.has("provider_id") || s(p, "_id").equals(r.str("provider_id"))) push(s(p, "_id"), 250, "message", r.str("message"));
            return ok("notification", n);
        });
        m.put("admin/addHub", r -> {
            double lat = r.num("latitude"), lng = r.num("longitude"), k = r.has("radius_km") ? r.num("radius_km") / 111.0 : 0.01;
            JsonObject h = o("_id", id(), "name", r.need("name"), "address", r.str("address"), "location", a(lat, lng),
                    "kmlzone", a(a(lng - k, lat - k), a(lng + k, lat - k), a(lng + k, lat + k), a(lng - k, lat + k), a(lng - k, lat - k)));
            hubs.add(h);
            return ok("hub", h);
        });
    }

    /** Query and form values arrive as text; admin values are stored as numbers, booleans or JSON where they read as such. */
    static JsonElement typed(JsonElement e) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String v = e.getAsString().trim();
        if (v.equals("true") || v.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(v));
        if (v.matches("-?\\d+(\\.\\d+)?") && !v.matches("0\\d+")) return new JsonPrimitive(Double.parseDouble(v) % 1 == 0 && !v.contains(".")
                ? (Number) Long.parseLong(v) : Double.parseDouble(v));
        if (v.startsWith("[") || v.startsWith("{")) return JsonParser.parseString(v);
        return e;
    }

    static JsonObject getCities(Main.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : cities.values())
            if (!r.has("country_id") || s(c, "country_id").equals(r.str("country_id"))) out.add(c);
        return ok("city", out);
    }

    static JsonObject find(Main.Req r) {
        if (r.has("provider_id")) return provider(r.str("provider_id"));
        for (JsonObject p : providers.values())
            if (r.has("email") && s(p, "email").equalsIgnoreCase(r.str("email"))
                    || r.has("phone") && s(p, "phone").equals(r.str("phone"))
                    && (!r.has("country_phone_code") || s(p, "country_phone_code").equals(r.str("country_phone_code")))) return p;
        throw new Main.Fail(413, "not registered");
    }

    static JsonObject byPhone(String code, String phone) {
        for (JsonObject p : providers.values())
            if (s(p, "phone").equals(phone) && (code.isEmpty() || s(p, "country_phone_code").equals(code))) return p;
        return null;
    }

    static JsonObject document(JsonObject type) {
        return o("_id", id(), "document_id", s(type, "_id"), "name", s(type, "name"), "option", i(type, "option"),
                "is_expired_date", b(type, "is_expired_date"), "is_unique_code", b(type, "is_unique_code"),
                "document_picture", "", "expired_date", "", "unique_code", "", "is_uploaded", 0, "is_document_expired", false);
    }

    /** A new driver (register or admin). Keys as RegisterActivity would send them; see README. */
    static JsonObject create(Main.Req r) {
        String loginBy = r.has("login_by") ? r.str("login_by") : "manual";
        String email = r.str("email").toLowerCase();
        if (!email.isEmpty() || loginBy.equals("manual")) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Main.Fail(400, "missing or bad email");
            for (JsonObject p : providers.values()) if (s(p, "email").equals(email)) throw new Main.Fail(411, "email already registered");
        }
        String phone = r.need("phone");
        JsonObject country = r.has("country_phone_code") ? countryByCode(r.str("country_phone_code")) : countries.values().iterator().next();
        String code = s(country, "countryphonecode");
        if (phone.length() < i(settings, "minimum_phone_number_length") || phone.length() > i(settings, "maximum_phone_number_length"))
            throw new Main.Fail(400, "bad phone length");
        if (byPhone(code, phone) != null) throw new Main.Fail(412, "phone already registered");
        if (loginBy.equals("manual") && r.str("password").length() < 6) throw new Main.Fail(400, "password of 6 or more characters needed");
        if (!loginBy.equals("manual") && !r.has("social_unique_id")) throw new Main.Fail(400, "missing social_unique_id");
        JsonObject city = null;
        for (JsonObject c : cities.values())
            if (s(c, "country_id").equals(s(country, "_id")) && (city == null || s(c, "cityname").equalsIgnoreCase(r.str("city")))) city = c;
        String id = id();
        JsonObject p = o("_id", id, "unique_id", unique(), "first_name", r.need("first_name"), "last_name", r.str("last_name"),
                "email", email, "country_phone_code", code, "phone", phone, "password", r.str("password"),
                "picture", r.files.containsKey("pictureData") ? "uploads/" + r.files.get("pictureData").getFileName() : "",
                "token", "", "device_token", r.str("device_token"), "device_type", r.has("device_type") ? r.str("device_type") : "android",
                "app_version", r.str("app_version"), "login_by", loginBy, "social_unique_id", r.str("social_unique_id"),
                "social_ids", r.has("social_unique_id") ? a(r.str("social_unique_id")) : a(), "bio", r.str("bio"),
                "address", r.str("address"), "zipcode", r.str("zipcode"), "country", s(country, "countryname"),
                "country_id", s(country, "_id"), "country_code", s(country, "countrycode"),
                "city", city == null ? "" : s(city, "cityname"), "city_id", city == null ? "" : s(city, "_id"),
                "wallet", 0.0, "wallet_currency_code", s(country, "currencycode"),
                "referral_code", "R" + Long.toString(counter * 7919 % 2176782336L, 36).toUpperCase(),
                "is_referral", b(settings, "is_referral_enabled") ? 0 : 1, "referred_by", "", "total_referrals", 0,
                "is_document_uploaded", 0, "is_documents_expired", false, "is_approved", r.has("is_approved") ? r.i("is_approved") : 1,
                "is_active", 0, "is_available", 1, "is_partner_approved_by_admin", 1,
                "provider_type", r.i("provider_type"), "rate", 5.0, "rate_count", 0, "vehicle_type", 0,
                "vehicle_detail", a(), "languages", a(), "service_type", "", "admin_type_id", "",
                "total_redeem_point", 0, "providerLocation", a(0.0, 0.0), "bearing", 0.0, "created_at", now());
        providers.put(id, p);
        JsonArray list = new JsonArray();
        for (JsonObject t : docTypes) list.add(document(t));
        docs.put(id, list);
        refreshDocuments(p);
        if (r.has("vehicle_name") || r.has("service_type")) addVehicle(r, p);
        return p;
    }

    static JsonObject createUser(Main.Req r) {
        String id = id();
        JsonObject country = r.has("country_phone_code") ? countryByCode(r.str("country_phone_code")) : countries.values().iterator().next();
        JsonObject u = o("_id", id, "unique_id", unique(), "first_name", r.has("first_name") ? r.str("first_name") : "Rider",
                "last_name", r.str("last_name"), "email", r.str("email"), "country_phone_code", s(country, "countryphonecode"),
                "phone", r.has("phone") ? r.str("phone") : String.valueOf(600000000 + unique()), "picture", r.str("picture"),
                "rate", 5.0, "rate_count", 0, "wallet", r.num("wallet"), "wallet_currency_code", s(country, "currencycode"));
        users.put(id, u);
        return u;
    }

    static JsonObject addVehicle(Main.Req r) {
        JsonObject p = provider(r.need("provider_id"));
        return ok("vehicle", addVehicle(r, p), "provider", pub(p));
    }

    static JsonObject addVehicle(Main.Req r, JsonObject p) {
        JsonObject type = null;
        for (JsonObject t : cityTypes.values())
            if (s(t, "_id").equals(r.str("service_type")) || s(t, "typename").equalsIgnoreCase(r.str("service_type"))) type = t;
        if (type == null) type = cityTypes.values().iterator().next();
        JsonArray list = p.getAsJsonArray("vehicle_detail");
        JsonObject v = o("_id", id(), "name", r.has("vehicle_name") ? r.str("vehicle_name") : r.has("name") ? r.str("name") : "Car",
                "model", r.str("model"), "plate_no", r.has("plate_no") ? r.str("plate_no") : "AA" + unique(), "color", r.str("color"),
                "passing_year", r.str("passing_year"), "service_type", s(type, "_id"), "admin_type_id", s(type, "_id"),
                "typename", s(type, "typename"), "type_image_url", s(type, "type_image_url"), "is_selected", list.size() == 0,
                "is_document_uploaded", true, "is_documents_expired", false, "accessibility", a(), "provider_id", s(p, "_id"));
        list.add(v);
        if (b(v, "is_selected")) {
            p.addProperty("service_type", s(type, "_id"));
            p.addProperty("admin_type_id", s(type, "_id"));
        }
        return v;
    }

    static JsonObject adminUpdate(Main.Req r) {
        JsonObject p = provider(r.need("provider_id"));
        int approved = i(p, "is_approved"), active = i(p, "is_active");
        for (String k : r.p.keySet()) if (!k.equals("provider_id") && !k.equals("_id")) p.add(k, typed(r.p.get(k)));
        if (i(p, "is_approved") != approved) push(s(p, "_id"), i(p, "is_approved") == 1 ? 207 : 208);
        if (active == 1 && i(p, "is_active") == 0) push(s(p, "_id"), 242);
        // a declined driver is taken offline (told by 208 alone)
        if (approved == 1 && i(p, "is_approved") == 0) p.addProperty("is_active", 0);
        return ok("provider", pub(p));
    }

    static JsonObject login(Main.Req r) {
        String by = r.has("login_by") ? r.str("login_by") : "manual";
        JsonObject p = null;
        if (!by.equals("manual")) {
            if (!b(settings, "is_provider_social_login")) throw new Main.Fail(427, "this sign-in is turned off");
            for (JsonObject x : providers.values())
                for (JsonElement e : x.getAsJsonArray("social_ids")) if (e.getAsString().equals(r.need("social_unique_id"))) p = x;
            if (p == null) throw new Main.Fail(416, "social account not registered");
        } else if (r.has("email")) {
            if (!b(settings, "is_provider_login_by_email")) throw new Main.Fail(427, "this sign-in is turned off");
            for (JsonObject x : providers.values()) if (s(x, "email").equalsIgnoreCase(r.str("email"))) p = x;
            if (p == null) throw new Main.Fail(413, "not registered");
            if (!s(p, "password").equals(r.str("password"))) throw new Main.Fail(414, "wrong password");
        } else {
            p = byPhone(r.str("country_phone_code"), r.need("phone"));
            if (p == null) throw new Main.Fail(413, "not registered");
            if (r.has("otp_sms")) {
                if (!b(settings, "is_provider_login_by_otp")) throw new Main.Fail(427, "this sign-in is turned off");
                checkOtp(s(p, "country_phone_code") + s(p, "phone"), r.str("otp_sms"));
            } else {
                if (!b(settings, "is_provider_login_by_phone")) throw new Main.Fail(427, "this sign-in is turned off");
                if (!s(p, "password").equals(r.str("password"))) throw new Main.Fail(414, "wrong password");
            }
        }
        return login(p, r, by);
    }

    static JsonObject login(JsonObject p, Main.Req r, String by) {
        if (!s(p, "token").isEmpty() && !s(p, "device_token").isEmpty() && !s(p, "device_token").equals(r.str("device_token")))
            push(s(p, "_id"), 230);
        p.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        if (r.has("device_token")) p.addProperty("device_token", r.str("device_token"));
        if (r.has("device_type")) p.addProperty("device_type", r.str("device_type"));
        if (r.has("app_version")) p.addProperty("app_version", r.str("app_version"));
        return ok("provider_detail", pub(p), "message", "101");
    }

    static void checkOtp(String key, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(key))) throw new Main.Fail(415, "wrong OTP");
        otps.remove(key);
    }

    static String sendOtp(String code, String phone) {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        otps.put(code + phone, otp);
        return otp;
    }

    static JsonObject requestOtp(Main.Req r) {
        if (!b(settings, "is_provider_login_by_otp")) throw new Main.Fail(427, "this sign-in is turned off");
        JsonObject p = byPhone(r.str("country_phone_code"), r.need("phone"));
        if (p == null) throw new Main.Fail(413, "not registered");
        sendOtp(s(p, "country_phone_code"), s(p, "phone"));
        return ok("message", "105");
    }

    static JsonObject sendVerificationOtp(Main.Req r) {
        JsonObject other = byPhone(r.str("country_phone_code"), r.need("phone"));
        if (other != null && r.has("provider_id") && !s(other, "_id").equals(r.str("provider_id")) || other != null && !r.has("provider_id"))
            throw new Main.Fail(412, "phone already registered");
        sendOtp(r.str("country_phone_code"), r.str("phone"));
        return ok("message", "105");
    }

    static JsonObject verifyOtp(Main.Req r) {
        String key = r.str("country_phone_code") + r.need("phone");
        checkOtp(key, r.str("otp_sms"));
        otps.put("verified:" + key, "1");
        return ok("message", "119");
    }

    static JsonObject forgotPassword(Main.Req r) {
        JsonObject p = null;
        for (JsonObject x : providers.values()) if (s(x, "email").equalsIgnoreCase(r.need("email"))) p = x;
        if (p == null) throw new Main.Fail(413, "not registered");
        String pass = Long.toString(Math.abs(RANDOM.nextLong()) % 2821109907456L, 36);
        while (pass.length() < 8) pass = "0" + pass;
        p.addProperty("password", pass);
        p.addProperty("token", "");
        mails.put(s(p, "email"), "Your new password is " + pass);
        return ok("message", "102");
    }

    static JsonObject deleteProvider(Main.Req r) {
        JsonObject p = auth(r);
        checkSecret(p, r.str("password"), r.has("social_id") ? r.str("social_id") : r.str("social_unique_id"));
        for (JsonObject t : trips.values())
            if (s(t, "provider_id").equals(s(p, "_id")) && i(t, "is_provider_status") > 0 && i(t, "is_trip_end") == 0
                    && i(t, "is_trip_cancelled") == 0) throw new Main.Fail(424, "a trip is running");
        String id = s(p, "_id");
        providers.remove(id);
        docs.remove(id);
        cards.remove(id);
        banks.remove(id);
        return ok("message", "112");
    }

    /** Manual accounts confirm with their password, social ones with their social id. */
    static void checkSecret(JsonObject p, String password, String socialId) {
        if (s(p, "login_by").equals("manual")) {
            if (!s(p, "password").equals(password)) throw new Main.Fail(414, "wrong password");
        } else if (!p.getAsJsonArray("social_ids").contains(new JsonPrimitive(socialId))) throw new Main.Fail(416, "social account mismatch");
    }

    /** is_document_uploaded: every mandatory (option 1) document has a picture; is_documents_expired: an expiry date has passed. */
    static void refreshDocuments(JsonObject p) {
        boolean all = true, expired = false;
        for (JsonElement e : docs.get(s(p, "_id"))) {
            JsonObject d = e.getAsJsonObject();
            boolean past = b(d, "is_expired_date") && !s(d, "expired_date").isEmpty() && ms(s(d, "expired_date")) < System.currentTimeMillis();
            d.addProperty("is_document_expired", past);
            if (i(d, "option") == 1 && i(d, "is_uploaded") == 0) all = false;
            if (i(d, "is_uploaded") == 1 && past) expired = true;
        }
        p.addProperty("is_document_uploaded", all ? 1 : 0);
        p.addProperty("is_documents_expired", expired);
    }

    static JsonObject postDocument(Main.Req r) {
        JsonObject p = auth(r);
        JsonObject d = null;
        for (JsonElement e : docs.get(s(p, "_id"))) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "_id").equals(r.str("document_id")) || s(x, "document_id").equals(r.str("document_id"))) d = x;
        }
        if (d == null) throw new Main.Fail(419, "document not found");
        if (!r.files.containsKey("pictureData") && s(d, "document_picture").isEmpty()) throw new Main.Fail(420, "document picture needed");
        if (b(d, "is_expired_date")) {
            if (!r.has("expired_date") && s(d, "expired_date").isEmpty()) throw new Main.Fail(421, "expiry date needed");
            if (r.has("expired_date")) {
                if (ms(r.str("expired_date")) == 0) throw new Main.Fail(400, "bad expired_date");
                d.addProperty("expired_date", r.str("expired_date"));
            }
        }
        if (b(d, "is_unique_code")) {
            if (!r.has("unique_code") && s(d, "unique_code").isEmpty()) throw new Main.Fail(422, "document number needed");
            if (r.has("unique_code")) d.addProperty("unique_code", r.str("unique_code"));
        }
        if (r.files.containsKey("pictureData")) d.addProperty("document_picture", "uploads/" + r.files.get("pictureData").getFileName());
        d.addProperty("is_uploaded", 1);
        refreshDocuments(p);
        JsonObject out = d.deepCopy();
        out.addProperty("success", true);
        out.addProperty("is_document_uploaded", i(p, "is_document_uploaded"));
        out.addProperty("message", "110");
        return out;
    }

    static JsonObject applyReferralCode(Main.Req r) {
        JsonObject p = auth(r);
        if (i(p, "is_referral") == 1) throw new Main.Fail(429, "referral already applied");
        if (r.bool("is_skip")) {
            p.addProperty("is_referral", 1);
            return ok("message", "104", "provider_detail", pub(p));
        }
        JsonObject ref = null;
        for (JsonObject x : providers.values())
            if (x != p && s(x, "referral_code").equalsIgnoreCase(r.str("referral_code"))) ref = x;
        if (ref == null) throw new Main.Fail(418, "invalid referral code");
        p.addProperty("is_referral", 1);
        p.addProperty("referred_by", s(ref, "_id"));
        ref.addProperty("total_referrals", i(ref, "total_referrals") + 1);
        walletEntry(p, d(settings, "referral_bonus"), 1, 4, "Referral bonus");
        walletEntry(ref, d(settings, "referral_bonus_to_referrer"), 1, 4, "Referral bonus for " + s(p, "first_name"));
        return ok("message", "103", "provider_detail", pub(p));
    }

    static JsonObject updateProfile(Main.Req r) {
        JsonObject p = auth(r);
        if (s(p, "login_by").equals("manual") && !s(p, "password").equals(r.str("old_password"))) throw new Main.Fail(414, "wrong password");
        if (r.has("new_password")) {
            if (r.str("new_password").length() < 6) throw new Main.Fail(400, "password of 6 or more characters needed");
            p.addProperty("password", r.str("new_password"));
        }
        String code = r.has("country_phone_code") ? r.str("country_phone_code") : s(p, "country_phone_code");
        if (r.has("phone") && !(code + r.str("phone")).equals(s(p, "country_phone_code") + s(p, "phone"))) {
            JsonObject other = byPhone(code, r.str("phone"));
            if (other != null && other != p) throw new Main.Fail(412, "phone already registered");
            if (b(settings, "is_provider_phone_verification") && otps.remove("verified:" + code + r.str("phone")) == null)
                throw new Main.Fail(428, "phone not verified");
            p.addProperty("phone", r.str("phone"));
            p.addProperty("country_phone_code", code);
        }
        for (String k : new String[]{"first_name", "last_name", "bio", "address", "zipcode"})
            if (r.p.has(k) && (!k.equals("first_name") || r.has(k))) p.addProperty(k, r.str(k));
        if (r.files.containsKey("pictureData")) p.addProperty("picture", "uploads/" + r.files.get("pictureData").getFileName());
        return ok("provider_detail", pub(p), "message", "109");
    }
}
