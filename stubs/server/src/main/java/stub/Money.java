/*
 * Registers the wallet, card, bank and redeem-point routes into the shared map, and each handler
 * resolves the caller with auth before changing Store state. payment() creates payments as
 * pending. credit() moves them to paid and writes a wallet entry, or they end declined or
 * cancelled, depending on the one-shot approveNext flag that an admin route sets and approved()
 * consumes. Gateway 10 payments, and gateway 11 payments that need an extra parameter, are
 * finished by later calls (addWalletWithPaymentIntent, sendRequiredParams). Gateways 12, 13 and 15
 * send the app to the /pay/ page served by webPayment, which broadcasts the outcome on the
 * provider's socket channel.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stub.Store.*;

/** Wallet (top-up per gateway, history, send money), cards, bank details, redeem points. */
class Money {
    static void register(Map<String, Main.Handler> m) {
        m.put("getCards", Money::getCards);
        m.put("admin/approveNextPayment", r -> {
            approveNext = true;
            return ok();
        });
        m.put("addCard", r -> {
            JsonObject p = auth(r);
            JsonArray list = cards.computeIfAbsent(s(p, "_id"), k -> new JsonArray());
            String pm = r.need("payment_method");
            String digits = pm.replaceAll("\\D", "");
            JsonObject c = o("_id", id(), "payment_method", pm, "last_four", digits.length() >= 4 ? digits.substring(digits.length() - 4) : "4242",
                    "card_type", "Visa", "is_default", list.size() == 0 ? 1 : 0, "payment_gateway_type", 10, "created_at", now());
            list.add(c);
            return ok("card", c, "message", "114");
        });
        m.put("deleteCard", r -> {
            JsonObject p = auth(r);
            // A card payment the app never reports back (a declined confirmation) stops blocking after the expiry.
            for (JsonObject x : payments.values())
                if (s(x, "user_id").equals(s(p, "_id")) && s(x, "status").equals("pending") && i(x, "payment_gateway_type") == 10
                        && System.currentTimeMillis() - ms(s(x, "created_at")) < d(settings, "pending_payment_expiry_seconds") * 1000)
                    throw new Main.Fail(464, "a payment is pending");
            JsonObject c = card(p, r.need("card_id"));
            JsonArray list = cards.get(s(p, "_id"));
            list.remove(c);
            if (i(c, "is_default") == 1 && list.size() > 0) list.get(0).getAsJsonObject().addProperty("is_default", 1);
            return ok("message", "115");
        });
        m.put("setDefaultCard", r -> {
            JsonObject p = auth(r);
            JsonObject c = card(p, r.need("card_id"));
            for (JsonElement e : cards.get(s(p, "_id"))) e.getAsJsonObject().addProperty("is_default", 0);
            c.addProperty("is_default", 1);
            return ok("message", "116");
        });
        m.put("getAddCardUrl", r -> {
            JsonObject p = auth(r);
            JsonObject x = payment(p, 0, r.i("payment_gateway_type"), "card");
            return ok("authorization_url", r.base + "pay/" + s(x, "_id"), "reference", s(x, "_id"));
        });
        m.put("addWalletAmount", Money::addWalletAmount);
        m.put("addWalletWithPaymentIntent", Money::addWalletWithPaymentIntent);
        m.put("sendRequiredParams", r -> {
            JsonObject p = auth(r);
            JsonObject x = payments.get(r.need("reference"));
            if (x == null || !s(x, "status").equals("pending")) throw new Main.Fail(435, "payment not found");
            // The app sends the value of send_pin under pin, send_otp under otp, send_birthdate under birthday, ...
            String param = s(settings, "gateway_11_required_param");
            String key = param.equals("send_birthdate") ? "birthday" : param.replaceFirst("^send_", "");
            if (!param.isEmpty() && (!r.str("required_param").equals(param) || !r.has(key))) throw new Main.Fail(436, "missing " + key);
            declineUnlessApproved(x);
            credit(x, p);
            return ok("wallet", d(p, "wallet"), "wallet_currency_code", s(p, "wallet_currency_code"), "message", "106");
        });
        m.put("getPaypalSupportedCurrency", r -> ok("response_data", settings.get("paypal_supported_countries"), "message", ""));
        m.put("pay", Money::webPayment);
        m.put("getWalletHistory", r -> {
            JsonObject p = auth(r);
            JsonArray out = new JsonArray();
            for (int k = wallet.size() - 1; k >= 0; k--) if (s(wallet.get(k), "user_id").equals(s(p, "_id"))) out.add(wallet.get(k));
            return ok("wallet_history", out);
        });
        m.put("searchSendUser", r -> {
            JsonObject me = auth(r);
            for (JsonObject x : providers.values())
                if (x != me && s(x, "phone").equals(r.need("phone")))
                    return ok("user_detail", o("_id", s(x, "_id"), "first_name", s(x, "first_name"), "last_name", s(x, "last_name"),
                            "email", s(x, "email"), "country_phone_code", s(x, "country_phone_code"), "phone", s(x, "phone"),
                            "picture", s(x, "picture")));
            throw new Main.Fail(437, "no driver with this phone");
        });
        m.put("sendMoneyToFriend", r -> {
            JsonObject me = auth(r);
            if (!b(settings, "is_send_money_for_provider")) throw new Main.Fail(427, "turned off");
            JsonObject friend = provider(r.need("friend_id"));
            double amount = r.num("amount");
            if (amount <= 0 || friend == me) throw new Main.Fail(400, "bad amount or friend");
            if (d(me, "wallet") < amount) throw new Main.Fail(438, "not enough money in the wallet");
            walletEntry(me, amount, 2, 9, "Sent to " + s(friend, "first_name"));
            walletEntry(friend, amount, 1, 8, "Received from " + s(me, "first_name"));
            return ok("message", "117", "wallet", d(me, "wallet"));
        });
        m.put("getBankDetail", r -> {
            JsonObject p = auth(r);
            JsonObject bank = banks.get(s(p, "_id"));
            if (bank == null) return o("success", false, "error_code", 423, "payment_gateway_type", i(settings, "payment_gateway_type"));
            JsonObject shown = bank.deepCopy();
            String number = s(bank, "account_number");
            shown.addProperty("account_number", number.substring(Math.max(0, number.length() - 4)));
            // the app shows a bank code in its routing number field
            if (s(bank, "routing_number").isEmpty()) shown.addProperty("routing_number", s(bank, "bank_code"));
            return ok("bankdetails", shown, "payment_gateway_type", i(settings, "payment_gateway_type"));
        });
        m.put("addBankDetail", r -> {
            JsonObject p = auth(r);
            Accounts.checkSecret(p, r.str("password"), r.str("social_unique_id"));
            r.need("account_number");
            if (!r.has("routing_number") && !r.has("bank_code")) throw new Main.Fail(400, "missing routing_number or bank_code");
            if (r.has("routing_number")) r.need("account_holder_name");
            JsonObject bank = o("_id", id());
            for (String k : new String[]{"account_holder_name", "account_number", "routing_number", "bank_code", "personal_id_number",
                    "account_holder_type", "dob", "address", "state", "gender", "postal_code"}) bank.addProperty(k, r.str(k));
            for (String f : new String[]{"front", "back", "additional"})
                if (r.files.containsKey(f)) bank.addProperty(f, "uploads/" + r.files.get(f).getFileName());
            bank.addProperty("payment_gateway_type", r.has("payment_gateway_type") ? r.i("payment_gateway_type") : i(settings, "payment_gateway_type"));
            banks.put(s(p, "_id"), bank);
            return ok("message", "107", "bankdetails", bank);
        });
        m.put("deleteBankDetail", r -> {
            JsonObject p = auth(r);
            Accounts.checkSecret(p, r.str("password"), r.str("social_unique_id"));
            if (banks.remove(s(p, "_id")) == null) throw new Main.Fail(423, "no bank details");
            return ok("message", "108");
        });
        m.put("getRedeemPointHistory", r -> {
            JsonObject p = auth(r);
            JsonArray out = new JsonArray();
            for (int k = redeem.size() - 1; k >= 0; k--) if (s(redeem.get(k), "user_id").equals(s(p, "_id"))) out.add(redeem.get(k));
            return ok("total_redeem_point", i(p, "total_redeem_point"), "driver_redeem_point_value", s(settings, "driver_redeem_point_value"),
                    "driver_minimum_point_require_for_withdrawal", i(settings, "driver_minimum_point_require_for_withdrawal"),
                    "wallet_history", out);
        });
        m.put("withdrawRedeemPoint", r -> {
            JsonObject p = auth(r);
            int points = r.i("redeem_point");
            if (points <= 0 || points > i(p, "total_redeem_point")) throw new Main.Fail(439, "not enough points");
            if (points < i(settings, "driver_minimum_point_require_for_withdrawal")) throw new Main.Fail(440, "below the minimum points");
            p.addProperty("total_redeem_point", i(p, "total_redeem_point") - points);
            redeem.add(o("_id", id(), "unique_id", unique(), "user_id", s(p, "_id"), "user_type", 2, "added_redeem_point", points,
                    "total_redeem_point", i(p, "total_redeem_point"), "wallet_status", 2, "redeem_point_description", "Withdrawn to wallet",
                    "created_at", now(), "updated_at", now()));
            walletEntry(p, points * d(settings, "driver_redeem_point_value"), 1, 7, "Redeem points");
            return ok("total_redeem_point", i(p, "total_redeem_point"), "wallet", d(p, "wallet"), "message", "118");
        });
    }

