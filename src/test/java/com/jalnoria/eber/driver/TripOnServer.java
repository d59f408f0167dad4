package com.jalnoria.eber.driver;

import android.content.Context;

import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The rider's request for the signed-in driver (admin/createTrip), run on the stub server by the driver's own API
 * calls up to its end (status 9, fare worked out), as the trip screens would: the money jobs start from there.
 */
final class TripOnServer {
    private TripOnServer() {
    }

    /** A driver call to the stub server with the stored provider id and token; returns the answer. */
    static JSONObject call(StubServer server, Context context, String method, Object... keyValues) throws Exception {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        JSONObject body = new JSONObject().put("provider_id", preferenceHelper.getProviderId())
                .put("token", preferenceHelper.getSessionToken());
        // keyValues alternates key and value. An odd count throws ArrayIndexOutOfBoundsException
        // at the last key, and a non-String key throws ClassCastException. A key given here
        // replaces provider_id or token.
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a refused request ends the
        // test with an exception instead of returning a JSON answer.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A driver call that must succeed. */
    static void succeeds(StubServer server, Context context, String method, Object... keyValues) throws Exception {
        JSONObject answer = call(server, context, method, keyValues);
        // getBoolean throws JSONException when the answer has no "success" key.
        if (!answer.getBoolean("success")) throw new IllegalStateException(method + " refused: " + answer);
    }

    /** A trip of about 5 km in Tirana for the rider (query of admin/createUser, e.g. first_name=Rita), ended; its id. */
    static String ended(StubServer server, Context context, String rider, int paymentMode) throws Exception {
        String userId = new JSONObject(server.admin("createUser?" + rider)).getJSONObject("user").getString("_id");
        String tripId = new JSONObject(server.admin("createTrip?provider_id=" + PreferenceHelper.getInstance(context)
                .getProviderId() + "&user_id=" + userId + "&payment_mode=" + paymentMode
                + "&source_latitude=41.3275&source_longitude=19.8187&destination_latitude=41.36&destination_longitude=19.86"))
                .getJSONObject("trip").getString("_id");
        // The accept and the two status calls are not checked, so a refused step shows up only as
        // a refused completeTrip.
        call(server, context, "respondTrip", "trip_id", tripId, "is_provider_accepted", 1);
        // The order matters: 4 comes before 6, both after the accept.
        for (int status : new int[]{4, 6}) call(server, context, "setTripStatus", "trip_id", tripId, "is_provider_status", status);
        JSONObject end = call(server, context, "completeTrip", "trip_id", tripId);
        if (!end.getBoolean("success")) throw new IllegalStateException("trip not ended: " + end);
        return tripId;
    }

    /** An ended trip paid (cash) and closed, as the invoice's Done does: it counts for earnings and redeem points. */
    static String closed(StubServer server, Context context) throws Exception {
        // Payment mode 1 is cash; TripRunTest shows mode 1 as the cash label and 0 as card.
        String tripId = ended(server, context, "first_name=Rita", 1);
        call(server, context, "payTripPayment", "trip_id", tripId, "tip_amount", 0);
        // The second completeTrip, made after the payment, closes the trip. Neither answer here is
        // checked.
        call(server, context, "completeTrip", "trip_id", tripId);
        return tripId;
    }
}
