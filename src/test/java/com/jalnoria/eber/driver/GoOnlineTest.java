/*
 * Drives the driver's online flow against a stub server that each test starts inside
 * try-with-resources. The first test walks through the disclosure, the permission, going online,
 * location reports, an accepted trip whose path grows with fixes, fixes held while offline,
 * cancellation and going offline. The second starts the location service the way a system restart
 * would, and the third denies the permission. Server state is read back through the admin endpoint
 * by the provider and pathLength helpers, while post sends a raw JSON request the test makes
 * itself. Most steps wait with StubServer.await because the app reacts asynchronously.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.jalnoria.eber.driver.components.LocationDisclosureDialog;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.services.EberUpdateService;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.SocketHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import al.speedtaxi.driverapp.R;
import io.socket.client.Socket;

/**
 * Going online asks the location permission after its disclosure, tells the server and starts the
 * location service, which reports over the socket; in an accepted trip it reports the trip's path.
 */
@RunWith(RobolectricTestRunner.class)
public class GoOnlineTest {

    @Test
    public void onlineDriverReportsLocationAndTripPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("settings?is_referral_enabled=false");
            server.connect(app);
            // The last argument is a query string of extra fields for the created driver; here the
            // documents count as uploaded.
            SignedIn.driver(server, app, "online@test.al", "691000020", "is_document_uploaded=1");
            PreferenceHelper preferences = PreferenceHelper.getInstance(app);
            MainDrawerActivity drawer = DriveHost.openDrawer();

            // Opening the drawer shows the location disclosure first. Its Next button is what
            // triggers the system permission request that the next line checks.
            LocationDisclosureDialog disclosure = (LocationDisclosureDialog) ShadowDialog.getLatestDialog();
            disclosure.findViewById(R.id.btnNext).performClick();
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(drawer).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Robolectric records the permission request but does not answer it. So the grant is
            // applied to the shadow application, and the callback is invoked directly with request
            // code 2.
            drawer.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // A first fix at 41.3275, 19.8187 is fed in. The drawer's location field turning
            // non-null within 3 s shows that the fix was received.
            DriveHost.fix(app, 41.3275, 19.8187);
            assertTrue(StubServer.await(() -> drawer.location != null, 3000));