    static JsonObject card(JsonObject p, String id) {
        for (JsonElement e : cards.getOrDefault(s(p, "_id"), new JsonArray()))
            if (s(e.getAsJsonObject(), "_id").equals(id)) return e.getAsJsonObject();
        throw new Main.Fail(441, "card not found");
    }

    static JsonObject getCards(Main.Req r) {
        JsonObject p = auth(r);
        return ok("card", cards.getOrDefault(s(p, "_id"), new JsonArray()), "payment_gateway", settings.get("payment_gateway"),
                "wallet", d(p, "wallet"), "wallet_currency_code", s(p, "wallet_currency_code"),
                "payment_gateway_type", i(settings, "payment_gateway_type"), "client_secret", "seti_" + id() + "_secret");
    }

    static JsonObject payment(JsonObject p, double amount, int gateway, String kind) {
        String id = "ref_" + id();
        JsonObject x = o("_id", id, "user_id", s(p, "_id"), "amount", amount, "payment_gateway_type", gateway, "kind", kind,
                "status", "pending", "created_at", now());
        payments.put(id, x);
        return x;
    }

    /** The gateway's answer: paid only when the test's admin call approved it (approveNextPayment); the approval is used up. */
    static boolean approved() {
        boolean yes = approveNext;
        approveNext = false;
        return yes;
    }

