package com.jalnoria.eber.driver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's Graph service in tests and the start (a sign-in service is not rebuilt):
 * once installed, every https connection of the process comes here. GET /me answers the fields of the account that the
 * request's access token belongs to; any other https address is refused, so nothing leaves the
 * machine.
 */
public final class FacebookGraph {
    /**
     * Connections may run on other threads than the test that adds accounts.
     */
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static boolean installed;

    private FacebookGraph() {
    }

    /** Sends the process's https connections here (once a process). */
    public static synchronized void install() {
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
        // second call; hence the flag and synchronized.
        if (installed) return;
        // Returning null for other protocols keeps the default handlers, so plain http, such as
        // calls to the stub server, still works.
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new Connection(url);
            }
        } : null);
        installed = true;
    }

    /** Makes the access token stand for a Facebook account with this id and e-mail. */
    public static void addAccount(String accessToken, String id, String email) throws Exception {
        ACCOUNTS.put(accessToken, new JSONObject().put("id", id).put("email", email));
    }

    private static final class Connection extends HttpURLConnection {
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private JSONObject answer;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            // Called again by getResponseCode and getInputStream; after the first success it
            // returns at once.
            if (answer != null) return;
            if (!url.getHost().startsWith("graph.") || !url.getPath().endsWith("/me")) {
                throw new IOException("no outside call in tests: " + url);
            }
            String query = url.getQuery() == null ? "" : url.getQuery();
            // The token may be in the query or the form body; the body is read from what was
            // written, so writes must come before connect. The last access_token pair wins.
            for (String pair : (query + "&" + sent.toString("UTF-8")).split("&")) {
                if (pair.startsWith("access_token=")) {
                    // 13 is the length of "access_token=".
                    answer = ACCOUNTS.get(URLDecoder.decode(pair.substring(13), "UTF-8"));
                }
            }
            if (answer == null) throw new IOException("unknown access token");
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            // Always 200 once connected; every failure surfaces as the IOException from connect.
            return HTTP_OK;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream(answer.toString().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public OutputStream getOutputStream() {
            return sent;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