            // Go online is looked up only after it exists, since the drawer may add it after the
            // location arrives.
            assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnGoOnline) != null, 5000));
            Button online = drawer.findViewById(R.id.btnGoOnline);
            online.performClick();
            // The button text switches to the go-offline string once the request is done; only
            // then is is_active on the server expected to be 1.
            assertTrue(StubServer.await(() -> app.getString(R.string.text_go_offline).contentEquals(online.getText()), 10000));
            assertEquals(1, provider(server, "online@test.al").getInt("is_active"));
            // The location service is started explicitly. The next fix must reach the server,
            // where element 0 of providerLocation is the latitude: 41.3280 passes the check of
            // more than 41.3, while the longitude 19.819 would not.
            EberUpdateService service = DriveHost.startLocationService(app);
            DriveHost.fix(app, 41.3280, 19.8190);
            assertTrue(StubServer.await(() -> provider(server, "online@test.al").optJSONArray("providerLocation").optDouble(0) > 41.3, 15000));

            // The trip is created through the admin endpoint with a source just north-east of the
            // last fix. Its _id is kept for the path checks later on.
            String tripId = new JSONObject(server.admin("createTrip?provider_id=" + preferences.getProviderId()
                    + "&source_latitude=41.3285&source_longitude=19.8195&destination_latitude=41.34&destination_longitude=19.83"))
                    .getJSONObject("trip").getString("_id");
            DriveHost host = new DriveHost(server);
            // The host helper delivers the server's pushes for the new trip to the app, and the
            // Accept button must then become visible.
            host.deliverPushes(app);
            assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnAccept) != null
                    && drawer.findViewById(R.id.btnAccept).isShown(), 10000));
            drawer.findViewById(R.id.btnAccept).performClick();
            assertTrue(StubServer.await(preferences::isTripRunning, 10000));
            // The trip's provider status is set to 6 through a direct POST that carries the
            // driver's id and session token, without using the app's own buttons.
            post(server, "setTripStatus", "{\"provider_id\":\"" + preferences.getProviderId() + "\",\"token\":\""
                    + preferences.getSessionToken() + "\",\"trip_id\":\"" + tripId + "\",\"is_provider_status\":6}");
            // Four fixes each step 0.0008 degrees on both axes, from 41.3293, 19.8203 to 41.3317,
            // 19.8227. Waiting on a condition that never holds only lets about 5.5 s pass between
            // them.
            for (int i = 1; i <= 4; i++) {
                DriveHost.fix(app, 41.3285 + i * 0.0008, 19.8195 + i * 0.0008);
                StubServer.await(() -> false, 5500);
            }
            // The server must now hold a non-empty path and a positive distance, and CurrentTrip
            // in the app must agree that distance was covered. points is kept as the baseline for
            // the offline check.
            JSONObject trip = new JSONObject(server.admin("trip?trip_id=" + tripId)).getJSONObject("trip");
            int points = trip.getJSONArray("startTripToEndTripLocations").length();
            assertTrue(points > 0);
            assertTrue(trip.getDouble("total_distance") > 0);
            assertTrue(CurrentTrip.getInstance().getTotalDistance() > 0);

            // without network the fixes wait in the location store and go out once it is back
            DriveHost.network(service, false);
            // Fixes 5 and 6, at latitudes 41.3325 and 41.3333, are made while the service sees no
            // network, so the path length on the server must stay at the baseline.
            for (int i = 5; i <= 6; i++) {
                DriveHost.fix(app, 41.3285 + i * 0.0008, 19.8195 + i * 0.0008);
                StubServer.await(() -> false, 5500);
            }
            assertEquals(points, pathLength(server, tripId));
            DriveHost.network(service, true);
            // Once the network is back, both held fixes must arrive, giving at least points + 2
            // entries within 12 s.
            assertTrue(StubServer.await(() -> pathLength(server, tripId) >= points + 2, 12000));

            // The rider cancels on the server, and the pushes are delivered. The drawer must fall
            // back to Go online with no trip running.
            server.admin("cancelTrip?by=user&trip_id=" + tripId);
            host.deliverPushes(app);
            assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnGoOnline) != null, 10000));
            assertTrue(!preferences.isTripRunning());
            Button offline = drawer.findViewById(R.id.btnGoOnline);
            offline.performClick();
            assertTrue(StubServer.await(() -> app.getString(R.string.text_go_online).contentEquals(offline.getText()), 10000));
            assertEquals(0, provider(server, "online@test.al").getInt("is_active"));
            // Going offline must set is_active to 0 and stop the location service. The service
            // instance started earlier is then destroyed by hand.
            assertTrue(DriveHost.locationServiceStopped(app));
            service.onDestroy();
        }
    }

    @Test
    public void aServiceTheSystemRestartsGoesOnReportingAndLeavesTheSocketWhenDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            // The driver starts out active both on the server and in the preferences, and
            // permissions are granted up front, so no UI step is involved.
            SignedIn.driver(server, app, "restart@test.al", "691000022", "is_document_uploaded=1&is_active=1");
            PreferenceHelper.getInstance(app).setIsActive(1);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Socket socket = SocketHelper.getInstance().getSocket();
            // The number of connect listeners on the shared socket is the baseline. onDestroy must
            // remove whatever the service added, which leaves the same count.
            int listeners = socket.listeners("connect").size();
            // a sticky service the system starts again gets no intent
            EberUpdateService service = Robolectric.buildService(EberUpdateService.class).create().get();
            // The network is reported as available before the start, so the fix below is sent
            // instead of being held.
            DriveHost.network(service, true);
            service.onStartCommand(null, 0, 1);
            DriveHost.fix(app, 41.3280, 19.8190);
            assertTrue(StubServer.await(() -> provider(server, "restart@test.al").optJSONArray("providerLocation").optDouble(0) > 41.3, 15000));
            service.onDestroy();
            assertEquals(listeners, socket.listeners("connect").size());
        }
    }

    @Test
    public void deniedPermissionStartsNoLocationService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("settings?is_referral_enabled=false");
            server.connect(app);
            SignedIn.driver(server, app, "denied@test.al", "691000021", "is_document_uploaded=1");
            MainDrawerActivity drawer = DriveHost.openDrawer();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
            // With the permission denied, going online still succeeds on the server (is_active 1),
            // but no service may be started.
            drawer.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnGoOnline) != null, 5000));
            drawer.findViewById(R.id.btnGoOnline).performClick();
            assertTrue(StubServer.await(() -> provider(server, "denied@test.al").optInt("is_active") == 1, 10000));
            // A half-second pause lets any late service start be recorded before the check that
            // none was started.
            StubServer.await(() -> false, 500);
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    /**
     * Returns the number of path points the server stores for the trip. Checked exceptions are
     * wrapped, so the helper can run inside await conditions.
     */
    private static int pathLength(StubServer server, String tripId) {
        try {
            return new JSONObject(server.admin("trip?trip_id=" + tripId)).getJSONObject("trip")
                    .getJSONArray("startTripToEndTripLocations").length();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the provider record found by e-mail on the server, wrapped the same way so it can be
     * used in lambdas.
     */
    private static JSONObject provider(StubServer server, String email) {
        try {
            return new JSONObject(server.admin("provider?email=" + email)).getJSONObject("provider");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts a JSON body to a server endpoint. Opening the input stream makes the request actually
     * complete, and HttpURLConnection throws an IOException there on an error status.
     */
    private static void post(StubServer server, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
    }
}