    static void declineUnlessApproved(JsonObject x) {
        if (approved()) return;
        x.addProperty("status", "declined");
        throw new Main.Fail(444, "payment declined");
    }

    static void credit(JsonObject x, JsonObject p) {
        x.addProperty("status", "paid");
        walletEntry(p, d(x, "amount"), 1, 2, "Wallet top-up");
    }

    static JsonObject addWalletAmount(Main.Req r) {
        JsonObject p = auth(r);
        double amount = r.num("amount");
        int gw = r.i("payment_gateway_type");
        if (amount <= 0) throw new Main.Fail(400, "bad amount");
        JsonObject def = null;
        for (JsonElement e : cards.getOrDefault(s(p, "_id"), new JsonArray())) if (i(e.getAsJsonObject(), "is_default") == 1) def = e.getAsJsonObject();
        JsonObject x = payment(p, amount, gw, "wallet");
        switch (gw) {
            case 10:
                if (def == null) throw new Main.Fail(442, "add a card first");
                return ok("payment_method", s(def, "payment_method"), "client_secret", s(x, "_id") + "_secret", "reference", s(x, "_id"));
            case 11:
                if (!s(settings, "gateway_11_required_param").isEmpty())
                    return o("success", false, "required_param", s(settings, "gateway_11_required_param"), "reference", s(x, "_id"));
                declineUnlessApproved(x);
                credit(x, p);
                return ok("wallet", d(p, "wallet"), "wallet_currency_code", s(p, "wallet_currency_code"), "message", "106");
            case 12:
            case 15:
                return ok("html_form", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + r.base + "pay/"
                        + s(x, "_id") + "\"><input type=\"hidden\" name=\"amount\" value=\"" + amount + "\"/></form></body></html>",
                        "reference", s(x, "_id"));
            case 13:
                return ok("authorization_url", r.base + "pay/" + s(x, "_id"), "reference", s(x, "_id"));
            default:
                payments.remove(s(x, "_id"));
                throw new Main.Fail(443, "gateway not offered here");
        }
    }

    static JsonObject addWalletWithPaymentIntent(Main.Req r) {
        JsonObject p = auth(r);
        if (r.i("payment_gateway_type") == 14) {
            double amount = r.num("wallet");
            if (amount <= 0) throw new Main.Fail(400, "bad amount");
            credit(payment(p, amount, 14, "wallet"), p);
        } else {
            String ref = r.need("payment_intent_id").replaceAll("_secret.*$", "");
            JsonObject x = payments.get(ref);
            if (x == null || !s(x, "user_id").equals(s(p, "_id")) || !s(x, "status").equals("pending")) throw new Main.Fail(435, "payment not found");
            credit(x, p);
        }
        return ok("wallet", d(p, "wallet"), "wallet_currency_code", s(p, "wallet_currency_code"), "message", "106");
    }

    /** The gateway's web page (authorization_url / html_form target): pays when approved, else cancels; tells the socket channel. */
    static String webPayment(Main.Req r) {
        String ref = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject x = payments.get(ref);
        if (x == null || !s(x, "status").equals("pending")) return "<html><body><h3>Payment not found</h3></body></html>";
        JsonObject p = provider(s(x, "user_id"));
        boolean cancel = !approved();
        if (cancel) x.addProperty("status", "cancelled");
        else if (s(x, "kind").equals("card")) {
            x.addProperty("status", "paid");
            JsonArray list = cards.computeIfAbsent(s(p, "_id"), k -> new JsonArray());
            list.add(o("_id", id(), "payment_method", "pm_" + ref, "last_four", "4242", "card_type", "Visa",
                    "is_default", list.size() == 0 ? 1 : 0, "payment_gateway_type", i(x, "payment_gateway_type"), "created_at", now()));
        } else credit(x, p);
        Main.broadcast("paytabs_" + s(p, "_id"), o("payment_status", !cancel, "action", s(x, "kind").equals("card") ? 2 : 1, "msg", ""));
        return "<html><body><h3>" + (cancel ? "Payment cancelled" : "Payment successful") + "</h3></body></html>";
    }
}
