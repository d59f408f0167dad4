/*
 * Creates a driver account on the stub server, optionally updates its fields, logs in over HTTP
 * and passes the login answer to the app's parser to be stored as the session. The order is fixed:
 * the update needs the id from creation, and the save needs the login body.
 */
package com.jalnoria.eber.driver;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.parse.ParseContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A driver made on the stub server and signed in through its /login, stored the way the app does after login. */
final class SignedIn {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private SignedIn() {
    }

    /** extra: provider fields set through admin/updateProvider before the login (may be empty). */
    static void driver(StubServer server, Context context, String email, String phone, String extra) throws Exception {
        // The password set here is the one the login query sends. The email is URL-encoded so
        // characters such as @ or + survive the query.
        String created = server.admin("createProvider?first_name=Ana&last_name=Test&password=secret1&phone=" + phone
                + "&email=" + URLEncoder.encode(email, "UTF-8"));
        // An empty extra skips the update. Otherwise the created provider's _id is read from the
        // create answer, and extra is appended to it as more query fields.
        if (!extra.isEmpty()) {
            server.admin("updateProvider?provider_id=" + new org.json.JSONObject(created).getJSONObject("provider")
                    .getString("_id") + "&" + extra);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url + "login?password=secret1&email="
                + URLEncoder.encode(email, "UTF-8")).openConnection();
        connection.setRequestMethod("POST");
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The parser is initialised with the given context before the save.
        ParseContent.getInstance().init(context);
        // A false result from the save becomes an exception carrying the raw body, so a refused
        // login fails here.
        if (!ParseContent.getInstance().saveProviderData(new Gson().fromJson(body, ProviderDataResponse.class), true)) {
            throw new IllegalStateException("login failed: " + body);
        }
    }
}
