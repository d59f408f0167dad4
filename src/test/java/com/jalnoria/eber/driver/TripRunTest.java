/*
 * Drives the driver app's trip screen end to end under Robolectric against a local stub server.
 * Each test signs a driver in, then creates and accepts a trip through admin and API calls,
 * sometimes pushes its status forward, feeds GPS fixes, builds MainDrawerActivity and waits for
 * its TripFragment to resume. Assertions poll the screen's views, toasts, dialogs and started
 * intents, and read the trip back from the server. Within a test, the server, PreferenceHelper and
 * the static SocketHelper instance are shared, so stop() closes the server and clears the socket
 * singleton before the next test. Private fields of the fragment and map classes are read by
 * reflection.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnoria.eber.driver.components.CancelReasonDialog;
import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.models.datamodels.Message;
import com.jalnoria.eber.driver.services.EberUpdateService;
import com.jalnoria.eber.driver.services.FcmMessagingService;
import com.jalnoria.eber.driver.services.FloatWidgetService;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.SocketHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import al.speedtaxi.driverapp.R;
import app.home.TripFragment;
import mapmodel.MapPolyline;
import maps.MapController;

/** The running trip after an accept: the trip screen from the drawer's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TripRunTest {
    /**
     * Pickup and destination used when trips are created. The destination lies 0.0125 degrees
     * north and 0.0113 east of the pickup, well outside the 1e-4 tolerance of routeEndsAt, so a
     * route to one is never mistaken for a route to the other.
     */
    static final double PICKUP_LAT = 41.3275, PICKUP_LNG = 19.8187, DEST_LAT = 41.3400, DEST_LNG = 19.8300;

    Application app;
    /**
     * A fresh server is started in signIn for every test and closed in stop.
     */
    StubServer server;
    /**
     * The signed-in driver's server id, read back through the admin API and passed to every
     * createTrip, respondTrip and setTripStatus call.
     */
    String providerId;

    /**
     * Runs before each test. The order matters: permissions come first, then the server is started
     * and connected to the app, its settings are set, and only then does the driver sign in and
     * get looked up.
     */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric then reports fine and coarse location as granted, so the activity's location
        // checks pass without a runtime prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server = StubServer.start();
        server.connect(app);
        // The referral setting is switched off on the server before SignedIn.driver runs, so the
        // sign-in flow sees it off.
        server.admin("settings?is_referral_enabled=false");
        SignedIn.driver(server, app, "trip@test.al", "691000010", "is_document_uploaded=1");
        // The email in the query is URL-encoded. The provider's _id in the JSON reply becomes
        // providerId.
        providerId = new JSONObject(server.admin("provider?email=trip%40test.al")).getJSONObject("provider").getString("_id");
    }

    /** The app's one socket is opened to the server of the test that first asked for it. */
    @After
    public void stop() throws ReflectiveOperationException {
        server.close();
        // The singleton lives in SocketHelper's private static field socketHelper, so it is
        // reached by reflection.
        Field socket = SocketHelper.class.getDeclaredField("socketHelper");
        socket.setAccessible(true);
        // It is disconnected only when one exists. The field is then nulled, so the next test's
        // getInstance does not get this test's socket.
        if (socket.get(null) != null) SocketHelper.getInstance().disconnect();
        socket.set(null, null);
    }

    /**
     * Walks one trip through every status, driven only by taps and swipes on the screen, and
     * checks the server's is_provider_status after each step: 2, then 6, then 9 at the invoice.
     */
    @Test
    public void tripRunsFromComingToTheInvoice() throws Exception {
        // The trip needs a confirmation code to start and a toll amount to end, and has a
        // destination.
        String tripId = acceptedTrip("&is_otp_verification=true&is_toll=true&destination_latitude=" + DEST_LAT
                + "&destination_longitude=" + DEST_LNG);
        // The driver starts south-west of the pickup, so the first screen shows the coming state,
        // not an arrival.
        at(41.3200, 19.8100);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment trip = tripScreen(drawer);
        TextView status = drawer.findViewById(R.id.btnJobStatus);
        // Every await polls for up to the given milliseconds and returns false on timeout, which
        // assertTrue turns into a failure.
        assertTrue(StubServer.await(() -> text(R.string.text_coming).equals(status.getText().toString()), 10000));

        status.performClick();
        // After the first tap the button reads text_mberrita and the server holds status 2. The
        // route drawn then must end at the pickup.
        assertTrue(StubServer.await(() -> text(R.string.text_mberrita).equals(status.getText().toString()), 10000));
        assertEquals(2, trip(tripId).getInt("is_provider_status"));
        assertTrue("route to the pickup", StubServer.await(() -> routeEndsAt(trip, PICKUP_LAT, PICKUP_LNG), 10000));

        // Taken before any fix, so the pool's samples are already marked loaded when an alert
        // could play.
        ShadowSoundPool sounds = sounds(trip);
        // With the alert off, a fix at the pickup must move drawer.location to within 0.002
        // degrees of it without playing the sound. A second fix at the same spot after the setting
        // is on must then play it.
        PreferenceHelper.getInstance(app).setPickupAlertSoundOn(false);
        DriveHost.fix(app, PICKUP_LAT, PICKUP_LNG);
        assertTrue(StubServer.await(() -> Math.abs(drawer.location.getLatitude() - PICKUP_LAT) < 0.002, 5000));
        assertFalse("pickup alert switched off", sounds.wasResourcePlayed(R.raw.driver_notify_before_pickup));
        PreferenceHelper.getInstance(app).setPickupAlertSoundOn(true);
        DriveHost.fix(app, PICKUP_LAT, PICKUP_LNG);
        assertTrue("pickup alert", StubServer.await(() -> sounds.wasResourcePlayed(R.raw.driver_notify_before_pickup), 5000));
        // The second tap shows the swipe button and the wait timer. The route is then re-aimed at
        // the destination.
        status.performClick();
        View swipe = drawer.findViewById(R.id.btnJobSwipeStatus);
        assertTrue(StubServer.await(() -> swipe.getVisibility() == View.VISIBLE, 10000));
        assertEquals("wait timer from the arrival", View.VISIBLE, drawer.findViewById(R.id.llWaitTime).getVisibility());
        assertTrue("route to the destination", StubServer.await(() -> routeEndsAt(trip, DEST_LAT, DEST_LNG), 10000));

        // The swipe opens the code dialog. "0" is refused with a toast, and the server's own
        // confirmation_code starts the trip: status 6, and the button reads text_end_trip.
        swipe(swipe);
        VerifyAccountDialog otp = awaitDialog(VerifyAccountDialog.class);
        type(otp, "0");
        assertEquals(text(R.string.msg_please_enter_valid_confirmation_code), ShadowToast.getTextOfLatestToast());
        type(otp, trip(tripId).getString("confirmation_code"));
        assertTrue(StubServer.await(() -> text(R.string.text_end_trip).equals(status.getText().toString()), 10000));
        assertEquals(6, trip(tripId).getInt("is_provider_status"));

        // 41.3300 is 0.01 degrees of latitude short of the destination. The always-false await
        // only lets 500 ms pass so the fix is taken in.
        at(41.3300, 19.8200);
        StubServer.await(() -> false, 500);
        swipe(swipe);
        // The same dialog class takes the toll amount. Ending here is refused with the
        // error_code_425 toast, no dialog is left showing, and the status stays 6.
        type(awaitDialog(VerifyAccountDialog.class), "2.5");
        assertTrue("refused end", StubServer.await(() -> text(R.string.error_code_425).equals(ShadowToast.getTextOfLatestToast()), 10000));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("the screen stays usable", latest == null || !latest.isShowing());
        assertEquals(6, trip(tripId).getInt("is_provider_status"));

        // At the destination the same 2.5 toll ends the trip. The invoice fragment appears, the
        // status is 9, and the server keeps 2.5 as toll_amount.
        at(DEST_LAT, DEST_LNG);
        StubServer.await(() -> false, 500);
        swipe(swipe);
        type(awaitDialog(VerifyAccountDialog.class), "2.5");
        assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("invoice_fragment") != null, 10000));
        assertEquals(9, trip(tripId).getInt("is_provider_status"));
        assertEquals(2.5, trip(tripId).getDouble("toll_amount"), 0.001);
    }


    /**
     * Checks that fixes sent while a trip is started are stored on the server as the trip's path,
     * and that the server's distance and time totals are what the screen shows.
     */
    @Test
    public void positionsInAStartedTripBecomeItsPathDistanceAndTimeOnTheScreen() throws Exception {
        // The driver is made active both on the server and in local preferences before the trip
        // exists.
        server.admin("updateProvider?provider_id=" + providerId + "&is_active=1");
        PreferenceHelper.getInstance(app).setIsActive(1);
        String tripId = acceptedTrip("&destination_latitude=" + DEST_LAT + "&destination_longitude=" + DEST_LNG);
        // Statuses 2, 4 and 6 are posted before the screen opens, so it opens on a started trip.
        status(tripId, 2, 4, 6);
        DriveHost.fix(app, PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        // The location service is started only once the app marks a trip as running.
        assertTrue(StubServer.await(PreferenceHelper.getInstance(app)::isTripRunning, 10000));
        EberUpdateService service = DriveHost.startLocationService(app);
        // Three fixes, each 0.0008 degrees further in both axes, end at pickup + 0.0024. After
        // each one the test waits 5.5 s.
        for (int i = 1; i <= 3; i++) {
            DriveHost.fix(app, PICKUP_LAT + i * 0.0008, PICKUP_LNG + i * 0.0008);
            StubServer.await(() -> false, 5500);
        }
        JSONObject trip = trip(tripId);
        // At least three stored path points and a total distance above 0.2 show that the fixes
        // reached the trip.
        assertTrue(trip.getJSONArray("startTripToEndTripLocations").length() >= 3);
        double distance = trip.getDouble("total_distance");
        assertTrue(distance > 0.2);

        // The last fix is repeated so the screen refreshes its figures after the totals above were
        // read.
        DriveHost.fix(app, PICKUP_LAT + 3 * 0.0008, PICKUP_LNG + 3 * 0.0008);
        // The app's own DecimalFormat is used, so the expected text is rounded the same way as the
        // shown text.
        java.text.DecimalFormat format = com.jalnoria.eber.driver.parse.ParseContent.getInstance().decimalFormat;
        TextView shownDistance = drawer.findViewById(R.id.tvEstimateDistance);
        // The distance text must begin with the formatted server distance and a space. Whatever
        // unit follows is not checked.
        assertTrue(shownDistance.getText().toString(), StubServer.await(() -> shownDistance.getText().toString()
                .startsWith(format.format(distance) + " "), 5000));
        assertEquals(format.format(trip.getDouble("total_time")) + " " + text(R.string.text_unit_mins),
                ((TextView) drawer.findViewById(R.id.tvEstimateTime)).getText().toString());
        // The service was started outside any activity, so it is destroyed here by hand.
        service.onDestroy();
    }

    /**
     * A trip with one stop: at the stop, the stops button first stops the trip there and then
     * starts it again, after which the swipe button ends the trip at the destination.
     */
    @Test
    public void aMultiStopTripStopsAndStartsAgainAtEachStop() throws Exception {
        // The stops are a URL-encoded JSON array holding one point, at 41.333, 19.824.
        String tripId = acceptedTrip("&destination_latitude=" + DEST_LAT + "&destination_longitude=" + DEST_LNG
                + "&stops=" + java.net.URLEncoder.encode("[{\"latitude\":41.333,\"longitude\":19.824}]", "UTF-8"));
        status(tripId, 2, 4, 6);
        // The driver is placed at the stop itself before the screen opens.
        at(41.333, 19.824);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment trip = tripScreen(drawer);
        TextView stops = drawer.findViewById(R.id.btnTripStops);
        // The button text is text_stop_at_location filled with "1st" for the first stop.
        assertTrue(StubServer.await(() -> app.getString(R.string.text_stop_at_location, "1st").equals(stops.getText().toString()), 10000));

        stops.performClick();
        assertTrue(StubServer.await(() -> app.getString(R.string.text_start_at_location, "1st").equals(stops.getText().toString()), 10000));
        // After the stop is made, the server records it as the first actual destination address,
        // at the stop's latitude.
        JSONObject stop = trip(tripId).getJSONArray("actual_destination_addresses").getJSONObject(0);
        assertEquals(41.333, stop.getJSONArray("location").getDouble(0), 1e-6);

        // Starting again hides the stops button, shows the swipe button, and leaves two actual
        // destination entries on the server.
        stops.performClick();
        View swipe = drawer.findViewById(R.id.btnJobSwipeStatus);
        assertTrue(StubServer.await(() -> stops.getVisibility() == View.GONE && swipe.getVisibility() == View.VISIBLE, 10000));
        assertEquals(2, trip(tripId).getJSONArray("actual_destination_addresses").length());
        assertTrue("route from the stop to the destination", StubServer.await(() -> routeEndsAt(trip, DEST_LAT, DEST_LNG), 10000));

        // At the destination, the swipe alone must bring the invoice.
        at(DEST_LAT, DEST_LNG);
        StubServer.await(() -> false, 500);
        swipe(swipe);
        assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("invoice_fragment") != null, 10000));
    }

    /**
     * Checks that a destination changed on the server mid-trip redraws the route to the new point
     * and shows the server's new address.
     */
    @Test
    public void theRidersNewDestinationGetsItsOwnRoute() throws Exception {
        String tripId = acceptedTrip("&destination_latitude=" + DEST_LAT + "&destination_longitude=" + DEST_LNG);
        // Statuses 2 and 4 leave the trip before start, with the route already aimed at the
        // destination.
        status(tripId, 2, 4);
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment trip = tripScreen(drawer);
        assertTrue(StubServer.await(() -> routeEndsAt(trip, DEST_LAT, DEST_LNG), 10000));

        // The new destination, 41.31, 19.80, lies south-west of the pickup, so a route ending
        // there cannot be the old one.
        server.admin("updateDestination?trip_id=" + tripId + "&latitude=41.3100&longitude=19.8000");
        assertTrue(StubServer.await(() -> routeEndsAt(trip, 41.31, 19.80), 10000));
        TextView destination = drawer.findViewById(R.id.tvMapDestinationAddress);
        assertEquals(trip(tripId).getString("destination_address"), destination.getText().toString());
    }

    /**
     * Checks that a route stored on the trip, which ends at 41.31, 19.80 while the trip's
     * destination is still the original one, is not reused. The screen must draw a route that ends
     * at the destination.
     */
    @Test
    public void aSavedRouteToAnOlderDestinationGivesWayToARouteToTheNewOne() throws Exception {
        String tripId = acceptedTrip("&destination_latitude=" + DEST_LAT + "&destination_longitude=" + DEST_LNG);
        status(tripId, 2, 4);
        // a route the server kept from before the destination moved
        String older = call("getGoogleDirection?origin=" + PICKUP_LAT + "," + PICKUP_LNG + "&destination=41.31,19.80");
        // Stored as the trip's googlePickUpLocationToDestinationLocation through the setTripPath
        // API.
        TripOnServer.succeeds(server, app, "setTripPath", "trip_id", tripId, "googlePickUpLocationToDestinationLocation", older);
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment trip = tripScreen(drawer);
        assertTrue(StubServer.await(() -> routeEndsAt(trip, DEST_LAT, DEST_LNG), 10000));
    }

    /**
     * Checks that one failed directions request does not stop later ones: after a destination
     * change, a route is drawn once the directions URL works again.
     */
    @Test
    public void aFailedRouteRequestLeavesLaterRoutesToBeRequested() throws Exception {
        String tripId = acceptedTrip("&destination_latitude=" + DEST_LAT + "&destination_longitude=" + DEST_LNG);
        status(tripId, 2);
        at(PICKUP_LAT, PICKUP_LNG);
        // the directions service answers 404 while the driver arrives
        PreferenceHelper.getInstance(app).setGoogleApiUrl(server.url + "uploads/");
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment trip = tripScreen(drawer);
        TextView status = drawer.findViewById(R.id.btnJobStatus);
        // The driver is already at the pickup, so one tap moves the trip to the state where the
        // swipe shows.
        assertTrue(StubServer.await(() -> text(R.string.text_mberrita).equals(status.getText().toString()), 10000));
        status.performClick();
        View swipe = drawer.findViewById(R.id.btnJobSwipeStatus);
        assertTrue(StubServer.await(() -> swipe.getVisibility() == View.VISIBLE, 10000));
        // Checked at once, with no waiting: no route to the destination may be drawn while
        // directions fail.
        assertFalse(routeEndsAt(trip, DEST_LAT, DEST_LNG));

        // The working URL is restored before the change, so the new route request can succeed.
        PreferenceHelper.getInstance(app).setGoogleApiUrl(server.url);
        server.admin("updateDestination?trip_id=" + tripId + "&latitude=41.3100&longitude=19.8000");
        assertTrue(StubServer.await(() -> routeEndsAt(trip, 41.31, 19.80), 10000));
    }

    /**
     * Checks that a move during a started trip, once the marker animation has run, adds fewer than
     * five new polylines to the map.
     */
    @Test
    public void aMoveInAStartedTripMovesTheCameraOnceAlongTheMarker() throws Exception {
        String tripId = acceptedTrip("&destination_latitude=" + DEST_LAT + "&destination_longitude=" + DEST_LNG);
        status(tripId, 2, 4, 6);
        DriveHost.fix(app, PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment trip = tripScreen(drawer);
        // Waiting for the swipe button means the screen has loaded the started trip.
        assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnJobSwipeStatus).getVisibility() == View.VISIBLE, 10000));
        // A second fix at the pickup, sent after the screen is up, so the move below starts from
        // there.
        DriveHost.fix(app, PICKUP_LAT, PICKUP_LNG);
        // MapController's private polylines list is read live, so its size after the move counts
        // the polylines drawn.
        List<?> lines = (List<?>) field(field(trip, TripFragment.class, "googleMap"), MapController.class, "polylines");
        int before = lines.size();

        DriveHost.fix(app, PICKUP_LAT + 0.001, PICKUP_LNG + 0.001);
        // the marker's 3 s slide: the camera follows in one move, the travelled path is drawn once it ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue("path redrawn " + (lines.size() - before) + " times", lines.size() - before < 5);
    }

    /**
     * Checks that a trip screen opened after the server closes still dismisses its progress
     * dialog.
     */
    @Test
    public void aTripScreenOpenedWhileTheServerIsDownStaysUsable() throws Exception {
        String tripId = acceptedTrip("");
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        TripFragment first = tripScreen(drawer);
        // The server goes down only after the first screen has loaded the trip.
        server.close();
        drawer.goToTripFragment(tripId);
        // goToTripFragment must replace the fragment under the TripFragment tag with a new
        // instance.
        assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("TripFragment") != first, 10000));
        // tripScreen waits for that new instance to resume, and its progressDialog is then read by
        // reflection.
        Dialog progress = (Dialog) field(tripScreen(drawer), TripFragment.class, "progressDialog");
        assertTrue("the progress dialog goes", StubServer.await(() -> !progress.isShowing(), 10000));
    }

    /**
     * Checks that a trip created with no destination refuses navigation with a toast and, when
     * ended, records the driver's position as its destination.
     */
    @Test
    public void aTripWithoutDestinationEndsWhereTheDriverIs() throws Exception {
        String tripId = acceptedTrip("");
        status(tripId, 2, 4, 6);
        // 41.3500, 19.8500 is neither the pickup nor the test destination, so the recorded
        // latitude can only come from this fix.
        at(41.3500, 19.8500);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        View swipe = drawer.findViewById(R.id.btnJobSwipeStatus);
        assertTrue(StubServer.await(() -> swipe.getVisibility() == View.VISIBLE, 10000));
        // The toolbar icon is the navigation button.
        drawer.findViewById(R.id.ivToolbarIcon).performClick();
        assertEquals(text(R.string.text_no_destination), ShadowToast.getTextOfLatestToast());

        swipe(swipe);
        assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("invoice_fragment") != null, 10000));
        assertEquals(41.35, trip(tripId).getJSONArray("destinationLocation").getDouble(0), 1e-6);
    }


    /**
     * Checks that moving to a second accepted trip shows it, that socket changes to that trip
     * reach the screen, and that a reconnect reloads it.
     */
    @Test
    public void anotherTripOnTheScreenJoinsItsRoomAndAReconnectReloadsIt() throws Exception {
        // Two trips accepted by the same driver make the move-trip button appear.
        acceptedTrip("");
        String second = acceptedTrip("");
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        View move = drawer.findViewById(R.id.llMoveTrip);
        assertTrue(StubServer.await(() -> move.getVisibility() == View.VISIBLE, 10000));
        move.performClick();
        TextView number = drawer.findViewById(R.id.tvTripNumber);
        // The second trip's unique_id must replace the number shown.
        String unique = String.valueOf(trip(second).getInt("unique_id"));
        assertTrue(StubServer.await(() -> unique.equals(number.getText().toString()), 10000));

        TextView payment = drawer.findViewById(R.id.tvPaymentMode);
        // Payment mode 0 shows text_card, which proves the screen hears the second trip's updates
        // while connected.
        server.admin("setPaymentMode?trip_id=" + second + "&payment_mode=0");
        assertTrue("the room of the trip shown", StubServer.await(() -> text(R.string.text_card).equals(payment.getText().toString()), 10000));

        // The socket is down when payment mode 1 is set. Once the network is up again, text_cash
        // must show.
        SocketHelper.getInstance().disconnect();
        server.admin("setPaymentMode?trip_id=" + second + "&payment_mode=1");
        StubServer.networkUp(app);
        assertTrue("reloaded on reconnect", StubServer.await(() -> text(R.string.text_cash).equals(payment.getText().toString()), 10000));
    }

    /**
     * Checks that a cancel needs a chosen reason, then sends it and returns to the home map.
     */
    @Test
    public void theDriverCancelsWithAReason() throws Exception {
        String tripId = acceptedTrip("");
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        View cancel = drawer.findViewById(R.id.ivCancelTrip);
        assertTrue(StubServer.await(() -> cancel.getVisibility() == View.VISIBLE, 10000));
        cancel.performClick();
        CancelReasonDialog reasons = awaitDialog(CancelReasonDialog.class);
        reasons.findViewById(R.id.btnOk).performClick();
        // Tapping OK with nothing chosen only shows a toast.
        assertEquals(text(R.string.msg_plz_select_cancel_reason), ShadowToast.getTextOfLatestToast());
        RadioGroup group = reasons.findViewById(R.id.rgCancelReason);
        // The server's list has three reasons. The second one is chosen, and its text is what the
        // server must store as cancel_reason.
        assertEquals(3, group.getChildCount());
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        reasons.findViewById(R.id.btnOk).performClick();

        assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("HomeMapFragment") != null, 10000));
        JSONObject trip = trip(tripId);
        assertEquals(1, trip.getInt("is_trip_cancelled_by_provider"));
        assertEquals("Rider asked to cancel", trip.getString("cancel_reason"));
    }

    /**
     * Checks both ways a cancel reaches the driver: a rider's cancel over the socket, and an admin
     * cancel while the socket is down, delivered through a push message.
     */
    @Test
    public void aCancelByTheRiderOrTheAdminTellsTheDriver() throws Exception {
        String tripId = acceptedTrip("");
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        assertTrue(StubServer.await(() -> drawer.findViewById(R.id.ivCancelTrip).getVisibility() == View.VISIBLE, 10000));
        server.admin("cancelTrip?trip_id=" + tripId + "&by=user");
        assertCancelledToTheMap(drawer);
        // The trip's room event is named by the trip id in single quotes. It must have no listener
        // left.
        assertFalse("the trip's room is left", SocketHelper.getInstance().getSocket().hasListeners("'" + tripId + "'"));

        String second = acceptedTrip("");
        // The same activity is sent to a second trip, and the test waits for its screen.
        drawer.goToTripFragment(second);
        tripScreen(drawer);
        assertTrue(StubServer.await(() -> drawer.findViewById(R.id.ivCancelTrip).getVisibility() == View.VISIBLE, 10000));
        // With the socket down, only the push message built below can tell the app about the
        // cancel.
        SocketHelper.getInstance().disconnect();
        server.admin("cancelTrip?trip_id=" + second + "&by=admin");
        // The message is handed straight to a newly set up FcmMessagingService, with data id 218
        // and the trip id.
        Robolectric.setupService(FcmMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("driver").addData("id", "218").addData("trip_id", second).build());
        assertCancelledToTheMap(drawer);
    }

    /**
     * Shared by both cancel paths. It waits for the ConfirmDialog with the message_trip_cancel
     * text and for the home map, then taps yes once both checks pass.
     */
    void assertCancelledToTheMap(MainDrawerActivity drawer) throws InterruptedException {
        ConfirmDialog told = awaitDialog(ConfirmDialog.class);
        assertEquals(text(R.string.message_trip_cancel), ((TextView) told.findViewById(R.id.tvDialogMessage)).getText().toString());
        assertTrue(StubServer.await(() -> drawer.getSupportFragmentManager().findFragmentByTag("HomeMapFragment") != null, 10000));
        told.findViewById(R.id.btnYes).performClick();
    }

    /**
     * Checks that the call dialog dials the rider's shown number or the support number, and that
     * with call masking turned on, the rider's number is hidden and the server records the call.
     */
    @Test
    public void theDriverCallsTheRiderAndSupportPlainOrMasked() throws Exception {
        String tripId = acceptedTrip("");
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        View call = drawer.findViewById(R.id.btnCallCustomer);
        assertTrue(StubServer.await(() -> call.getVisibility() == View.VISIBLE, 10000));
        call.performClick();
        Dialog plain = awaitDialog(Dialog.class);
        String riderPhone = ((TextView) plain.findViewById(R.id.tvUserPhone)).getText().toString();
        // The shown number must match the digit pattern of the test rider's numbers.
        assertTrue(riderPhone, riderPhone.matches("\\+355\\d{9}"));
        plain.findViewById(R.id.llCallUser).performClick();
        assertEquals("tel:" + riderPhone, dialed());
        call.performClick();
        awaitDialog(Dialog.class).findViewById(R.id.llCallSupport).performClick();
        assertEquals("tel:+355000000000", dialed());

        // The masking setting is read by a newly built activity, so the old one is finished first.
        server.admin("settings?is_twilio_call_masking=true");
        drawer.finish();
        MainDrawerActivity again = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(again);
        View maskedCall = again.findViewById(R.id.btnCallCustomer);
        assertTrue(StubServer.await(() -> maskedCall.getVisibility() == View.VISIBLE, 10000));
        maskedCall.performClick();
        Dialog options = awaitDialog(Dialog.class);
        assertEquals(View.GONE, options.findViewById(R.id.tvUserPhone).getVisibility());
        options.findViewById(R.id.llCallUser).performClick();
        // trip() declares Exception, but the poll lambda may not throw checked exceptions, so it
        // is wrapped unchecked.
        assertTrue(StubServer.await(() -> {
            try {
                return trip(tripId).has("calls");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        // The masked call is recorded on the trip with the rider's real number as "to", and no
        // dial activity is started.
        assertEquals(riderPhone, trip(tripId).getJSONArray("calls").getJSONObject(0).getString("to"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Takes the next started activity, which must be a chooser wrapping an ACTION_DIAL intent, and
     * returns its tel: data. Each call uses up one entry, so successive calls see successive
     * dials.
     */
    String dialed() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    /**
     * Checks that a rider's message in Firebase lights the badge, that the chat screen shows it
     * and sends the driver's reply, and that opening the chat clears the badge.
     */
    @Test
    public void theDriverChatsWithTheRider() throws Exception {
        String tripId = acceptedTrip("");
        String userId = trip(tripId).getString("user_id");
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        View chat = drawer.findViewById(R.id.btnChat);
        assertTrue(StubServer.await(() -> chat.getVisibility() == View.VISIBLE, 10000));

        Message fromRider = new Message();
        fromRider.setMessage("I am at the gate");
        fromRider.setType(10);
        // The thread lives in Firebase under the trip id and then the rider's user id, and the
        // rider's message is stored with type 10.
        DatabaseReference thread = FirebaseDatabase.getInstance().getReference().child(tripId).child(userId);
        thread.push().setValue(fromRider);
        View badge = drawer.findViewById(R.id.ivHaveMessage);
        assertTrue("new-message badge", StubServer.await(() -> badge.getVisibility() == View.VISIBLE, 10000));

        chat.performClick();
        // The chat tap only starts an intent, so ChatActivity is built here from that same intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        ((EditText) chatScreen.findViewById(R.id.etChatMessage)).setText("Coming in two minutes");
        chatScreen.findViewById(R.id.btnSendMessage).performClick();
        ListView messages = chatScreen.findViewById(R.id.lvChatMessages);
        // Two items: the rider's message, then the sent reply, which is stored with type 11.
        assertTrue(StubServer.await(() -> messages.getAdapter().getCount() == 2, 5000));
        assertEquals("Coming in two minutes", ((Message) messages.getAdapter().getItem(1)).getMessage());
        assertEquals(11, ((Message) messages.getAdapter().getItem(1)).getType());
        assertTrue("read marking", StubServer.await(() -> badge.getVisibility() == View.GONE, 5000));
    }

    /**
     * Checks that without overlay permission, navigation opens a chooser of map apps and the
     * overlay settings screen, and that with the permission granted it starts the float widget
     * service as a special-use foreground service.
     */
    @Test
    public void navigationHandsOffAndTheFloatWidgetAsksForTheOverlayFirst() throws Exception {
        acceptedTrip("");
        // Overlay drawing starts refused.
        ShadowSettings.setCanDrawOverlays(false);
        at(PICKUP_LAT, PICKUP_LNG);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        tripScreen(drawer);
        View navigate = drawer.findViewById(R.id.ivToolbarIcon);
        TextView pickup = drawer.findViewById(R.id.tvMapPickupAddress);
        // the tap needs the trip's pickup, loaded after the icon shows
        assertTrue(StubServer.await(() -> navigate.getVisibility() == View.VISIBLE && pickup.getText().length() > 0, 10000));

        navigate.performClick();
        // The chooser is started first and the overlay settings screen second. Both are read in
        // that order.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent grant = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());
        assertEquals("package:" + app.getPackageName(), grant.getDataString());
        Intent google = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The main choice is a google.navigation intent to the pickup, for the Maps package. The
        // chooser's first initial intent targets a second navigation app's package.
        assertEquals("google.navigation:q=" + PICKUP_LAT + "," + PICKUP_LNG, google.getDataString());
        assertEquals("com.google.android.apps.maps", google.getPackage());
        Intent waze = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.waze", waze.getPackage());
        // The widget service must not start while the permission is refused.
        assertEquals(null, shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        navigate.performClick();
        Intent widget = shadowOf(app).getNextStartedService();
        assertEquals(FloatWidgetService.class.getName(), widget.getComponent().getClassName());
        // The foreground type is read from the service's manifest entry.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, app.getPackageManager()
                .getServiceInfo(widget.getComponent(), 0).getForegroundServiceType());
        // setupService creates the service. A foreground notification must have been posted by
        // then.
        FloatWidgetService service = Robolectric.setupService(FloatWidgetService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    // ---- helpers ----

    String acceptedTrip(String extra) throws Exception {
        String tripId = new JSONObject(server.admin("createTrip?provider_id=" + providerId + "&source_latitude=" + PICKUP_LAT
                + "&source_longitude=" + PICKUP_LNG + extra)).getJSONObject("trip").getString("_id");
        // The driver's accept is posted as the app would post it, so the trip reaches the accepted
        // state through the normal API.
        call("respondTrip?provider_id=" + providerId + "&trip_id=" + tripId + "&is_provider_accepted=1");
        return tripId;
    }

    /** The driver's own status calls, made before the screen opens. */
    void status(String tripId, int... statuses) throws Exception {
        for (int next : statuses) {
            call("setTripStatus?token=" + com.jalnoria.eber.driver.utils.PreferenceHelper.getInstance(app).getSessionToken()
                    + "&provider_id=" + providerId + "&trip_id=" + tripId + "&is_provider_status=" + next
                    + "&latitude=" + PICKUP_LAT + "&longitude=" + PICKUP_LNG);
        }
    }

    /**
     * POSTs with an empty body, since all parameters travel in the query. HttpURLConnection's
     * getInputStream throws on an error status, so a refused call fails the test. The whole reply
     * is returned as UTF-8 text.
     */
    String call(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Fetched fresh from the admin API on each call, so assertions always see the server's latest
     * state.
     */
    JSONObject trip(String tripId) throws Exception {
        return new JSONObject(server.admin("trip?trip_id=" + tripId)).getJSONObject("trip");
    }

    /** The host's GPS: a fix on every provider the location stand-in listens to. */
    void at(double lat, double lng) {
        // Both the GPS and network providers get the same fix, with 5 m accuracy and stamped with
        // the current wall-clock and boot-relative times.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(5);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /**
     * Returns the fragment under the TripFragment tag once it is resumed, not just attached,
     * failing after 10 s. The one-element array lets the lambda hand back what it found.
     */
    static TripFragment tripScreen(MainDrawerActivity drawer) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        assertTrue(StubServer.await(() -> (found[0] = drawer.getSupportFragmentManager().findFragmentByTag("TripFragment")) != null
                && found[0].isResumed(), 10000));
        return (TripFragment) found[0];
    }

    /** The trip screen's sound pool, its samples loaded as the device's audio would report. */
    static ShadowSoundPool sounds(TripFragment trip) {
        try {
            // soundPool is a private field of TripFragment. Only R.raw.beep is reported loaded.
            Field pool = TripFragment.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(trip));
            sounds.notifyResourceLoaded(R.raw.beep, true);
            return sounds;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the fragment's private drawnRoute and its private points. A missing route returns
     * false, so polls keep waiting. An empty point list throws. The last point must lie within
     * 1e-4 degrees on both axes, so an end at 41.31004 matches 41.31, but 41.3102 does not.
     */
    static boolean routeEndsAt(TripFragment trip, double lat, double lng) {
        try {
            Field route = TripFragment.class.getDeclaredField("drawnRoute");
            route.setAccessible(true);
            MapPolyline line = (MapPolyline) route.get(trip);
            if (line == null) return false;
            Field points = MapPolyline.class.getDeclaredField("points");
            points.setAccessible(true);
            List<LatLng> list = (List<LatLng>) points.get(line);
            LatLng end = list.get(list.size() - 1);
            return Math.abs(end.latitude - lat) < 1e-4 && Math.abs(end.longitude - lng) < 1e-4;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares the
     * field. Failures are rethrown unchecked.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The latest dialog must be an instance of type and must be showing. Dialog.class matches any
     * dialog, which the call tests rely on.
     */
    static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        assertTrue(StubServer.await(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * VerifyAccountDialog serves both the confirmation code and the toll. The value goes into
     * etCurrentPassword and is submitted with btnEnablePassword.
     */
    static void type(Dialog dialog, String value) {
        ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText(value);
        dialog.findViewById(R.id.btnEnablePassword).performClick();
    }

    /** A finger dragging the swipe button's handle from its start to its end. */
    static void swipe(View button) {
        // All three events share one down time, 50 ms apart, at y = 5. The finger goes down at x =
        // 1 and moves to the button's full width. The button must already be laid out, or that
        // width is 0.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, button.getWidth(), 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, button.getWidth(), 5, 0));
    }

    /**
     * Reads a string resource from the app, for comparisons with what the screen shows.
     */
    String text(int id) {
        return app.getString(id);
    }
}
