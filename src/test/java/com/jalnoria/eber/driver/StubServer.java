package com.jalnoria.eber.driver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.jalnoria.eber.driver.utils.NetworkMonitor;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;
import com.jalnoria.eber.driver.utils.SocketHelper;

import org.robolectric.shadows.ShadowNetwork;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start: runs stubs/server (built by
 * `mvn -q -f stubs/server/pom.xml package`) on a free loopback port, points the app's URL settings
 * at it, tells the app the network is up, and lets the main looper run while waiting.
 */
public final class StubServer implements Closeable {
    private final Process process;
    public final String url;

    private StubServer(Process process, int port) {
        this.process = process;
        this.url = "http://127.0.0.1:" + port + "/";
    }

    public static StubServer start() throws IOException, InterruptedException {
        File jar = new File("stubs/server/target/stub-server.jar");
        if (!jar.isFile()) {
            throw new IllegalStateException("build the stub server first: mvn -q -f stubs/server/pom.xml package");
        }
        int port;
        // Port 0 lets the system pick a free loopback port. The socket is closed at once so the
        // server process can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
                jar.getPath(), String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log")).start();
        // Tries up to 200 times with 100 ms between tries, about 20 seconds, until the port
        // accepts a connection.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return new StubServer(process, port);
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        // The process is ended before failing so no server is left running.
        process.destroy();
        throw new IOException("stub server did not start, see target/stub-server.log");
    }

    /**
     * Points the app's URL settings at this server, Facebook's Graph calls at its stand-in, starts
     * Firebase as its provider does on a device (its https calls are refused the same way), and
     * reports the network as available.
     */
    public void connect(Context context) {
        // Must come first: the URLs below are written to a fresh preference instance, not one left
        // from an earlier test.
        newProcess();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        preferenceHelper.setApiUrl(url);
        preferenceHelper.setPaymentUrl(url);
        preferenceHelper.setHistoryUrl(url);
        preferenceHelper.setGoogleApiUrl(url);
        // Reads the URLs set just above, so it must follow them.
        ServerUrls.loadServerUrls(context);
        FacebookGraph.install();
        // FirebaseApp.initializeApp throws when the default app already exists, so it runs only
        // when none is there.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        networkUp(context);
        // Comes last, so the app's next socket is made with this server's URL.
        newSocket();
    }

    /**
     * Each run is a new app process: the preferences the app keeps in one instance per process are
     * read from this run's (empty) store, so no earlier run's session is signed in.
     */
    private static void newProcess() {
        try {
            Field instance = PreferenceHelper.class.getDeclaredField("preferenceHelper");
            instance.setAccessible(true);
            // The static field is found by its name "preferenceHelper". A renamed field fails here
            // with IllegalStateException.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's one socket (opened once per process) is opened again to this server. */
    private static void newSocket() {
        try {
            Field instance = SocketHelper.class.getDeclaredField("socketHelper");
            instance.setAccessible(true);
            // The old socket is disconnected before it is dropped, so it stops talking to an
            // earlier test's server.
            if (instance.get(null) != null) ((SocketHelper) instance.get(null)).disconnect();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's network callback: NetworkMonitor registers once per process, so its callback is
     * called directly (Robolectric keeps the process but not the ConnectivityManager between tests).
     */
    public static void networkUp(Context context) {
        try {
            Field callback = NetworkMonitor.class.getDeclaredField("networkCallback");
            callback.setAccessible(true);
            ((ConnectivityManager.NetworkCallback) callback.get(NetworkMonitor.getInstance()))
                    .onAvailable(ShadowNetwork.newInstance(1));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An admin or rider-side call (path and query below /admin/); returns the JSON answer. */
    public String admin(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "admin/" + pathAndQuery).openConnection();
        // An error status makes getInputStream throw IOException, so a failed admin call fails the
        // test.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on the main thread). */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // idle() runs what is already posted to the main looper. The sleep between polls lets
            // answers from other threads arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // Returns false on timeout. Callers that pass a condition that is always false use this as
        // a pause that keeps the looper running.
        return false;
    }

    @Override
    public void close() {
        // Ends the server process. In try-with-resources this happens even when the test fails.
        process.destroy();
    }
}
