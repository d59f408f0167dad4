/*
 * Checks how the app handles pushes that the StubServer queues. Each test signs a driver in, sets
 * off server-side events through admin endpoints, and then hands the queued pushes to the app with
 * DriveHost.deliverPushes, which returns the delivered ids in order. The assertions cover
 * notifications, started activities, stored preferences and server state. Tests that need the
 * drive screen grant location permissions and open MainDrawerActivity through DriveHost, then wait
 * with StubServer.await for views that appear asynchronously.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalnoria.eber.driver.services.FcmMessagingService;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import al.speedtaxi.driverapp.R;

/** The pushes the stub server sends reach the app as FCM hands them over, and each does what its id says. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Query suffix of pickup and drop-off coordinates that every createTrip call in this class
     * appends.
     */
    private static final String TRIP = "&source_latitude=41.3285&source_longitude=19.8195"
            + "&destination_latitude=41.34&destination_longitude=19.83";

    @Test
    public void newTripAlertUsesTheRawSoundAndMassNotificationShowsItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "alert@test.al", "691000050", "");
            String providerId = PreferenceHelper.getInstance(app).getProviderId();
            DriveHost host = new DriveHost(server);
            // The main screen is marked hidden before the trip is created, and in that state the
            // new-trip push must start MainDrawerActivity.
            PreferenceHelper.getInstance(app).putIsMainScreenVisible(false);
            server.admin("createTrip?provider_id=" + providerId + TRIP);
            // Exactly one push, id 201, must follow the created trip.
            assertEquals(Arrays.asList("201"), host.deliverPushes(app));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The newTrip channel's sound URI ends in a numeric resource id, which is resolved
            // back to its name to prove that it is the raw new_trip_alert resource.
            Uri sound = notifications.getNotificationChannel("newTrip").getSound();
            assertEquals("al.speedtaxi.driverapp:raw/new_trip_alert",
                    app.getResources().getResourceName(Integer.parseInt(sound.getLastPathSegment())));
            assertEquals(MainDrawerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            server.admin("addNotification?message=Roads%20closed&provider_id=" + providerId);
            assertEquals(Arrays.asList("250"), host.deliverPushes(app));
            // The notification posted under id 2688 must carry the app's PUSH_MESSAGE_250 text.
            assertEquals(app.getString(R.string.PUSH_MESSAGE_250), text(shadowOf(notifications).getNotification(2688)));
            // The same push must also turn on the in-app notification icon flag.
            assertTrue(PreferenceHelper.getInstance(app).isNotificationIconVisible());
        }
    }

    @Test
    public void signingInOnAnotherDeviceSignsOutHere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "twice@test.al", "691000051", "");
            // onNewToken registers device-1 with the server asynchronously, so the test polls the
            // stored token until it matches.
            Robolectric.setupService(FcmMessagingService.class).onNewToken("device-1");
            // deviceToken reads optString, which gives an empty string for a missing token, so
            // equals never sees null.
            assertTrue(StubServer.await(() -> deviceToken(server).equals("device-1"), 10000));
            // A second login with device-2 is posted the way another phone would send it; reading
            // the stream sends the request.
            HttpURLConnection other = (HttpURLConnection) new URL(server.url
                    + "login?password=secret1&email=twice%40test.al&device_token=device-2").openConnection();
            other.setRequestMethod("POST");
            other.getInputStream().close();
            // Push 230 must take the app to MainActivity and clear the session token, which may
            // end up null or empty.
            assertEquals(Arrays.asList("230"), new DriveHost(server).deliverPushes(app));
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            String token = PreferenceHelper.getInstance(app).getSessionToken();
            assertTrue(token == null || token.isEmpty());
        }
    }

    @Test
    public void adminApprovalSettingOfflineAndDecliningReopenTheDrawerOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // Referral is turned off in the server settings before the app connects and reads
            // them.
            server.admin("settings?is_referral_enabled=false");
            server.connect(app);
            SignedIn.driver(server, app, "admin@test.al", "691000052", "is_document_uploaded=1&is_approved=0");
            DriveHost host = new DriveHost(server);
            // The driver has documents uploaded but is not approved, and the first delivery gives
            // 208.
            assertEquals(Arrays.asList("208"), host.deliverPushes(app));
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            PreferenceHelper preferences = PreferenceHelper.getInstance(app);
            MainDrawerActivity drawer = DriveHost.openDrawer();
            assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnGoOnline) != null, 10000));
            drawer.findViewById(R.id.btnGoOnline).performClick();
            assertTrue(StubServer.await(() -> preferences.getIsProviderOnline() == 1, 10000));
            // Earlier started activities are cleared so that the next read returns only what the
            // approval pushes start.
            shadowOf(app).clearNextStartedActivities();

            server.admin("updateProvider?provider_id=" + preferences.getProviderId() + "&is_approved=1&is_active=0");
            // Approving the driver while setting is_active to 0 queues two pushes in order, 207
            // then 242.
            assertEquals(Arrays.asList("207", "242"), host.deliverPushes(app));
            assertEquals(1, preferences.getIsApproved());
            assertEquals(0, preferences.getIsProviderOnline());
            Intent reopened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainDrawerActivity.class.getName(), reopened.getComponent().getClassName());
            assertTrue("location service stopped", DriveHost.locationServiceStopped(app));

            // declined while online: offline here and on the server
            MainDrawerActivity again = Robolectric.buildActivity(MainDrawerActivity.class, reopened).setup().get();
            assertTrue(StubServer.await(() -> shown(again, R.id.btnGoOnline), 10000));
            again.findViewById(R.id.btnGoOnline).performClick();
            assertTrue(StubServer.await(() -> preferences.getIsProviderOnline() == 1, 10000));
            server.admin("updateProvider?provider_id=" + preferences.getProviderId() + "&is_approved=0");
            // Removing approval while online brings 208 again; the app goes offline, stops
            // location, and the server records is_active 0.
            assertEquals(Arrays.asList("208"), host.deliverPushes(app));
            assertEquals(0, preferences.getIsProviderOnline());
            assertTrue("location service stopped", DriveHost.locationServiceStopped(app));
            assertEquals(0, new JSONObject(server.admin("provider?provider_id=" + preferences.getProviderId()))
                    .getJSONObject("provider").getInt("is_active"));
        }
    }

    @Test
    public void tripPushesOnTheTripScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("settings?is_referral_enabled=false");
            server.connect(app);
            SignedIn.driver(server, app, "trips@test.al", "691000053", "is_document_uploaded=1");
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            PreferenceHelper preferences = PreferenceHelper.getInstance(app);
            DriveHost host = new DriveHost(server);
            MainDrawerActivity drawer = DriveHost.openDrawer();
            assertTrue(StubServer.await(() -> shown(drawer, R.id.btnGoOnline), 10000));

            String taken = request(server, host, app, drawer);
            // A second provider is created so the pending trip can be given to someone else; push
            // 232 then returns the drawer to the go-online state.
            String other = new JSONObject(server.admin("createProvider?first_name=Ben&password=secret1&phone=691000054"
                    + "&email=other%40test.al")).getJSONObject("provider").getString("_id");
            server.admin("takeTrip?trip_id=" + taken + "&provider_id=" + other);
            assertEquals(Arrays.asList("232"), host.deliverPushes(app));
            assertTrue(StubServer.await(() -> shown(drawer, R.id.btnGoOnline), 10000));

            String running = request(server, host, app, drawer);
            drawer.findViewById(R.id.btnAccept).performClick();
            assertTrue(StubServer.await(() -> shown(drawer, R.id.btnJobStatus), 10000));
            // Setting payment_mode to 0 on the running trip sends 212, after which the screen
            // shows the card label.
            server.admin("setPaymentMode?payment_mode=0&trip_id=" + running);
            assertEquals(Arrays.asList("212"), host.deliverPushes(app));
            assertEquals(app.getString(R.string.text_card), ((TextView) drawer.findViewById(R.id.tvPaymentMode)).getText().toString());
            // A new trip while already on a trip brings 235 and a notification with that push's
            // text.
            server.admin("createTrip?provider_id=" + preferences.getProviderId() + TRIP);
            assertEquals(Arrays.asList("235"), host.deliverPushes(app));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(app.getString(R.string.PUSH_MESSAGE_235), text(shadowOf(notifications).getNotification(2688)));

            // Provider status 6 is posted with the session token, as the driver app would send it,
            // before the trip is ended.
            HttpURLConnection start = (HttpURLConnection) new URL(server.url + "setTripStatus?is_provider_status=6&trip_id="
                    + running + "&provider_id=" + preferences.getProviderId() + "&token=" + preferences.getSessionToken())
                    .openConnection();
            start.setRequestMethod("POST");
            start.getInputStream().close();
            server.admin("endTrip?trip_id=" + running);
            // contains is used because other pushes can arrive together with 241, and the invoice
            // fragment must then appear.
            assertTrue(host.deliverPushes(app).contains("241"));
            assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("invoice_fragment") != null, 10000));
        }
    }

    /**
     * Creates a trip for the signed-in driver, expects exactly push 201, waits for the accept
     * button, and returns the trip id.
     */
    private static String request(StubServer server, DriveHost host, Application app, MainDrawerActivity drawer) throws Exception {
        String id = new JSONObject(server.admin("createTrip?provider_id=" + PreferenceHelper.getInstance(app).getProviderId()
                + TRIP)).getJSONObject("trip").getString("_id");
        assertEquals(Arrays.asList("201"), host.deliverPushes(app));
        assertTrue(StubServer.await(() -> shown(drawer, R.id.btnAccept), 10000));
        return id;
    }

    private static boolean shown(MainDrawerActivity drawer, int id) {
        View view = drawer.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // view that exists but is hidden counts as not shown.
        return view != null && view.isShown();
    }

    private static String text(Notification notification) {
        // A missing notification fails here, not as a null pointer when the text is read.
        assertNotNull(notification);
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String deviceToken(StubServer server) {
        try {
            return new JSONObject(server.admin("provider?email=twice%40test.al")).getJSONObject("provider").optString("device_token");
        } catch (Exception e) {
            // Wraps the checked exception so the method can be used inside await's condition
            // lambda.
            throw new IllegalStateException(e);
        }
    }
}
